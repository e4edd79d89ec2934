/*
 * ViewPager that measures each horizontal drag from finger down to finger up and reports it to a
 * SwipeListener. downX is recorded on ACTION_DOWN and compared with upX on ACTION_UP, and a move
 * of more than minSwipeDistance pixels fires onRightSwipe or onLeftSwipe. Events other than
 * ACTION_DOWN still go on to ViewPager's own handling.
 */
package com.brabetia.tripfrog.ui.custom_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

import java.lang.ref.WeakReference;

public final class StatisticViewPager extends ViewPager {

    private final String TAG = "StatisticViewPager";
    /**
     * Weak, so the pager does not keep the listener alive; once the reference is cleared,
     * callbacks are dropped.
     */
    private WeakReference<SwipeListener> listener;

    private float downX, upX;
    private final int minSwipeDistance = 20;

    public StatisticViewPager(Context context) {
        super(context);
    }

    public StatisticViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setListener(WeakReference<SwipeListener> listener) {
        this.listener = listener;
    }

    public final String getTAG() {
        return TAG;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A null event gives a null action and falls through to the superclass call.
        Integer action = ev != null ? ev.getAction() : null;
        if (action != null && action == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            // Consuming the down event keeps the rest of the gesture, including ACTION_UP, coming
            // to this view; ViewPager never sees this down event.
            return true;
        } else if (action != null && action == MotionEvent.ACTION_UP) {
            upX = ev.getX();
            // Positive when the finger moved toward smaller x: downX 300 and upX 250 give 50,
            // which exceeds 20 and fires onRightSwipe; a change of exactly 20 fires nothing.
            float deltaX = downX - upX;

            Log.d(TAG, "downX = " + downX + ", upX = " + upX + ", deltaX = " + deltaX);

            // swipe right
            if (deltaX > 0 && deltaX > minSwipeDistance) {
                Log.d(TAG, "onRightSwipe");
                if (listener != null) {
                    SwipeListener swipeListener = listener.get();
                    if (swipeListener != null) {
                        swipeListener.onRightSwipe();
                    }
                }
            }

            // swipe left
            if (deltaX < 0 && deltaX * -1 > minSwipeDistance) {
                Log.d(TAG, "onLeftSwipe");
                if (listener != null) {
                    SwipeListener swipeListener = listener.get();
                    if (swipeListener != null) {
                        swipeListener.onLeftSwipe();
                    }
                }
            }
        }
        return super.onTouchEvent(ev);
    }

    public interface SwipeListener {
        void onLeftSwipe();
        void onRightSwipe();
    }
}
