/*
 * Gives a ViewPager one PhotoFragment per trip point, built on demand from the point's photos,
 * period and city id. Only the current page is resumed, and off-screen pages may be dropped with
 * their state saved.
 */
package com.brabetia.tripfrog.ui.main.photo.host

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.brabetia.tripfrog.model.db.entities.PhotoSnapshot
import com.brabetia.tripfrog.model.db.entities.TripPoint
import com.brabetia.tripfrog.ui.main.photo.PhotoFragment

/**
 * One photo page per trip point, showing the photos and period of that stay.
 */
class PointPhotosAdapter(private val points: List<TripPoint>, fm: FragmentManager) :
	FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

	override fun getCount(): Int = points.size

	override fun getItem(position: Int): Fragment {
		val point = points[position]
		// The point's values go in as they are, with no null fallbacks.
		return PhotoFragment.newInstance(PhotoSnapshot(point.listPhoto, point.photosPeriod, point.cityId))
	}
}
