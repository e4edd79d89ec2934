package com.brabetia.tripfrog.ui.main.map

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.fragment.app.k
import b.h.a.a_2
import com.google.android.gms.maps.c_2
import com.google.android.gms.maps.d_2
import com.google.android.gms.maps.e_2
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.f_2
import com.google.maps.android.ui.b_2
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.extensions.beVisible
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.ui.main.MainActivity
import i.b.a.j_2
import kotlinx.android.synthetic.main.cluster_view.view.*
import kotlinx.android.synthetic.main.fragment_maps.*
import kotlin.math.roundToInt

class MapFragment : k(), e_2 {
  private var googleMap: c_2? = null
  private lateinit var tripCities: ArrayList<TripCity>
  private lateinit var fragmentView: View
  private val markers: ArrayList<com.google.android.gms.maps.model.e_2> = ArrayList()

  // Returns the index of the largest share and that share plus whatever is left of 100%.
  private fun calculatePercentages(
      tripCities: ArrayList<TripCity>
  ): ArrayList<Int> {
    // Starting below any rounded share makes the first city the initial winner, and strict < keeps
    // the earliest of equal shares.
    var max = -1
    var maxPlace = -1
    var sum = 100
    for (i in 0 until tripCities.size) {
      // roundToInt throws on NaN. Example: 33.3, 33.3 and 33.4 each round to 33, leaving 1, so [0,
      // 34] is returned and the labels total 100.
      val p = tripCities[i].percentage.roundToInt()
      if (max < p) {
        max = p
        maxPlace = i
      }
      sum -= p
    }
    return arrayListOf(maxPlace, max + sum)
  }

  private fun showTitle() {
    (h() as MainActivity).updateToolbarTitle(screenName)
  }

  override fun V() {
    super.V()
    mapView?.a()
  }

  override fun X() {
    mapView?.a()
    googleMap?.a()
    googleMap = null
    super.X()
  }

  override fun onLowMemory() {
    super.onLowMemory()
    mapView?.b()
  }

  override fun aa() {
    super.aa()
    mapView?.d()
  }

  override fun Z() {
    super.Z()
    mapView?.c()
  }

  override fun a(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View {
    fragmentView = inflater.inflate(R.layout.fragment_maps, container, false)
    // tripCities is set only in c() from arguments, so a fragment built without newInstance fails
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

  override fun a(view: View, savedInstanceState: Bundle?) {
    super.a(view, savedInstanceState)
    mapView.a(savedInstanceState)
    mapView.d()
    try {
      d_2.a(h()!!.applicationContext)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    mapView.a(this)
  }

  override fun a(googleMap: c_2) {
    this.googleMap = googleMap
    var arr: ArrayList<Int> = ArrayList()
    // setCities asks for this callback again, so markers from an earlier run go through c() and
    // are dropped from the list before new ones are added.
    markers.forEach {
      it.c()
    }
    markers.clear()
    // arr stays empty when there are no cities; the loop then never runs, so arr[0] is never read.
    if (tripCities.isNotEmpty()) {
      arr = calculatePercentages(tripCities)
    }
    for (i in tripCities.indices) {
      val latitude = tripCities[i].cityLatitude
      val longitude = tripCities[i].cityLongitude
      val position = LatLng(latitude, longitude)
      val markerOptions = f_2()
      markerOptions.a(position)
      val iconFactory = b_2(o())
      iconFactory.a(null as Drawable?)
      val inflater =
        o()?.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
      val clusterView = inflater.inflate(R.layout.cluster_view, null, false)
      iconFactory.a(clusterView)
      // The largest share shows the corrected value so that all labels add up to 100%.
      if (i != arr[0]) {
        clusterView.text.text = "%d%%".format(tripCities[i].percentage.roundToInt())
      } else {
        clusterView.text.text = "%d%%".format(arr[1])
      }
      clusterView.findViewById<TextView>(R.id.text).background =
        a_2.c(h()!!, R.drawable.circle_red)
      j_2.a(clusterView.findViewById<TextView>(R.id.text), a_2.a(h()!!, R.color.colorWhite))
      markerOptions.a(com.google.android.gms.maps.model.b_2.a(iconFactory.a()))
      this.googleMap?.a(markerOptions)?.let { markers.add(it) }
    }
    // markers[0] would throw if no marker was added.
    if (markers.isNotEmpty()) {
      this.googleMap?.b(
          com.google.android.gms.maps.b_2
              .a(
                  markers[0].a()
              )
      )
    }
  }

  fun setCities(cities: List<TripCity>) {
    // This needs fragmentView, so it may only run after the view is created. The filter matches
    // the one in c().
    tripCities = ArrayList(cities.filter { tripCity ->
      !(tripCity.countryCode as java.lang.String).contentEquals(AppConstants.noDataValue)
    })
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
    mapView.a(this)
  }

  companion object {
    val tripCitiesKey = "trip_cities"

    fun newInstance(trips: List<TripCity>) = MapFragment().apply {
      m(Bundle()
          .apply {
            putParcelableArrayList(tripCitiesKey, ArrayList(trips))
          })
    }

    val screenName: String = "MapFragment"
  }

  override fun c(savedInstanceState: Bundle?) {
    m()?.let {
      // newInstance always stores this key; the !! fails for arguments without it.
      tripCities = it.getParcelableArrayList(tripCitiesKey)!!
      tripCities = ArrayList(tripCities.filter {
        tripCity -> !(tripCity.countryCode as java.lang.String).contentEquals(AppConstants.noDataValue)
      })
    }
    super.c(savedInstanceState)
  }
}
