/*
 * Handles a change on the month wheel. monthIndex is zero-based, so 0 gives January. withMonth
 * moves an invalid day back to the month's last valid day: 2023-01-31 with index 1 becomes
 * 2023-02-28. The day wheel is then resized to the new month's length, and the date is clamped.
 */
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
        LocalDate date = DateDialogFragment.getSelectedDate(this.fragment);
        DateDialogFragment.setSelectedDate(this.fragment, date != null ? date.withMonth(monthIndex + 1):null);
        LocalDate newDate = DateDialogFragment.getSelectedDate(this.fragment);
        if(newDate != null) {
            DateDialogFragment.updateDaysInMonth(this.fragment, newDate);
        }

        DateDialogFragment.clampSelectedDate(this.fragment);
    }
}
