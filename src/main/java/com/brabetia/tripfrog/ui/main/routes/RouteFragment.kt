/*
 * Shows a list of trip points both as numbered circle markers on a Google map and as a horizontal
 * snapping list, keeping the two in step. onCreate reads the points from the arguments,
 * onCreateView builds the list, onViewCreated starts the MapView and requests the map, and
 * onMapReady rebuilds the markers and hidden connecting polylines. selectMarker runs on map clicks
 * and from the list's scroll listener; it restyles the chosen marker, shows the route up to it,
 * restacks marker z-indexes and moves the camera. Markers, polylines, the map and the scroll lock
 * live in the companion, so they are shared across instances and are cleared in onDestroyView.
 */
package com.brabetia.tripfrog.ui.main.routes

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import androidx.recyclerview.widget.LinearSnapHelper

import androidx.core.content.ContextCompat

import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import com.google.maps.android.ui.IconGenerator
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.utils.extensions.beGone
import com.brabetia.tripfrog.utils.extensions.beVisible
import com.brabetia.tripfrog.model.db.entities.TripPoint
import com.brabetia.tripfrog.ui.main.MainActivity

import kotlinx.android.synthetic.main.fragment_routes.*
import kotlinx.android.synthetic.main.fragment_routes.view.*

import java.lang.ref.WeakReference

class RouteFragment : Fragment(), OnMapReadyCallback {

  private lateinit var fragmentView: View
  /**
   * Must hold a value before onCreateView reads it; onCreate sets it from the arguments that
   * newInstance always supplies, and setTripPoints replaces it later.
   */
  private lateinit var tripPoints: ArrayList<TripPoint>
  internal lateinit var recyclerTripPoint: RecyclerView
  private lateinit var tripPointAdapter: TripPointAdapter

  /**
   * The marker currently drawn with the selected icon; selectMarker compares tags against it to
   * reset the previous one.
   */
  internal var selectedMarker: Marker? = null

   /**
    * Renders the number as a circle label into a bitmap through IconGenerator: TYPE_DEFAULT gives
    * a black circle with white text, and TYPE_SELECTED gives a white circle with black text. It
    * uses context and activity, so the fragment must be attached when it is called.
    */
   private fun createMarkerIcon(number: Int, type: Int): BitmapDescriptor {
    val iconFactory = IconGenerator(context)
    // Drops the generator's own bubble background so that only the inflated circle shows.
    iconFactory.setBackground(null)
    val inflater =
      context?.getSystemService(
        Context.LAYOUT_INFLATER_SERVICE
      ) as LayoutInflater

    val view = inflater.inflate(R.layout.cluster_view, null, false)

    iconFactory.setContentView(view)

    when (type) {
      TYPE_DEFAULT -> {
        view.findViewById<TextView>(R.id.text).text = number.toString()
        view.findViewById<TextView>(R.id.text).background =
          ContextCompat.getDrawable(
            activity!!,
            R.drawable.circle_black
          )
        view.findViewById<TextView>(R.id.text).setTextColor(
          ContextCompat.getColor(
            activity!!,
            R.color.colorWhite
          )
        )
      }
      TYPE_SELECTED -> {
        view.findViewById<TextView>(R.id.text).text = number.toString()
        view.findViewById<TextView>(R.id.text).background =
          ContextCompat.getDrawable(
            activity!!,
            R.drawable.circle_white
          )
        view.findViewById<TextView>(R.id.text).setTextColor(
          ContextCompat.getColor(
            activity!!,
            R.color.colorBlack
          )
        )
      }
    }

    return BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon())
  }

  fun selectMarker(marker: Marker, isTriggeredByRecyclerView: Boolean) {
    // Tags are the 1-based numbers set in onMapReady, so subtracting one gives the index into
    // markers and list positions; for example, tag 3 gives index 2.
    val markerId = (marker.tag as Int).minus(1)
    selectedMarker?.let {
      // Reselecting the same marker skips the reset, so its icon is not switched to default and
      // straight back.
      if ((it.tag as Int).minus(1) != markerId) {
        it.setIcon(createMarkerIcon(it.tag as Int, TYPE_DEFAULT))
      }
    }
    selectedMarker = marker
    marker.setIcon(
      createMarkerIcon(
        marker.tag as Int,
        TYPE_SELECTED
      )
    )

    // Polyline k joins point k to point k+1, so showing indices below markerId draws the route
    // from the first point to the selected one; markerId 2 shows polylines 0 and 1.
    polylines.forEachIndexed { index, polyline ->
      polyline.isVisible = index < markerId
    }

    renumberMarkers(markerId)

    // The first point has no incoming segment, so the camera only centres on it; any later point
    // frames the segment that ends at it.
    if (markerId > 0) {
      moveCameraToPolyline(googleMap!!, polylines[markerId - 1])
    } else {
      googleMap?.moveCamera(CameraUpdateFactory.newLatLng(marker.position))
    }

    // The list is scrolled only for map clicks, since a list-driven selection already sits at that
    // position.
    if (!isTriggeredByRecyclerView) {
      recyclerTripPoint.scrollToPosition(markerId)
    }

    isScrollLocked = false
  }

  // The selected marker gets the highest value, the others less the further they are from it
  fun renumberMarkers(selectedMarkerIndex: Int) {
    markers[selectedMarkerIndex].zIndex = markers.size.toFloat()
    // With 4 markers and index 1 selected, marker 1 gets 4, marker 0 gets 3, marker 2 gets
    // 4+1-2-1=2 and marker 3 gets 1, so neighbours on both sides share the same value.
    for (i in selectedMarkerIndex - 1 downTo 0) {
      markers[i].zIndex = (markers.size + i - selectedMarkerIndex).toFloat()
    }
    for (i in selectedMarkerIndex + 1 until markers.size) {
      markers[i].zIndex = (markers.size + selectedMarkerIndex - i - 1).toFloat()
    }
  }

  /**
   * markers, polylines and googleMap live in the companion, beyond this instance, so they are
   * removed and cleared here rather than left for the next fragment.
   */
  override fun onDestroyView() {
    markers.forEach { it.remove() }
    markers.clear()
    polylines.clear()

    // The MapView is destroyed before the shared map is cleared and dropped, so no later call
    // reaches a dead map.
    mapView?.onDestroy()
    googleMap?.clear()
    googleMap = null
    super.onDestroyView()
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
    fragmentView = inflater.inflate(R.layout.fragment_routes, container, false)

    initRecyclerView(fragmentView)

    // An empty list shows a no-routes card that the close icon hides.
    if (tripPoints.isEmpty()) {
      val noRoutesCardView = fragmentView.findViewById<View>(R.id.card_view_no_routes)
      noRoutesCardView.beVisible()
      fragmentView.findViewById<ImageView>(R.id.iv_close_card_view).setOnClickListener {
        fragmentView.findViewById<View>(R.id.card_view_no_routes).beGone()
      }
    }
    // Casts the host to MainActivity, so the fragment only works inside that activity.
    updateMainActivityTitle()

    return fragmentView
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // The MapView needs the fragment lifecycle forwarded; it is resumed at once so it draws, and
    // onPause, onResume, onLowMemory and onDestroyView forward the rest.
    mapView.onCreate(savedInstanceState)
    mapView.onResume()
    try {
      // A failure is only printed, and getMapAsync is still called.
      MapsInitializer.initialize(activity!!.applicationContext)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    mapView.getMapAsync(this)
  }

  override fun onMapReady(googleMap: GoogleMap) {
    // Stored in the companion so selectMarker and onDestroyView can reach it.
    Companion.googleMap = googleMap

    // Keeps the map content above the trip point list
    Companion.googleMap!!.setPadding(
      0,
      0,
      0,
      container.bottom - container.recycler_trip_point.top - 70
    )
    // onMapReady runs again after each setTripPoints, so old markers and segments are removed and
    // the selection is reset before rebuilding.
    clearMapObjects()

    // Incremented before each use, so the tags run from 1 to n in list order and the first marker
    // starts drawn as selected.
    var id = 0

    tripPoints.forEachIndexed { index, tripPoint ->
      val point = LatLng(tripPoint.latitude, tripPoint.longitude)

      val markerOptions = MarkerOptions()
      markerOptions.position(point)
      markerOptions.icon(
        if (index == 0) createMarkerIcon(++id, TYPE_SELECTED) else createMarkerIcon(
          ++id,
          TYPE_DEFAULT
        )
      )

      // Centring the anchor puts the circle on the coordinate instead of above it.
      markerOptions.anchor(0.5f, 0.5f)

      val marker = Companion.googleMap?.addMarker(markerOptions)
      marker?.let {
        it.setTag(id)
        markers.add(it)
      }

      // Each point after the first adds a hidden segment from its predecessor, so n points give
      // n-1 polylines.
      if (index > 0) {
        val polyline = Companion.googleMap?.addPolyline(
          PolylineOptions()
            .add(
              LatLng(tripPoints[index - 1].latitude, tripPoints[index - 1].longitude),
              point
            )
            .width(5f)
            .color(Color.BLACK)
        )
        polyline?.let {
          it.isVisible = false
          polylines.add(it)
        }
      }
      // The same listener is set on every iteration; returning true consumes the click, so the map
      // skips its own default handling of a marker click.
      Companion.googleMap?.setOnMarkerClickListener { clickedMarker ->
        selectMarker(clickedMarker, false)
        true
      }
    }
    if (tripPoints.isNotEmpty()) {
      renumberMarkers(0)
      val firstPoint = tripPoints.first()
      Companion.googleMap?.moveCamera(
        CameraUpdateFactory.newLatLng(
          LatLng(
            firstPoint.latitude,
            firstPoint.longitude
          )
        )
      )
      // clearMapObjects resets selectedMarker to null, so after a rebuild the first marker becomes
      // the selected one.
      if (selectedMarker == null) selectedMarker = markers[0]
      recyclerTripPoint.scrollToPosition(0)
    }
  }

  /**
   * Frames every point of the segment with 150 pixels of padding; an empty polyline is ignored,
   * and any camera exception is printed while the camera stays put.
   */
  fun moveCameraToPolyline(map: GoogleMap, polyline: Polyline) {
    if (polyline.points.isEmpty()) return
    val builder = LatLngBounds.builder()

    for (point in polyline.points) {
      builder.include(point)
    }
    val bounds = builder.build()
    try {
      map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150))
    } catch (e: Exception) {
      e.printStackTrace()
    }
  }

  /**
   * Replaces the points after the view exists, because it uses the adapter and fragmentView;
   * getMapAsync then calls onMapReady again to rebuild the markers.
   */
  fun setTripPoints(list: ArrayList<TripPoint>) {
    selectedMarker = null
    this.tripPoints = list
    tripPointAdapter.setTripPoints(this.tripPoints)

    if (tripPoints.isEmpty()) {
      fragmentView.findViewById<CardView>(R.id.card_view_no_routes).visibility = View.VISIBLE
      fragmentView.findViewById<ImageView>(R.id.iv_close_card_view).setOnClickListener {
        fragmentView.findViewById<CardView>(R.id.card_view_no_routes).visibility = View.GONE
      }
    } else fragmentView.findViewById<CardView>(R.id.card_view_no_routes).visibility = View.GONE

    mapView.getMapAsync(this)
  }

  override fun onResume() {
    super.onResume()
    mapView?.onResume()
  }

  fun initRecyclerView(view: View) {
    recyclerTripPoint = view.findViewById(R.id.recycler_trip_point)
    with(recyclerTripPoint) {
      // The adapter gets the activity through a weak reference, and the cast again requires a
      // MainActivity host.
      val mainActivityRef = WeakReference(this@RouteFragment.activity as MainActivity)
      tripPointAdapter = TripPointAdapter(
        mainActivityRef,
        tripPoints
      )
      adapter = tripPointAdapter

      (itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
      layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)

      // The snap helper settles one item in place and is passed to MarkerSnapListener along with
      // this fragment.
      val snapHelper = LinearSnapHelper().apply { attachToRecyclerView(this@with) }

      addOnScrollListener(MarkerSnapListener(this@RouteFragment, snapHelper))
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    arguments?.let {
      // The !! throws if the bundle lacks the list.
      tripPoints = it.getParcelableArrayList(ARG_LIST_TRIP_POINTS)!!
    }
    super.onCreate(savedInstanceState)
  }

  override fun onLowMemory() {
    super.onLowMemory()
    mapView?.onLowMemory()
  }

  private fun clearMapObjects() {
    selectedMarker = null
    markers.forEach { marker ->
      marker.remove()
    }
    markers.clear()

    polylines.forEach { polyline ->
      polyline.remove()
    }
    polylines.clear()
  }

  private fun updateMainActivityTitle() {
    (activity as MainActivity)
      .updateToolbarTitle(tagName)
  }

  companion object {

    /**
     * Shared by all instances, in trip point order, so list position, marker index and tag minus
     * one always agree.
     */
    val markers = ArrayList<Marker>()
    val tagName = "RouteFragment"

    private var googleMap: GoogleMap? = null

    @JvmStatic fun getFragmentView(fragment: RouteFragment) = fragment.fragmentView
    private val polylines = ArrayList<Polyline>()

    /**
     * Shared across instances; selectMarker clears it once a selection has been applied.
     */
    var isScrollLocked = false

    private const val TYPE_DEFAULT = 0
    private const val TYPE_SELECTED = 1

    val ARG_LIST_TRIP_POINTS = "LIST_TRIP_POINTS"
    /**
     * Copies the list into an ArrayList because putParcelableArrayList takes only that type.
     */
    fun newInstance(list: List<TripPoint>): RouteFragment {
      return RouteFragment().apply {
        arguments = (Bundle().apply {
          putParcelableArrayList(
            ARG_LIST_TRIP_POINTS,
            ArrayList(list)
          )
        })
      }
    }
  }
}
