/*
 * Handles a change on the day wheel by rebuilding selectedDate with the chosen day and then
 * clamping the result to the allowed range. dayIndex is zero-based, so index 14 gives day 15. A
 * day that the month lacks makes withDayOfMonth throw, for example index 30 in April, which asks
 * for April 31.
 */
package com.brabetia.tripfrog.ui.main.date;

import android.util.Log;

import com.brabetia.tripfrog.ui.custom_views.wheel_picker.WheelDayOfMonthPicker;

import org.threeten.bp.LocalDate;

final class DaySelectionListener implements WheelDayOfMonthPicker.OnDaySelectedListener {

    final DateDialogFragment fragment;

    DaySelectionListener(DateDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onDaySelected(WheelDayOfMonthPicker picker,
                    int dayIndex) {
        Log.d(DateDialogFragment.Companion.getTag(), dayIndex + " is selected");

        try {
            LocalDate date = DateDialogFragment.getSelectedDate(this.fragment);
            // If withDayOfMonth() throws, the exception is logged and selectedDate keeps its previous value.
            // Clamping still runs.
            DateDialogFragment.setSelectedDate(this.fragment, date != null ? date.withDayOfMonth(dayIndex + 1) : null);
        } catch (Exception e) {
            Log.e(DateDialogFragment.Companion.getTag(), e.getMessage());
        }

        // Runs on every call, including after a caught exception, so the wheels can be reset to a
        // date within the range.
        DateDialogFragment.clampSelectedDate(this.fragment);
    }
}
