/*
 * Shows a dialog with month, day and year wheels, lets the user pick a date, and reports it
 * through an OnDateSelectedListener. newInstance packs the start date, a caller-defined type and
 * an earliest bound into the arguments. onCreate reads them and fixes the allowed range, and
 * onCreateView and onViewCreated set up the window and wire the wheels. Each wheel listener
 * rewrites selectedDate, which clampSelectedDate then keeps within the range, while the confirm
 * and cancel listeners close the dialog. Package-private static accessors let those listener
 * classes read and write the fragment's private state.
 */
package com.brabetia.tripfrog.ui.main.date;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;

import com.google.android.material.button.MaterialButton;
import com.brabetia.tripfrog.R;
import com.brabetia.tripfrog.utils.DateUtils;
import com.brabetia.tripfrog.ui.custom_views.wheel_picker.Refreshable;
import com.brabetia.tripfrog.ui.custom_views.wheel_picker.WheelDayOfMonthPicker;
import com.brabetia.tripfrog.ui.custom_views.wheel_picker.WheelMonthPicker;
import com.brabetia.tripfrog.ui.custom_views.wheel_picker.WheelYearPicker;

import kotlin.jvm.internal.Intrinsics;

import org.threeten.bp.LocalDate;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class DateDialogFragment extends DialogFragment {
    /**
     * These keys are shared by newInstance, which writes the arguments, and onCreate, which reads
     * them back.
     */
    private static String DATE_KEY = "date_key";
    private static String TYPE_KEY = "type_key";
    private static String EARLIEST_KEY = "the_earliest_key";
    private static String TAG = "DateDialogFragment";
    public static final Companion Companion = new Companion();
    /**
     * Maps an Integer view id to the View found for it. It is created on the first findCachedView
     * call and emptied in onDestroyView.
     */
    private HashMap viewCache;
    /**
     * Held only as a weak reference, so this fragment does not keep the listener alive. If the
     * referent has been collected, confirm skips the callback. It is set only through setListener
     * and is not stored in the arguments.
     */
    private WeakReference<OnDateSelectedListener> listener;
    /**
     * A null value means there is no date to report, and every wheel listener then leaves it null.
     */
    private LocalDate selectedDate;
    /**
     * Opaque to this class: it comes from the arguments and is handed back unchanged in
     * onDateSelected.
     */
    private int type;
    /**
     * Set to today in onCreate, so a date picked in the future is pulled back to today.
     */
    private LocalDate latestDate;
    private LocalDate earliestDate;

    // Keeps the selected date between the earliest and the latest allowed dates.
    private final void clampSelectedDate() {
        // With the fallback range, a pick of 1989-12-31 becomes 1990-01-01, and a pick after today
        // becomes today. In both cases the wheels are reset to the corrected date. earliestDate
        // and latestDate are assigned in onCreate, which runs before any wheel can call this.
        if(this.selectedDate != null) {
            if(!this.selectedDate.isBefore(this.earliestDate)) {
                if(!this.selectedDate.isAfter(this.latestDate)) {
                    return;
                }

                this.selectedDate = this.latestDate;
                this.setPickerValues(this.selectedDate);
                return;
            }

            this.selectedDate = this.earliestDate;
            this.setPickerValues(this.selectedDate);
        }

    }

    @Override
    public void onDestroyView() {
        // Cached views are dropped after super.onDestroyView() so later lookups go back to getView() instead of
        // returning views from an old hierarchy.
        super.onDestroyView();
        this.clearViewCache();
    }

    private final void updateDaysInMonth(LocalDate localDate) {
        // The day count comes from the month of the given date, for example 29 for 2024-02-10 and
        // 30 for any date in April.
        int daysInMonth = localDate.lengthOfMonth();
        Log.d(TAG, "localDate.lengthOfMonth() = " + localDate.lengthOfMonth());
        WheelDayOfMonthPicker dayPicker = (WheelDayOfMonthPicker)this.findCachedView(R.id.day_picker);
        if(dayPicker != null) {
            dayPicker.setDaysInMonth(daysInMonth);
        }

        // This second lookup hits the cache and returns the same day picker, here used through its
        // Refreshable type so it can redraw after its count changes.
        Refreshable refreshableDayPicker = (WheelDayOfMonthPicker)this.findCachedView(R.id.day_picker);
        if(refreshableDayPicker != null) {
            refreshableDayPicker.refresh();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // The window is changed only when getDialog() and its window are both non-null. Otherwise the
        // layout is inflated with no window changes.
        if(this.getDialog() != null) {
            Dialog dialog = this.getDialog();
            if(dialog == null) {
                // Throws if the dialog became null between the outer check and this call.
                Intrinsics.throwNpe();
            }
            if(dialog.getWindow() != null) {
                Dialog backgroundDialog = this.getDialog();
                if(backgroundDialog != null) {
                    Window backgroundWindow = backgroundDialog.getWindow();
                    if(backgroundWindow != null) {
                        backgroundWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    }
                }

                Dialog titleDialog = this.getDialog();
                if(titleDialog != null) {
                    Window titleWindow = titleDialog.getWindow();
                    if(titleWindow != null) {
                        // Window.requestFeature must run before the window's content is set, which
                        // is why it is called here, before the layout is returned.
                        titleWindow.requestFeature(Window.FEATURE_NO_TITLE);
                    }
                }
            }
        }

        // attachToRoot is false because the fragment machinery attaches the returned view itself.
        return inflater.inflate(R.layout.dialog_calendar, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        LocalDate initialDate;
        // A null selectedDate puts the wheels on LocalDate.now(), but selectedDate itself stays null until
        // something sets it.
        if(this.selectedDate != null) {
            initialDate = this.selectedDate;
        } else {
            initialDate = LocalDate.now();
            Intrinsics.checkExpressionValueIsNotNull(initialDate, "LocalDate.now()");
        }

        // getView() is already set when onViewCreated runs, so the cached lookups in setupPickers
        // find the wheels.
        this.setupPickers(initialDate);
        MaterialButton button = (MaterialButton)this.findCachedView(R.id.btn_ok);
        button.setOnClickListener(new ConfirmClickListener(this));
        button = (MaterialButton)this.findCachedView(R.id.btn_cancel);
        button.setOnClickListener(new CancelClickListener(this));
    }

    /**
     * The caller keeps ownership of the listener object, and only the reference wrapper is stored
     * here.
     */
    public final void setListener(WeakReference<OnDateSelectedListener> listener) {
        Intrinsics.checkParameterIsNotNull(listener, "listener");
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle dateArguments = this.getArguments();
        this.selectedDate = (LocalDate) (dateArguments != null?dateArguments.getSerializable(DATE_KEY):null);
        Bundle arguments = this.getArguments();
        this.type = arguments != null?arguments.getInt(TYPE_KEY):0;
        arguments = this.getArguments();
        long earliest = arguments != null?arguments.getLong(EARLIEST_KEY):0L;
        if(earliest > 0L) {
            this.earliestDate = DateUtils.toLocalDate(earliest);
        } else {
            this.earliestDate = LocalDate.of(1990, 1, 1);
            Intrinsics.checkExpressionValueIsNotNull(this.earliestDate, "LocalDate.of(1990, 1, 1)");
        }

        this.latestDate = LocalDate.now();
        Intrinsics.checkExpressionValueIsNotNull(this.latestDate, "LocalDate.now()");
    }

    /**
     * This is a lazy per-id cache. If getView() is null, it returns null and stores nothing. A null
     * lookup result is stored, but a later call treats it as a miss and searches again.
     */
    public View findCachedView(int id) {
        View rootView;
        if(this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(Integer.valueOf(id));
        if(view == null) {
            rootView = this.getView();
            if(rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }

        return view;
    }

    public void clearViewCache() {
        if(this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * These static accessors give the listener classes in this package access to private members.
     * Each one reads or writes the given instance with no checks.
     */
    static void clampSelectedDate(DateDialogFragment fragment) {
        fragment.clampSelectedDate();
    }

    static LocalDate getSelectedDate(DateDialogFragment fragment) {
        return fragment.selectedDate;
    }

    static void setSelectedDate(DateDialogFragment fragment, LocalDate date) {
        fragment.selectedDate = date;
    }

    static void updateDaysInMonth(DateDialogFragment fragment, LocalDate localDate) {
        fragment.updateDaysInMonth(localDate);
    }

    static WeakReference<OnDateSelectedListener> getListener(DateDialogFragment fragment) {
        return fragment.listener;
    }

    /**
     * Pushes one date to all three wheels. Each wheel is skipped if its view is not found.
     */
    private final void setPickerValues(LocalDate currentDate) {
        WheelMonthPicker monthPicker = (WheelMonthPicker)this.findCachedView(R.id.month_picker);
        if(monthPicker != null) {
            monthPicker.setInitialValue(currentDate);
        }

        WheelDayOfMonthPicker dayPicker = (WheelDayOfMonthPicker)this.findCachedView(R.id.day_picker);
        if(dayPicker != null) {
            dayPicker.setInitialValue(currentDate);
        }

        WheelYearPicker yearPicker = (WheelYearPicker)this.findCachedView(R.id.year_picker);
        if(yearPicker != null) {
            yearPicker.setInitialValue(currentDate);
        }

    }

    static int getType(DateDialogFragment fragment) {
        return fragment.type;
    }

    /**
     * Listeners are attached first. updateDaysInMonth runs before setPickerValues, so the day
     * wheel already has that month's length when its value is set.
     */
    private final void setupPickers(LocalDate currentDate) {
        WheelMonthPicker monthPicker = (WheelMonthPicker)this.findCachedView(R.id.month_picker);
        if(monthPicker != null) {
            monthPicker.setOnMonthSelectedListener(new MonthSelectionListener(this));
        }

        WheelDayOfMonthPicker dayPicker = (WheelDayOfMonthPicker)this.findCachedView(R.id.day_picker);
        if(dayPicker != null) {
            dayPicker.setDayOfMonthSelectedListener(new DaySelectionListener(this));
        }

        WheelYearPicker yearPicker = (WheelYearPicker)this.findCachedView(R.id.year_picker);
        if(yearPicker != null) {
            yearPicker.setOnYearSelectedListener(new YearSelectionListener(this));
        }

        this.updateDaysInMonth(currentDate);
        this.setPickerValues(currentDate);
    }

    /**
     * The private constructor allows only the single instance held in the static Companion field.
     */
    public static final class Companion {
        private Companion() {
        }

        /**
         * A theEarliestDateInMillis of 0 or less makes onCreate() use the fixed fallback earliest date.
         * type is stored and returned unchanged on confirm.
         */
        public final DateDialogFragment newInstance(LocalDate localDate,
                                                    int type, long theEarliestDateInMillis) {
            Intrinsics.checkParameterIsNotNull(localDate, "localDate");
            DateDialogFragment fragment = new DateDialogFragment();
            Bundle args = new Bundle();
            args.putSerializable(DATE_KEY, localDate);
            args.putInt(TYPE_KEY, type);
            args.putLong(EARLIEST_KEY,
                         theEarliestDateInMillis);
            fragment.setArguments(args);
            return fragment;
        }

        /**
         * Returns the same tag that the wheel listeners use for their log output.
         */
        public final String getTag() {
            return TAG;
        }
    }
}
