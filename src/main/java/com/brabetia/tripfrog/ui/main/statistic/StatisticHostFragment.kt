/*
 * Shows trip-city statistics in a pager whose adapter is built from the activity's trip cities.
 * setCities pushes a new city list into the page currently shown, without rebuilding the adapter.
 * The pager's left and right swipe callbacks become previous and next filter selections on the
 * activity.
 */
package com.brabetia.tripfrog.ui.main.statistic

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.ui.custom_views.StatisticViewPager
import com.brabetia.tripfrog.ui.main.MainActivity
import com.brabetia.tripfrog.ui.main.country.StatisticFragment
import java.lang.ref.WeakReference

class StatisticHostFragment : Fragment(), StatisticViewPager.SwipeListener {
	private var pagerAdapter: TripCityPagerAdapter? = null

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_stat_host, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		setupPager()
	}

	private fun setupPager() {
		val mainActivity = activity as MainActivity
		val list = mainActivity.getTripCities()
		pagerAdapter = TripCityPagerAdapter(list, childFragmentManager)

		// The lookup is null-safe here, but the line below uses requireView, which throws if the
		// view is gone.
		val pager = view?.findViewById<StatisticViewPager>(R.id.viewpager_stat)
		pager?.adapter = pagerAdapter

		requireView().findViewById<StatisticViewPager>(R.id.viewpager_stat).offscreenPageLimit = 1

		// The pager holds this listener only through a weak reference.
		pager?.setListener(WeakReference(this))
	}

	fun setCities(newCities: List<TripCity>) {
		val pager = view?.findViewById<StatisticViewPager>(R.id.viewpager_stat)
		// Only the visible page gets the new cities. instantiateItem returns the fragment already
		// held for the current index.
		val currentFragment = pager
			?.let { pager.adapter?.instantiateItem(it, pager.currentItem) } as StatisticFragment?
		currentFragment?.updateData(newCities)
	}

	override fun onLeftSwipe() {
		(activity as MainActivity?)?.selectPreviousFilter()
	}

	override fun onRightSwipe() {
		(activity as MainActivity?)?.selectNextFilter()
	}

	companion object {
		/**
		 * Read-only access to the private tag value.
		 */
		val tag: String
			get() = fragmentTag

		private var fragmentTag = "StatisticHostFragment"
	}
}
