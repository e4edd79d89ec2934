package com.brabetia.tripfrog.ui.main.routes

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.LinearSnapHelper

/**
 * Listener that handles scroll states and snaps Google Map markers
 */
class MarkerSnapListener internal constructor(
    private val routeFragment: RouteFragment,
    private val snapHelper: LinearSnapHelper
) : RecyclerView.OnScrollListener() {

    /**
     * Selects the marker of the item the snap helper settled on
     */
    private fun snapToNearestMarker() {
        val layoutManager = routeFragment.recyclerTripPoint.layoutManager
        val position = snapHelper.findSnapView(layoutManager)?.let {
            layoutManager?.getPosition(it)
        }
        // The bound keeps position a valid index into RouteFragment.markers.
        if (position != null && position < RouteFragment.markers.size) {
            // Nothing changes while no marker (new points wait for the map), or one without a pin
            // number, is selected
            if (routeFragment.selectedMarker?.tag == null) return
            val pinNumber = routeFragment.selectedMarker!!.tag as Int
            // The tag sits one above the position: pin 3 matches position 2, giving true.
            val isSelectedPosition = pinNumber - 1 == position
            routeFragment.selectMarker(RouteFragment.markers[position], isSelectedPosition)
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // A marker is picked only once scrolling stops and RouteFragment.isScrollLocked is off.
        if (newState == RecyclerView.SCROLL_STATE_IDLE && !RouteFragment.isScrollLocked) snapToNearestMarker()
    }

}
