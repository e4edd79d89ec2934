/*
 * Click handler that calls saveToGallery(false) on the ShareFragment it was built with.
 */
package com.brabetia.tripfrog.ui.main.countries;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {
    final ShareFragment owner;

    DismissClickListener(ShareFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.owner.saveToGallery(false);
    }
}
