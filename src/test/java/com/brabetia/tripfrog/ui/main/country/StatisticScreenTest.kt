/*
 * Checks the statistics tab of MainActivity by giving its StatisticHostFragment hand-built
 * TripCity values through setCities instead of scanning photos. photo and city build the fixtures,
 * with photo paths pointing to files that do not exist. row() waits for a row with a given text in
 * stat_recycler and returns it. One test checks that each country row shows its own flag; the
 * other taps a city and follows the photo pager's pages through the toolbar title and subtitle.
 * Only Koin is stopped after each test.
 */
package com.brabetia.tripfrog.ui.main.country

import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.TestPhotos
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.ui.main.MainActivity
import com.brabetia.tripfrog.ui.main.photo.host.PhotoHostFragment
import com.brabetia.tripfrog.ui.main.statistic.StatisticHostFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The statistics tab of MainActivity fed with a period's cities, as its citiesLive observer does. */
@RunWith(RobolectricTestRunner::class)
class StatisticScreenTest {
    private lateinit var activity: MainActivity

    @After
    fun tearDown() = stopKoin()

    private fun photo(city: String, n: Int) =
        Photo("", "", city, 0L, 1_556_000_000_000L + n, 2019, "/missing/$city$n.jpg", 0f, 0f, 0f, 0f, 3000, 4000, 1)

    private fun city(id: Long, name: String, code: String, country: String, percentage: Float, photos: Int) =
        TripCity(id, name, code, country, 0f, 0f, percentage = percentage, days = 2.0,
            photos = List(photos) { photo(name, it) }, photosPeriod = "$name days")

    private fun recycler() = activity.findViewById<RecyclerView>(R.id.stat_recycler)

    private fun row(text: String, id: Int): View {
        TestPhotos.idleUntil { recycler().children().any { it.findViewById<TextView>(id)?.text == text } }
        return recycler().children().first { it.findViewById<TextView>(id)?.text == text }
    }

    private fun RecyclerView.children() = (0 until childCount).map { getChildAt(it) }

    private fun showCities(vararg cities: TripCity) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Idling lets the fragment transactions from setup commit, so the host fragment can be
        // found by its tag.
        shadowOf(Looper.getMainLooper()).idle()
        val host = activity.supportFragmentManager.findFragmentByTag(StatisticHostFragment.tag) as StatisticHostFragment
        // The list is passed directly, without any scan running.
        host.setCities(cities.toList())
    }

    @Test
    fun eachCountryRowShowsItsOwnFlag() {
        showCities(city(1, "Paris", "FR", "France", 50f, 1), city(2, "Berlin", "DE", "Germany", 30f, 1),
            city(3, "", "no_data", "No geolocation data", 20f, 0))

        fun flagOf(country: String) =
            shadowOf(row(country, R.id.tv_country_name).findViewById<ImageView>(R.id.iv_flag).drawable).createdFromResId
        assertEquals(R.drawable.flag_fr, flagOf("France"))
        assertEquals(R.drawable.flag_de, flagOf("Germany"))
        assertEquals(R.drawable.flag_unknown, flagOf("No geolocation data"))
    }

    @Test
    fun aTappedCityOpensItsPhotoPagesAndTheToolbarFollowsThePage() {
        showCities(city(1, "Paris", "FR", "France", 50f, 3), city(2, "Lyon", "FR", "France", 20f, 1),
            city(3, "Berlin", "DE", "Germany", 30f, 2))

        row("France", R.id.tv_country_name).performClick()
        row("Paris", R.id.tv_city_name).performClick()
        TestPhotos.idleUntil { activity.supportFragmentManager.findFragmentByTag(PhotoHostFragment.tagName)?.view != null }
        val host = activity.supportFragmentManager.findFragmentByTag(PhotoHostFragment.tagName) as PhotoHostFragment
        assertEquals("Paris", activity.supportActionBar!!.title)
        assertEquals("Paris days", activity.supportActionBar!!.subtitle)
        // Paris was given three photos, so its page holds three items.
        assertEquals(3, host.currentPhotoFragment!!.photoAdapter.itemCount)

        // Page 1 is Lyon, the other French city, and idling lets the page-change callbacks update
        // the toolbar.
        host.requireView().findViewById<ViewPager>(R.id.viewpager_photo).currentItem = 1
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("Lyon", activity.supportActionBar!!.title)
        assertEquals("Lyon days", activity.supportActionBar!!.subtitle)
        assertEquals(listOf("Lyon"), host.currentPhotoFragment!!.photoAdapter.photos.map { it.city })
    }
}
