package com.brabetia.tripfrog.ui.custom_views.wheel_picker;

/**
 * A picker that rebuilds its values after its settings changed.
 */
public interface Refreshable {
    void refresh();
}
