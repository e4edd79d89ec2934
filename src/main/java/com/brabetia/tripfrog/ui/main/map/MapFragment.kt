/*
 * Shows a map with one round percentage marker per trip city, leaving out cities whose country
 * code equals the no-data value. The city list comes from the arguments bundle written by
 * newInstance and filtered in onCreate, or it is replaced later through setCities. The hosted map
 * view is passed the fragment's lifecycle calls. Each time getMapAsync delivers the map,
 * onMapReady removes the old markers and draws new ones. Rounded shares are adjusted so the
 * largest one also takes whatever is left of 100, which makes the labels add up to 100.
 */
package com.brabetia.tripfrog.ui.main.map

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.core.content.ContextCompat
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.maps.android.ui.IconGenerator
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.extensions.beVisible
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.ui.main.MainActivity
import kotlinx.android.synthetic.main.cluster_view.view.*
import kotlinx.android.synthetic.main.fragment_maps.*
import kotlin.math.roundToInt

class MapFragment : Fragment(), OnMapReadyCallback {
  private var googleMap: GoogleMap? = null
  private lateinit var tripCities: ArrayList<TripCity>
  private lateinit var fragmentView: View
  /**
   * Holds every marker added by the last onMapReady, so the next run can remove them from the map.
   */
  private val markers: ArrayList<com.google.android.gms.maps.model.Marker> = ArrayList()

  // Returns the index of the largest share and that share plus whatever is left of 100%.
  private fun calculatePercentages(
      tripCities: ArrayList<TripCity>
  ): ArrayList<Int> {
    var max = -1
    var maxPlace = -1
    var sum = 100
    for (i in 0 until tripCities.size) {
      val share = tripCities[i].percentage.roundToInt()
      // A strict comparison keeps the first index when shares tie.
      if (max < share) {
        max = share
        maxPlace = i
      }
      sum -= share
    }
    // Example: shares 33.4, 33.3 and 33.3 round to 33 each, which leaves sum at 1. The max of 33
    // is at index 0, so the result is [0, 34].
    return arrayListOf(maxPlace, max + sum)
  }

  /**
   * The cast throws if the fragment is hosted by any activity other than MainActivity.
   */
  private fun showTitle() {
    (activity as MainActivity).updateToolbarTitle(screenName)
  }

  override fun onDestroy() {
    super.onDestroy()
    mapView?.onDestroy()
  }

  override fun onDestroyView() {
    mapView?.onDestroy()
    googleMap?.clear()
    // The reference is dropped with the view, and onMapReady sets it again when a new map arrives.
    googleMap = null
    super.onDestroyView()
  }

  override fun onLowMemory() {
    super.onLowMemory()
    mapView?.onLowMemory()
  }

  override fun onResume() {
    super.onResume()
    mapView?.onResume()
  }

  override fun onPause() {
    super.onPause()
    mapView?.onPause()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    fragmentView = inflater.inflate(R.layout.fragment_maps, container, false)
    // tripCities is set only in onCreate() from arguments, so a fragment built without newInstance fails
    // here.
    if (tripCities.isEmpty()) {
      fragmentView.findViewById<View>(R.id.card_view_no_routes).beVisible()
      fragmentView.findViewById<ImageView>(
          R.id.iv_close_card_view
      ).setOnClickListener {
        fragmentView.findViewById<CardView>(R.id.card_view_no_routes).visibility = View.GONE
      }
    }
    showTitle()
    return fragmentView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)
    // The map view gets the saved state and is resumed at once, before the map is requested
    // asynchronously.
    mapView.onCreate(savedInstanceState)
    mapView.onResume()
    try {
      // A failure here is only logged, and the map is still requested afterwards.
      MapsInitializer.initialize(activity!!.applicationContext)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    mapView.getMapAsync(this)
  }

  override fun onMapReady(googleMap: GoogleMap) {
    this.googleMap = googleMap
    var largestShare: ArrayList<Int> = ArrayList()
    // setCities asks for this callback again, so markers from an earlier run go through remove() and
    // are dropped from the list before new ones are added.
    markers.forEach {
      it.remove()
    }
    markers.clear()
    // largestShare stays empty when there are no cities; the loop then never runs, so largestShare[0] is never read.
    if (tripCities.isNotEmpty()) {
      largestShare = calculatePercentages(tripCities)
    }
    for (i in tripCities.indices) {
      val latitude = tripCities[i].cityLatitude
      val longitude = tripCities[i].cityLongitude
      val position = LatLng(latitude.toDouble(), longitude.toDouble())
      val markerOptions = MarkerOptions()
      markerOptions.position(position)
      // A new generator is built for each city. Its background is null, so the icon shows only the
      // inflated cluster_view layout.
      val iconFactory = IconGenerator(context)
      iconFactory.setBackground(null)
      val inflater =
        context?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      val clusterView = inflater.inflate(R.layout.cluster_view, null, false)
      iconFactory.setContentView(clusterView)
      // The city at the largest-share index shows the adjusted value instead of its own rounded
      // share.
      if (i != largestShare[0]) {
        clusterView.text.text = "%d%%".format(tripCities[i].percentage.roundToInt())
      } else {
        clusterView.text.text = "%d%%".format(largestShare[1])
      }
      clusterView.findViewById<TextView>(R.id.text).background =
        ContextCompat.getDrawable(activity!!, R.drawable.circle_red)
      clusterView.findViewById<TextView>(R.id.text).setTextColor(ContextCompat.getColor(activity!!, R.color.colorWhite))
      markerOptions.icon(com.google.android.gms.maps.model.BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon()))
      this.googleMap?.addMarker(markerOptions)?.let { markers.add(it) }
    }
    // The camera centres on the first city's marker without changing the zoom.
    if (markers.isNotEmpty()) {
      this.googleMap?.moveCamera(
          com.google.android.gms.maps.CameraUpdateFactory
              .newLatLng(
                  markers[0].position
              )
      )
    }
  }

  fun setCities(cities: List<TripCity>) {
    // This needs fragmentView, so it may only run after the view is created. The filter matches
    // the one in onCreate().
    tripCities = ArrayList(cities.filter { tripCity ->
      !tripCity.countryCode.contentEquals(AppConstants.getNoDataValue())
    })
    // An empty filtered list shows the card with its close button. Any other list hides the card,
    // so a card left over from an earlier empty list goes away.
    if (tripCities.isEmpty()) {
      fragmentView.findViewById<CardView>(R.id.card_view_no_routes).visibility = View.VISIBLE
      fragmentView.findViewById<ImageView>(
          R.id.iv_close_card_view
      ).setOnClickListener {
        fragmentView.findViewById<CardView>(R.id.card_view_no_routes).visibility = View.GONE
      }
    } else {
      fragmentView.findViewById<CardView>(R.id.card_view_no_routes).visibility = View.GONE
    }
    // Requesting the map again makes onMapReady redraw the markers from the new list.
    mapView.getMapAsync(this)
  }

  companion object {
    /**
     * The same key is used for writing in newInstance and for reading in onCreate.
     */
    val tripCitiesKey = "trip_cities"

    fun newInstance(trips: List<TripCity>) = MapFragment().apply {
      arguments = (Bundle()
          .apply {
            putParcelableArrayList(tripCitiesKey, ArrayList(trips))
          })
    }

    val screenName: String = "MapFragment"

    /**
     * Reading the lateinit field before onCreateView has run throws
     * UninitializedPropertyAccessException.
     */
    @JvmStatic fun getFragmentView(fragment: MapFragment) = fragment.fragmentView
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    arguments?.let {
      // The !! throws when the arguments bundle exists but holds no list under this key.
      tripCities = it.getParcelableArrayList(tripCitiesKey)!!
      tripCities = ArrayList(tripCities.filter {
        tripCity -> !tripCity.countryCode.contentEquals(AppConstants.getNoDataValue())
      })
    }
    super.onCreate(savedInstanceState)
  }
}
