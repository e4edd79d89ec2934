package com.brabetia.tripfrog.ui.main.date;

import android.view.View;

/**
 * Closes the dialog through dismiss() without notifying any listener, so the selection is discarded.
 */
final class CancelClickListener implements View.OnClickListener {
    final DateDialogFragment fragment;

    CancelClickListener(DateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.dismiss();
    }
}
