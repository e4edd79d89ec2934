/*
 * Static helpers that switch an Android view between shown and gone; beVisibleIf sends a boolean
 * to one of the other two, so a hidden view keeps no layout space.
 */
package com.brabetia.tripfrog.extensions;

import android.view.View;

public final class ViewExtensionsKt {
    public static final void beGone(View view) {
        // Hidden and taking no layout space.
        view.setVisibility(View.GONE);
    }

    public static final void beVisible(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static final void beVisibleIf(View view, boolean show) {
        if (show) {
            beVisible(view);
        } else {
            beGone(view);
        }
    }
}
