/*
 * Hosts a pager of photo pages, either for trip cities or for trip points, chosen by the tag of
 * the screen that opened it. The factory methods store the list, the start position and that tag
 * in the arguments. onCreate reads back only the list that matches the tag, dropping cities whose
 * country code is the no-data value. onViewCreated sets the toolbar for the start position, then
 * builds the matching pager adapter on the child fragment manager and attaches a
 * PhotoPageChangeListener. Any other tag leaves both lists uninitialized and the pager without an
 * adapter.
 */
package com.brabetia.tripfrog.ui.main.photo.host

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.model.db.entities.TripPoint
import com.brabetia.tripfrog.ui.main.MainActivity
import com.brabetia.tripfrog.ui.main.country.StatisticFragment
import com.brabetia.tripfrog.ui.main.photo.PhotoFragment
import com.brabetia.tripfrog.ui.main.routes.RouteFragment

class PhotoHostFragment : Fragment() {
	private lateinit var listTripCity: ArrayList<TripCity>
	private lateinit var listTripPoint: ArrayList<TripPoint>
	/**
	 * Index into whichever list the tag selects. It is -1 only until onCreate runs; getInt returns
	 * 0 when the key is missing.
	 */
	private var position = -1
	private var pagerAdapter: FragmentStatePagerAdapter? = null
	private var tabName: String? = null

	override fun onCreateView(
		inflater: LayoutInflater, container: ViewGroup?,
		savedInstanceState: Bundle?
	): View? {
		return inflater.inflate(R.layout.fragment_photo_host, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		openPhotoAt(position)
		setupViewPager()
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		arguments?.let {
			position = it.getInt(POSITION_KEY)
			tabName = it.getString(INCOMING_TAG_KEY)

			// Only one of the two lateinit lists is filled, so later code must test the same tag
			// before touching either list.
			if (tabName == StatisticFragment.tagName) {
				listTripCity = it.getParcelableArrayList(CITIES_KEY)!!
				if (listTripCity.isNotEmpty()) {
					// For example, three cities where one has the no-data country code leave two
					// pages.
					listTripCity = ArrayList(listTripCity.filterNot { city ->
						city.countryCode.contentEquals(AppConstants.getNoDataValue())
					})
				}
			} else if (tabName == RouteFragment.tagName) {
				listTripPoint = it.getParcelableArrayList(POINTS_KEY)!!
			}
		}
		super.onCreate(savedInstanceState)
	}

	private fun setupViewPager() {
		// Cleared first, so a tag matching neither screen leaves the pager with a null adapter.
		pagerAdapter = null
		if (tabName == StatisticFragment.tagName) {
			pagerAdapter =
				CityPhotosAdapter(
					listTripCity,
					childFragmentManager
				)
		} else if (tabName == RouteFragment.tagName) {
			pagerAdapter = PointPhotosAdapter(listTripPoint, childFragmentManager)
		}
		val pager = view?.findViewById(R.id.viewpager_photo) as ViewPager?
		pager?.adapter = pagerAdapter
		// Keeps one page alive on each side of the current one.
		pager?.offscreenPageLimit = 1
		pager?.currentItem = position
		pager?.addOnPageChangeListener(PhotoPageChangeListener(this))
	}

	val currentPhotoFragment: PhotoFragment?
		get() {
			// instantiateItem on a FragmentStatePagerAdapter returns the fragment already held for
			// that position, or creates one. The result is null when there is no view or no
			// adapter.
			val pager =
				view?.findViewById<ViewPager>(R.id.viewpager_photo)
			return pager
				?.let { pager.adapter?.instantiateItem(it, pager.currentItem) } as PhotoFragment?
		}

	override fun onResume() {
		super.onResume()
		(activity as MainActivity).updateToolbarTitle(tabName ?: "")
	}

	/**
	 * Fills the toolbar with the item's name, the idle status and its photos period. The city
	 * branch turns a null period into an empty string.
	 */
	private fun openPhotoAt(position: Int) {
		if (tabName == StatisticFragment.tagName) {
			(activity as MainActivity).updateToolbar(
				listTripCity[position].cityName,
				AppConstants.getStatusIdle(),
				listTripCity[position].photosPeriod ?: ""
			)
		} else if (tabName == RouteFragment.tagName) {
			(activity as MainActivity).updateToolbar(
				listTripPoint[position].city, AppConstants.getStatusIdle(),
				listTripPoint[position].photosPeriod
			)
		}
	}

	companion object {
		val tagName = "PhotoHostFragment"
		val citiesKey get() = CITIES_KEY
		val pointsKey get() = POINTS_KEY
		val positionKey get() = POSITION_KEY
		val incomingTagKey get() = INCOMING_TAG_KEY

		fun newCityInstance(list: List<TripCity>, position: Int, tag: String): PhotoHostFragment {
			val fragment = PhotoHostFragment()
			val args = Bundle()
			// The cast needs an ArrayList; any other List implementation throws
			// ClassCastException.
			args.putParcelableArrayList(citiesKey, list as ArrayList<TripCity>)
			args.putInt(positionKey, position)
			args.putString(incomingTagKey, tag)
			fragment.arguments = args
			return fragment
		}

		fun newPointInstance(list: List<TripPoint>, position: Int, tag: String): PhotoHostFragment {
			val fragment = PhotoHostFragment()
			val args = Bundle()
			args.putParcelableArrayList(pointsKey, list as ArrayList<TripPoint>)
			args.putInt(positionKey, position)
			args.putString(incomingTagKey, tag)
			fragment.arguments = args
			return fragment
		}

		/**
		 * Gives outside code a way to refresh the toolbar for another position while openPhotoAt
		 * stays private.
		 */
		fun selectPhotoAt(fragment: PhotoHostFragment, position: Int) {
			fragment.openPhotoAt(position)
		}

		private const val CITIES_KEY = "trip_cities"
		private const val POINTS_KEY = "trip_points"
		private const val POSITION_KEY = "position"
		private const val INCOMING_TAG_KEY = "incoming_fragment_tag"
	}
}
