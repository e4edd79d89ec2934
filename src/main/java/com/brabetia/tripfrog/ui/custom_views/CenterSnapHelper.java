package com.brabetia.tripfrog.ui.custom_views;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.LinearSnapHelper;

public final class CenterSnapHelper extends LinearSnapHelper {
    // Fast flings snap to the last or first visible item, slower ones to the snap view.
    @Override
    public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
        // Layout managers that fail this check get no target.
        if (!(layoutManager instanceof RecyclerView.SmoothScroller.ScrollVectorProvider)) {
            return RecyclerView.NO_POSITION;
        }
        View snapView = findSnapView(layoutManager);
        if (snapView != null) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            int firstVisiblePos = linearLayoutManager.findFirstVisibleItemPosition();
            int lastVisiblePos = linearLayoutManager.findLastVisibleItemPosition();
            int currentPos = layoutManager.getPosition(snapView);
            // Only velocityX matters. A velocity from -400 to 400 keeps the snap view's position,
            // while 500 picks lastVisiblePos.
            if (velocityX > 400) {
                currentPos = lastVisiblePos;
            } else if (velocityX < -400) {
                currentPos = firstVisiblePos;
            }
            // A chosen NO_POSITION is passed through as no target.
            if (currentPos == RecyclerView.NO_POSITION) {
                return RecyclerView.NO_POSITION;
            }
            return currentPos;
        }
        return RecyclerView.NO_POSITION;
    }
}
