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
    public final void onClick(View view) {
        // The listener is notified only when selectedDate is non-null and the weak reference still
        // holds. The dialog is closed through dismiss() in every case.
        LocalDate selectedDate = DateDialogFragment.getSelectedDate(this.fragment);
        if(selectedDate != null) {
            OnDateSelectedListener dateListener;
            WeakReference<OnDateSelectedListener> reference;
            if((reference = DateDialogFragment.getListener(this.fragment)) != null && (dateListener = reference
                    .get()) != null) {
                dateListener.onDateSelected(selectedDate, DateDialogFragment.getType(this.fragment));
            }
        }

        this.fragment.dismiss();
    }
}
