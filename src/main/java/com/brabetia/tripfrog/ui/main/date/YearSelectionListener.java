/*
 * Handles a change on the year wheel by setting the picked year on selectedDate. withYear turns
 * February 29 into February 28 in a non-leap year. The day wheel is resized because February's
 * length depends on the year, and the result is clamped, so any year after today's is pulled back
 * to today.
 */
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
        Log.d(DateDialogFragment.Companion.getTag(), year + " is selected");
        LocalDate date = DateDialogFragment.getSelectedDate(this.fragment);
        DateDialogFragment.setSelectedDate(this.fragment, date != null ? date.withYear(year):null);
        LocalDate newDate = DateDialogFragment.getSelectedDate(this.fragment);
        if(newDate != null) {
            DateDialogFragment.updateDaysInMonth(this.fragment, newDate);
        }

        DateDialogFragment.clampSelectedDate(this.fragment);
    }
}
