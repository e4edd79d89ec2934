/*
 * Gives a ViewPager one PhotoFragment per city, built on demand by position.
 * FragmentStatePagerAdapter resumes only the shown page. The city list is fixed at construction,
 * so the count and the items stay in step.
 */
package com.brabetia.tripfrog.ui.main.photo.host

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.brabetia.tripfrog.model.db.entities.PhotoSnapshot
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.ui.main.photo.PhotoFragment

/**
 * One photo page per city, showing the photos and period the city was loaded with.
 */
class CityPhotosAdapter(private val cities: List<TripCity>, fm: FragmentManager) :
	FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

	override fun getCount(): Int = cities.size

	override fun getItem(position: Int): Fragment {
		val city = cities[position]
		// Null photos or period become an empty list and empty text, so a city without them still
		// gets a page.
		return PhotoFragment.newInstance(PhotoSnapshot(city.photos ?: emptyList(), city.photosPeriod ?: "", city.id.toInt()))
	}
}
