/*
 * Fills the wheel once, in the constructor, with month names from the default locale's
 * DateFormatSymbols. It maps month values to list positions with an offset of one.
 */
package com.brabetia.tripfrog.ui.custom_views.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;

import org.threeten.bp.LocalDate;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.List;

/**
 * The twelve month names; the listener gets the 0-based index of the picked month and its name.
 */
public class WheelMonthPicker extends WheelPicker {
    /**
     * getMonths can hold a thirteenth entry for calendars that have one, so subList keeps only the
     * first twelve.
     */
    private final List<String> months = Arrays.asList(DateFormatSymbols.getInstance().getMonths()).subList(0, 12);
    private OnMonthSelectedListener listener;

    public WheelMonthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setValues(months);
    }

    public void setInitialValue(LocalDate date) {
        // March, month value 3, becomes position 2.
        showPicked(date.getMonthValue() - 1);
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onPicked(int position) {
        if (listener != null) {
            // The name comes from the same list the wheel shows, so it matches the tapped row.
            listener.onMonthSelected(this, position, months.get(position));
        }
    }

    public interface OnMonthSelectedListener {
        void onMonthSelected(WheelMonthPicker picker, int monthIndex, String monthName);
    }
}
