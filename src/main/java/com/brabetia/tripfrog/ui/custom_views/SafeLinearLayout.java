/*
 * LinearLayoutManager whose layout pass catches IndexOutOfBoundsException and logs it instead of
 * letting it propagate. Otherwise it lays out children like its parent.
 */
package com.brabetia.tripfrog.ui.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public final class SafeLinearLayout extends LinearLayoutManager {

    public SafeLinearLayout(Context context) {
        super(context);
    }

    /**
     * Applies orientation, reverse layout and stack-from-end read from XML attributes, after the
     * one-argument constructor has set the defaults.
     */
    public SafeLinearLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        this(context);
        RecyclerView.LayoutManager.Properties properties = RecyclerView.LayoutManager.getProperties(context, attrs, defStyleAttr, defStyleRes);
        setOrientation(properties.orientation);
        setReverseLayout(properties.reverseLayout);
        setStackFromEnd(properties.stackFromEnd);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is caught, only a fixed message is logged, without the exception's
        // details, and nothing is rethrown.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // Layout inconsistencies are logged instead of crashing
            Log.e("SafeLinearLayout", "Inconsistency detected");
        }
    }
}
