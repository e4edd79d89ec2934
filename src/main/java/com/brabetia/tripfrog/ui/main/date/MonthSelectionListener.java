package com.brabetia.tripfrog.ui.main.date;

import android.util.Log;

import com.brabetia.tripfrog.ui.custom_views.wheel_picker.WheelMonthPicker;

import org.threeten.bp.LocalDate;

final class MonthSelectionListener implements WheelMonthPicker.OnMonthSelectedListener {
    final DateDialogFragment fragment;

    MonthSelectionListener(DateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onMonthSelected(WheelMonthPicker picker, int monthIndex, String monthName) {
        Log.d(DateDialogFragment.Companion.getTag(), monthName + " is selected");
        DateDialogFragment tmp = this.fragment;
        LocalDate tmpDate = DateDialogFragment.access$getSelectedDate$p(tmp);
        DateDialogFragment.access$setSelectedDate$p(tmp, tmpDate != null ? tmpDate.withMonth(monthIndex + 1):null);
        LocalDate tmpDate2 = DateDialogFragment.access$getSelectedDate$p(this.fragment);
        // The day count is recomputed for the new month before clamping.
        if(tmpDate2 != null) {
            DateDialogFragment.access$updateDaysInMonth(this.fragment, tmpDate2);
        }

        DateDialogFragment.access$clampSelectedDate(this.fragment);
    }
}
