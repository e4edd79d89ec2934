package com.brabetia.tripfrog.ui.main.date;

import android.view.View;

import org.threeten.bp.LocalDate;

import java.lang.ref.WeakReference;

final class ConfirmClickListener implements View.OnClickListener {

    final DateDialogFragment fragment;

    ConfirmClickListener(DateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View it) {
        // The listener is notified only when selectedDate is non-null and the weak reference still
        // holds. The dialog is closed through dismiss() in every case.
        LocalDate tmp = DateDialogFragment.access$getSelectedDate$p(this.fragment);
        if(tmp != null) {
            OnDateSelectedListener dateListener;
            WeakReference reference;
            if((reference = DateDialogFragment.access$getListener$p(this.fragment)) != null && (dateListener = (OnDateSelectedListener)reference
                    .get()) != null) {
                dateListener.onDateSelected(tmp, DateDialogFragment.access$getType$p(this.fragment));
            }
        }

        this.fragment.dismiss();
    }
}
