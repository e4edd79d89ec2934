/*
 * Fills the wheel with the strings "1" to daysInMonth, rebuilding them whenever refresh runs.
 * setValues keeps the picked position across a rebuild, clamped to the new last day, so a pick of
 * the 31st falls to the 30th when the count drops to 30. Day numbers and positions differ by one:
 * setInitialValue subtracts 1, and onPicked reports the raw position.
 */
package com.brabetia.tripfrog.ui.custom_views.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The days 1 to the month's length; the listener gets the 0-based index of the picked day.
 */
public class WheelDayOfMonthPicker extends WheelPicker implements Refreshable {
    /**
     * 31 until setDaysInMonth changes it, so the constructor's refresh shows 1 to 31.
     */
    private int daysInMonth = 31;
    private OnDaySelectedListener listener;

    public WheelDayOfMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        refresh();
    }

    /** Takes effect on the next refresh(). */
    public void setDaysInMonth(int daysInMonth) {
        this.daysInMonth = daysInMonth;
    }

    @Override
    public void refresh() {
        List<String> days = new ArrayList<>();
        // A count of 0 or less yields an empty list.
        for (int day = 1; day <= daysInMonth; day++) {
            days.add(String.valueOf(day));
        }
        setValues(days);
    }

    public void setInitialValue(LocalDate date) {
        // The 15th becomes position 14.
        showPicked(date.getDayOfMonth() - 1);
    }

    public void setDayOfMonthSelectedListener(OnDaySelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onPicked(int position) {
        if (listener != null) {
            listener.onDaySelected(this, position);
        }
    }

    public interface OnDaySelectedListener {
        void onDaySelected(WheelDayOfMonthPicker picker, int dayIndex);
    }
}
