package com.brabetia.tripfrog.ui.custom_views.wheel_picker;

import android.content.Context;
import android.util.AttributeSet;

import org.threeten.bp.LocalDate;

import java.util.ArrayList;
import java.util.List;

/**
 * The years from 1990, the dialog's earliest fallback, to this year; the listener gets the picked
 * position and its calendar year.
 */
public class WheelYearPicker extends WheelPicker {
    private static final int FIRST_YEAR = 1990;
    private OnYearSelectedListener listener;

    public WheelYearPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        List<String> years = new ArrayList<>();
        for (int year = FIRST_YEAR; year <= LocalDate.now().getYear(); year++) {
            years.add(String.valueOf(year));
        }
        setValues(years);
    }

    /** A year outside the list picks the nearest end. */
    public void setInitialValue(LocalDate date) {
        showPicked(Math.max(0, Math.min(date.getYear() - FIRST_YEAR, getCount() - 1)));
    }

    public void setOnYearSelectedListener(OnYearSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    void onPicked(int position) {
        if (listener != null) {
            listener.onYearSelected(this, position, FIRST_YEAR + position);
        }
    }

    public interface OnYearSelectedListener {
        void onYearSelected(WheelYearPicker picker, int position, int year);
    }
}
