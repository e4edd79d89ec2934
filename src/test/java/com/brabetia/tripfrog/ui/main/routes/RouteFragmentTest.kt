/*
 * Runs the real MainActivity over photos supplied by TestPhotos: it answers the activity's
 * storage-permission request with a grant, waits until isEditMode is true, then selects a
 * bottom-navigation item and fetches that screen's fragment by tag. The route tests read the
 * GoogleMap from the fragment's MapView for its markers, polylines and camera target, and check
 * that marker taps and list scrolling select each other. One test opens a point's photos, and one
 * checks the card that the map screen shows when there are no cities.
 */
package com.brabetia.tripfrog.ui.main.routes

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.TestPhotos
import com.brabetia.tripfrog.model.db.AppDatabase
import com.brabetia.tripfrog.ui.main.MainActivity
import com.brabetia.tripfrog.ui.main.MainViewModel
import com.brabetia.tripfrog.ui.main.map.MapFragment
import com.brabetia.tripfrog.ui.main.photo.host.PhotoHostFragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The map and routes screens of the real MainActivity after a scan of the photos offered through MediaStore. */
@RunWith(RobolectricTestRunner::class)
class RouteFragmentTest {
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        // The database has to be closed before stopKoin, because Koin can no longer hand out the
        // AppDatabase once it is stopped.
        KoinContextHandler.get().get<AppDatabase>().close()
        stopKoin()
    }

    /** Scans the photos (Paris and Berlin in 2019, Rome in 2020, or none), then opens a screen. */
    private fun scanAndShow(withPhotos: Boolean, itemId: Int, tag: String): Fragment {
        // TestPhotos.offer runs before any add, and it runs even when no photos are added.
        TestPhotos.offer()
        if (withPhotos) {
            TestPhotos.add("paris", "2019:05:01 10:00:00", 48.8566, 2.3522)
            TestPhotos.add("berlin", "2019:05:03 10:00:00", 52.52, 13.405)
            TestPhotos.add("rome", "2020:06:10 10:00:00", 41.9028, 12.4964)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // The grant is recorded before the result is delivered, so any permission check the
        // activity makes afterwards sees it.
        shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        // lastRequestedPermission holds the request the activity made during setup; its code and
        // permissions are sent back with a grant.
        val request = shadowOf(activity).lastRequestedPermission
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        // This test treats isEditMode turning true as the sign that the scan has finished.
        TestPhotos.idleUntil { activity.isEditMode }
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = itemId
        // Idling runs the fragment transaction started by the navigation change, so
        // findFragmentByTag can then find the fragment.
        shadowOf(Looper.getMainLooper()).idle()
        return activity.supportFragmentManager.findFragmentByTag(tag)!!
    }

    /**
     * getMapAsync returns the map through a callback, so the map is captured in a local and the
     * looper is idled until it holds the expected number of markers.
     */
    private fun Fragment.map(markers: Int): GoogleMap {
        var map: GoogleMap? = null
        requireView().findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        TestPhotos.idleUntil { map?.markers?.size == markers }
        return map!!
    }

    @Test
    fun routesAreNumberedMarkersJoinedByLinesAndMarkerAndListSelectEachOther() {
        val fragment = scanAndShow(true, R.id.nav_routes, RouteFragment.tagName)
        val map = fragment.map(3)
        val markers = map.markers
        // Tags are point numbers in route order, starting at 1.
        assertEquals(listOf(1, 2, 3), markers.map { it.tag })
        // One line from each point to the next, hidden while the first point is selected.
        val positions = markers.map { it.position }
        // The lines are [p0, p1] and [p1, p2], because subList's end index is exclusive.
        assertEquals(listOf(positions.subList(0, 2), positions.subList(1, 3)), map.polylines.map { it.points })
        assertEquals(listOf(false, false), map.polylines.map { it.isVisible })
        // The camera starts on the first point, which is the selected one.
        assertEquals(positions[0], map.cameraPosition.target)

        // A tapped marker shows the lines leading to it, comes on top and scrolls the list to its row.
        assertTrue(map.tapMarker(markers[2]))
        // tapMarker gives back the fragment's click-listener result, and true means the tap was
        // handled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true, true), map.polylines.map { it.isVisible })
        // The tapped third marker takes z-index 3, above the others.
        assertEquals(listOf(1f, 2f, 3f), markers.map { it.zIndex })
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_trip_point)
        // Row 2 is the last row of the list.
        assertEquals(2, (list.layoutManager as LinearLayoutManager).findLastVisibleItemPosition())

        // Scrolling the list to a row selects that row's marker.
        list.smoothScrollToPosition(0)
        // Selection by scrolling shows as marker 0 reaching z-index 3, and the lines hide again as
        // they do for the first point.
        TestPhotos.idleUntil { markers[0].zIndex == 3f }
        assertEquals(listOf(false, false), map.polylines.map { it.isVisible })

        // The list coming to rest while new points wait for the map leaves the markers to the map's rebuild.
        val routes = fragment as RouteFragment
        // ViewModelProvider on the activity returns the activity-scoped MainViewModel, whose
        // pointsLive holds the scanned points; a copy of them is handed to setTripPoints.
        routes.setTripPoints(ArrayList(ViewModelProvider(routes.requireActivity()).get(MainViewModel::class.java).pointsLive.value!!))
        // A new MarkerSnapListener is called directly with SCROLL_STATE_IDLE, so no scroll
        // actually takes place.
        MarkerSnapListener(routes, LinearSnapHelper()).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE)
        TestPhotos.idleUntil { routes.selectedMarker != null }
        // After the rebuild the selected marker is the one tagged 1, the first point.
        assertEquals(1, routes.selectedMarker!!.tag)
    }

    @Test
    fun aTappedPointPhotoOpensThatPointsPhotoPages() {
        val fragment = scanAndShow(true, R.id.nav_routes, RouteFragment.tagName)
        val activity = fragment.requireActivity() as MainActivity
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_trip_point)
        // Waits until the adapter holds all three points and row 1 is bound before its photo is
        // clicked.
        TestPhotos.idleUntil { list.adapter?.itemCount == 3 && list.findViewHolderForAdapterPosition(1) != null }
        list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_photo_recycler).performClick()
        // The lookup sits in a lambda so that each call searches again, because the host fragment
        // only appears after the click's transaction runs.
        val host = { activity.supportFragmentManager.findFragmentByTag(PhotoHostFragment.tagName) as PhotoHostFragment? }
        TestPhotos.idleUntil { host()?.currentPhotoFragment?.view != null }
        // Row 1 is Berlin, the second point by date.
        assertEquals("Berlin", activity.supportActionBar!!.title)
        assertEquals(listOf("Berlin"), host()!!.currentPhotoFragment!!.photoAdapter.photos.map { it.city })
    }

    @Test
    fun withoutCitiesTheMapShowsTheNoRoutesCardThatItsCloseButtonHides() {
        // No photos are added, and the map screen is opened under its screenName tag.
        val fragment = scanAndShow(false, R.id.nav_map, MapFragment.screenName)
        val card = fragment.requireView().findViewById<View>(R.id.card_view_no_routes)
        assertEquals(View.VISIBLE, card.visibility)
        assertEquals(0, fragment.map(0).markers.size)
        fragment.requireView().findViewById<View>(R.id.iv_close_card_view).performClick()
        assertEquals(View.GONE, card.visibility)
    }
}
