/*
 * Turns touches on a view into swipe and tap callbacks. onTouch hands every event to a
 * GestureDetector whose inner listener treats a fling as a left or right swipe when horizontal
 * movement dominates and both distance and speed pass 100. Confirmed single taps are forwarded to
 * onTap.
 */
package com.brabetia.tripfrog.ui.custom_views;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public class SwipeTouchListener implements View.OnTouchListener {

    private final GestureDetector gestureDetector;

    public SwipeTouchListener(){
        gestureDetector = new GestureDetector(new SwipeGestureListener());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    private final class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {
        private final int minDistance = 100;
        private final int minVelocity = 100;

        @Override
        public boolean onDown(MotionEvent e) {
            // Returning true on down makes GestureDetector keep tracking the gesture and later
            // report onFling and onSingleTapConfirmed.
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float diffY = e2.getY() - e1.getY();
                float diffX = e2.getX() - e1.getX();
                if (Math.abs(diffX) > Math.abs(diffY)) {
                    // For example, a move of 150 px right at 300 px/s calls onSwipeRight, while 80
                    // px or a mostly vertical move calls nothing.
                    if (Math.abs(diffX) > minDistance && Math.abs(velocityX) > minVelocity) {
                        if (diffX > 0) {
                            onSwipeRight();
                        } else {
                            onSwipeLeft();
                        }
                    }
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            // false is returned even when a swipe was handled.
            return false;
        }

        @Override
        public boolean onSingleTapConfirmed(MotionEvent e) {
            // onTap's return value is discarded; the tap is always reported as consumed.
            onTap(e);
            return true;
        }
    }

    public final boolean onTap(MotionEvent event) {
        return false;
    }

    public void onSwipeLeft(){
        throw null;
    }

    public void onSwipeRight(){
        throw null;
    }
}
