/*
 * Updates the activity once a swiping RecyclerView settles. When scrolling goes idle, it asks the
 * SnapHelper for the snapped view and maps it to an adapter position. Only a new position is
 * stored and has that photo's city and formatted date pushed to the toolbar.
 */
package com.brabetia.tripfrog.ui.main.photo.detail

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import com.brabetia.tripfrog.utils.DateUtils

/**
 * Once a swipe settles, the snapped photo becomes the activity's position and its city and date go to the toolbar.
 */
internal class PhotoDetailScrollListener(
    private val activity: PhotoDetailActivity,
    private val snapHelper: SnapHelper
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState != RecyclerView.SCROLL_STATE_IDLE) return
        val layoutManager = recyclerView.layoutManager ?: return
        // A missing layout manager or no snapped view ends the callback with no change.
        val position = snapHelper.findSnapView(layoutManager)?.let { layoutManager.getPosition(it) } ?: return
        // Comparing with activity.position skips the update when a swipe springs back, for example
        // 3 settling on 3 again.
        if (position != RecyclerView.NO_POSITION && position != activity.position) {
            activity.position = position
            activity.setToolbarInfo(activity.photos[position].city, DateUtils.formatLongDate(activity.photos[position].date))
        }
    }
}
