package com.brabetia.tripfrog.ui.main.date;

import android.util.Log;

import com.brabetia.tripfrog.ui.custom_views.wheel_picker.WheelYearPicker;

import org.threeten.bp.LocalDate;

final class YearSelectionListener implements WheelYearPicker.OnYearSelectedListener {

    final DateDialogFragment fragment;

    YearSelectionListener(DateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onYearSelected(WheelYearPicker picker,
                     int position,
                     int year) {
        // The year value is used, not the wheel position.
        Log.d(DateDialogFragment.Companion.getTag(), year + " is selected");
        DateDialogFragment tmp = this.fragment;
        LocalDate tmpDate = DateDialogFragment.access$getSelectedDate$p(tmp);
        DateDialogFragment.access$setSelectedDate$p(tmp, tmpDate != null ? tmpDate.withYear(year):null);
        LocalDate tmpDate2 = DateDialogFragment.access$getSelectedDate$p(this.fragment);
        // Changing the year can change the month length, so the day count is recomputed before
        // clamping.
        if(tmpDate2 != null) {
            DateDialogFragment.access$updateDaysInMonth(this.fragment, tmpDate2);
        }

        DateDialogFragment.access$clampSelectedDate(this.fragment);
    }
}
