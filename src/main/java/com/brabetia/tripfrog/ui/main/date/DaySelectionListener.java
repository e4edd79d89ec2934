package com.brabetia.tripfrog.ui.main.date;

import android.util.Log;

import com.brabetia.tripfrog.ui.custom_views.wheel_picker.WheelDayOfMonthPicker;

import org.threeten.bp.LocalDate;

final class DaySelectionListener implements WheelDayOfMonthPicker.OnDaySelectedListener {

    final DateDialogFragment fragment;

    DaySelectionListener(DateDialogFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * dayIndex is treated as zero-based, so index 0 becomes 1.
     */
    @Override
    public final void onDaySelected(WheelDayOfMonthPicker picker,
                    int dayIndex) {
        Log.d(DateDialogFragment.Companion.getTag(), dayIndex + " is selected");

        try {
            DateDialogFragment tmp = this.fragment;
            LocalDate tmpDate = DateDialogFragment.access$getSelectedDate$p(this.fragment);
            // If withDayOfMonth() throws, the exception is logged and selectedDate keeps its previous value.
            // Clamping still runs.
            DateDialogFragment.access$setSelectedDate$p(tmp, tmpDate != null ? tmpDate.withDayOfMonth(dayIndex + 1) : null);
        } catch (Exception e) {
            Log.e(DateDialogFragment.Companion.getTag(), e.getMessage());
        }

        DateDialogFragment.access$clampSelectedDate(this.fragment);
    }
}
