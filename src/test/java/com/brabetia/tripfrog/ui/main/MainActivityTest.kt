/*
 * Drives the real MainActivity under Robolectric with native graphics, fed by the photos
 * TestPhotos adds in setUp. Most tests call scanned(), which launches the activity, grants the
 * photo permission and waits until edit mode shows three countries. The tests then act through
 * views, chips, the bottom navigation and activity results. The small helpers read rows of
 * stat_recycler, so they see only rows that are laid out at that moment. After each test, tearDown
 * closes the Koin-provided database and then stops Koin.
 */
package com.brabetia.tripfrog.ui.main

import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentUris
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.os.Environment
import android.os.Looper
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.TestPhotos
import com.brabetia.tripfrog.model.Repository
import com.brabetia.tripfrog.model.db.AppDatabase
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.ui.main.countries.ShareFragment
import com.brabetia.tripfrog.ui.main.date.DateDialogFragment.Companion as DateDialogFactory
import com.brabetia.tripfrog.ui.main.map.MapFragment
import com.brabetia.tripfrog.ui.main.photo.detail.PhotoDetailActivity
import com.brabetia.tripfrog.ui.main.photo.host.PhotoHostFragment
import com.brabetia.tripfrog.ui.main.routes.RouteFragment
import com.brabetia.tripfrog.ui.tutorial.TutorialActivity
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.AppPrefs
import com.brabetia.tripfrog.utils.DateUtils
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.chip.ChipGroup
import com.google.maps.android.ui.IconGenerator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate
import java.io.File

/** The real MainActivity on photos offered through MediaStore: one photo each in Paris, Berlin (2019) and Rome (2020). */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class MainActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        TestPhotos.offer()
        // Timestamps use the colon date form followed by a time, and the coordinates are latitude
        // then longitude; the split of Paris and Berlin in 2019 against Rome in 2020 is what the
        // year and range tests rely on.
        TestPhotos.add("paris", "2019:05:01 10:00:00", 48.8566, 2.3522)
        TestPhotos.add("berlin", "2019:05:03 10:00:00", 52.52, 13.405)
        TestPhotos.add("rome", "2020:06:10 10:00:00", 41.9028, 12.4964)
    }

    @After
    fun tearDown() {
        // The database is taken from Koin, so it must be closed before stopKoin tears down the
        // context that holds it.
        KoinContextHandler.get().get<AppDatabase>().close()
        stopKoin()
    }

    /** Launches the main screen and answers the photo permission dialog it must have opened. */
    private fun launch(grant: Boolean) {
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Robolectric records the request made while setup() ran; the assertion below fails if the
        // activity asked for anything other than READ_EXTERNAL_STORAGE.
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(READ_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // No scan before the answer.
        assertFalse(viewModel().active)
        // The grant goes into the shadow application before the callback runs, so a permission
        // check made during the callback already sees it.
        if (grant) shadowOf(app).grantPermissions(READ_EXTERNAL_STORAGE)
        val answer = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        // Delivers the answer as the system would, reusing the request's own code and permission
        // array.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(answer))
    }

    /** The activity's own view model (Koin keeps it in the activity's ViewModelStore). */
    private fun viewModel() = ViewModelProvider(activity).get(MainViewModel::class.java)

    private fun <T : View> view(id: Int) = activity.findViewById<T>(id)

    /**
     * Covers only the children currently attached, not every adapter item, which is why callers
     * wait with idleUntil before reading.
     */
    private fun RecyclerView.children() = (0 until childCount).map { getChildAt(it) }

    /**
     * orEmpty yields no rows when stat_recycler is not in the current layout.
     */
    private fun rows() = view<RecyclerView>(R.id.stat_recycler)?.children().orEmpty()

    /** Country name to its percentage text, no-data row left out. */
    private fun countries() = rows().mapNotNull { row ->
        val name = row.findViewById<TextView>(R.id.tv_country_name)?.text?.toString()
        // Rows without a country name view, such as city rows or the share footer, are dropped
        // here, along with the no-geolocation row.
        if (name == null || name == app.getString(R.string.no_geolocation_data)) null
        else name to row.findViewById<TextView>(R.id.tv_country_percents).text.toString()
    }.toMap()

    private fun scanned() {
        launch(grant = true)
        // Both conditions are needed: three country rows alone could appear before the activity
        // reports edit mode.
        TestPhotos.idleUntil { activity.isEditMode && countries().size == 3 }
    }

    /**
     * Waits until a row whose view with the given id shows the text is laid out, then returns the
     * first such row.
     */
    private fun row(text: String, id: Int): View {
        TestPhotos.idleUntil { rows().any { it.findViewById<TextView>(id)?.text == text } }
        return rows().first { it.findViewById<TextView>(id)?.text == text }
    }

    private fun showScreen(itemId: Int) {
        // Setting selectedItemId goes through the navigation listener just as a tap does, and the
        // idle call below runs the fragment work it posts.
        view<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = itemId
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun openParisPhotos(): PhotoHostFragment {
        row("France", R.id.tv_country_name).performClick()
        // The Paris row only appears once the France row has been tapped, so row() waits for it
        // before clicking.
        row("Paris", R.id.tv_city_name).performClick()
        // Waits for the fragment's view, not just the fragment, because callers read its pages
        // straight away.
        TestPhotos.idleUntil { activity.supportFragmentManager.findFragmentByTag(PhotoHostFragment.tagName)?.view != null }
        return activity.supportFragmentManager.findFragmentByTag(PhotoHostFragment.tagName) as PhotoHostFragment
    }

    @Test
    fun theLauncherShowsTheTutorialBeforeTheFirstScan() {
        // A launcher-style ACTION_MAIN intent with no prior scan.
        val launcher = Robolectric.buildActivity(MainActivity::class.java,
                Intent(Intent.ACTION_MAIN).setClass(app, MainActivity::class.java)).setup().get()
        // The test expects the tutorial to be started and this activity to finish.
        assertEquals(TutorialActivity::class.java.name, shadowOf(launcher).nextStartedActivity.component!!.className)
        assertTrue(launcher.isFinishing)
    }

    @Test
    fun firstLaunchAsksThePermissionScansAndShowsCountriesWithPercentages() {
        scanned()
        assertFalse(AppPrefs.isFirstLaunch(app))
        assertEquals(setOf("France", "Germany", "Italy"), countries().keys)
        // The percentage texts end in "%" and are summed, so 33.33, 33.33 and 33.34 would pass
        // within the 0.05 tolerance.
        assertEquals(100.0, countries().values.sumOf { it.removeSuffix("%").toDouble() }, 0.05)
        assertEquals(View.GONE, view<View>(R.id.tv_scan_status).visibility)
        // All time, spanning the stored photos.
        assertEquals(app.getString(R.string.title_statistics), activity.supportActionBar!!.title)
        // The subtitle runs from Paris's date (05/01/2019) to Rome's (06/10/2020), written month
        // first.
        assertEquals("05/01/2019 - 06/10/2020", activity.supportActionBar!!.subtitle)
    }

    @Test
    fun aYearChipReloadsTheStatisticsForThatYear() {
        scanned()
        val chips = view<ChipGroup>(R.id.chip_group_filters)
        // Year chips exist only once the years are loaded, so the test waits for the 2019 chip
        // before tapping it.
        TestPhotos.idleUntil { (0 until chips.childCount).any { (chips.getChildAt(it) as TextView).text == "2019" } }
        (0 until chips.childCount).map { chips.getChildAt(it) as TextView }.first { it.text == "2019" }.performClick()
        TestPhotos.idleUntil { countries().keys == setOf("France", "Germany") }
        // Paris and Berlin have one photo each, so each country shows 50.00%.
        assertEquals(listOf("50.00%", "50.00%"), countries().values.toList())
        assertEquals("2019", activity.supportActionBar!!.subtitle)
    }

    /** Picks a year and a month on the shown date dialog and confirms. */
    private fun pickDate(year: Int, month: Int) {
        // Idling first lets the dialog opened by the previous tap show, so it can be found by its
        // tag.
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(DateDialogFactory.tag)!!.requireView()
        // Year positions count from 1990, so 2020 is position 30; month positions start at 0, so 0
        // is January and 11 is December.
        listOf(R.id.year_picker to year - 1990, R.id.month_picker to month).forEach { (id, position) ->
            dialog.findViewById<ListView>(id).performItemClick(null, position, position.toLong())
        }
        dialog.findViewById<View>(R.id.btn_ok).performClick()
    }

    @Test
    fun theCustomRangeChipAsksStartAndEndDatesAndReloadsForThatRange() {
        scanned()
        val chips = view<ChipGroup>(R.id.chip_group_filters)
        val customChip = (0 until chips.childCount).map { chips.getChildAt(it) as TextView }
                .first { it.text == app.getString(R.string.filter_custom_range) }
        customChip.performClick()
        // The first dialog sets the start of the range and the second sets its end.
        pickDate(2020, 0)
        pickDate(2020, 11)
        TestPhotos.idleUntil { countries().keys == setOf("Italy") }
        // The pickers choose only a year and a month, and the stored bounds keep today's day of
        // the month, so the expected dates are built with it.
        val day = LocalDate.now().dayOfMonth
        assertEquals(AppConstants.getModeMap(), viewModel().period)
        // With the range January to December 2020, only Rome's June 2020 photo falls inside, which
        // is why only Italy remains.
        assertEquals(DateUtils.localDateToMillis(LocalDate.of(2020, 1, day)), viewModel().startMillis)
        assertEquals(DateUtils.localDateToMillis(LocalDate.of(2020, 12, day)), viewModel().endMillis)

        // A tap on the chosen custom-range chip asks for another range.
        customChip.performClick()
        pickDate(2019, 0)
        pickDate(2019, 11)
        TestPhotos.idleUntil { countries().keys == setOf("France", "Germany") }
        // A second range, chosen by tapping the custom chip again, leaves that chip checked.
        assertEquals(app.getString(R.string.filter_custom_range), checkedChip())
    }

    private fun checkedChip() = view<ChipGroup>(R.id.chip_group_filters).let { it.findViewById<TextView>(it.checkedChipId).text }

    @Test
    fun swipesStepThroughThePeriodsOverTheCustomRangeAndStopAtTheEnds() {
        scanned()
        // Starting from all time, the first step reaches 2019, which shows only France and
        // Germany, and the second reaches 2020, which shows only Italy.
        activity.selectNextFilter()
        TestPhotos.idleUntil { countries().keys == setOf("France", "Germany") }
        activity.selectNextFilter()
        TestPhotos.idleUntil { countries().keys == setOf("Italy") }
        // A third step at the last chip leaves 2020 checked.
        activity.selectNextFilter()
        assertEquals("2020", checkedChip())
        activity.selectPreviousFilter()
        activity.selectPreviousFilter()
        assertEquals(app.getString(R.string.filter_all_time), checkedChip())
        // One step back from all time lands on last month; the chips reached by stepping are only
        // the ones asserted here.
        activity.selectPreviousFilter()
        assertEquals(app.getString(R.string.filter_last_month), checkedChip())
    }

    @Test
    fun aGalleryChangeMakesTheNextStartAddTheNewPhotos() {
        scanned()
        // Madrid is added only after the first scan, so it can appear only through the change
        // path.
        TestPhotos.add("madrid", "2020:07:01 10:00:00", 40.4168, -3.7038)
        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        // The change flag must be stored before the next start, which is built on the line below
        // as a new activity instance.
        TestPhotos.idleUntil { AppPrefs.isPhotosChanged(app) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        TestPhotos.idleUntil { countries().keys == setOf("France", "Germany", "Italy", "Spain") }
        // The start that applied the change also clears the flag.
        assertFalse(AppPrefs.isPhotosChanged(app))
    }

    /** The marker icon MapFragment draws for a label. */
    private fun labelIcon(label: String): Bitmap {
        // The view, red circle background, white text and IconGenerator settings must all match
        // for sameAs to find a marker's label.
        val clusterView = LayoutInflater.from(activity).inflate(R.layout.cluster_view, null, false) as TextView
        clusterView.text = label
        clusterView.background = ContextCompat.getDrawable(activity, R.drawable.circle_red)
        clusterView.setTextColor(ContextCompat.getColor(activity, R.color.colorWhite))
        return IconGenerator(activity).apply { setBackground(null); setContentView(clusterView) }.makeIcon()
    }

    @Test
    fun theMapShowsOneMarkerPerCityWithLabelsAddingUpTo100() {
        scanned()
        showScreen(R.id.nav_map)
        assertEquals(app.getString(R.string.title_map), activity.supportActionBar!!.title)
        val fragment = activity.supportFragmentManager.findFragmentByTag(MapFragment.screenName)!!
        var map: GoogleMap? = null
        // The callback stores the map once it is ready, and the next line waits until it holds one
        // marker per city.
        fragment.requireView().findViewById<MapView>(R.id.mapView).getMapAsync { map = it }
        TestPhotos.idleUntil { map?.markers?.size == 3 }
        // For each marker, labels "0%" to "100%" are drawn in turn and the first bitmap equal to
        // the marker's icon gives its number; a marker that matches none throws.
        val labels = map!!.markers.map { marker -> (0..100).first { labelIcon("$it%").sameAs(marker.iconBitmap) } }
        // Three equal thirds: one label takes the remainder.
        assertEquals(listOf(33, 33, 34), labels.sorted())
    }

    @Test
    fun theRoutesScreenListsTheTripPoints() {
        scanned()
        showScreen(R.id.nav_routes)
        val fragment = activity.supportFragmentManager.findFragmentByTag(RouteFragment.tagName)!!
        val list = fragment.requireView().findViewById<RecyclerView>(R.id.recycler_trip_point)
        // Waits for both the item count and laid-out children, since the assertion reads the first
        // child view.
        TestPhotos.idleUntil { list.adapter?.itemCount == 3 && list.childCount > 0 }
        // The earliest trip point, Paris on 05/01/2019, is expected at the top of the list.
        assertEquals("Paris", list.getChildAt(0).findViewById<TextView>(R.id.tv_trip_point_title).text)
        assertEquals(app.getString(R.string.title_routes), activity.supportActionBar!!.title)
    }

    @Test
    fun aTappedCityOpensItsPhotoPagesWithItsNameInTheToolbar() {
        scanned()
        val host = openParisPhotos()
        assertEquals("Paris", activity.supportActionBar!!.title)
        assertEquals(listOf("Paris"), host.currentPhotoFragment!!.photoAdapter.photos.map { it.city })
        // The filter chips are expected to be hidden while photo pages are shown.
        assertEquals(View.GONE, view<View>(R.id.scroll_filters).visibility)
        // Back is expected to leave the photo pages and restore the statistics title.
        activity.onBackPressed()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(app.getString(R.string.title_statistics), activity.supportActionBar!!.title)
    }

    @Test
    fun aTappedPhotoOpensPhotoDetailActivityOnThatPhoto() {
        scanned()
        val photos = openParisPhotos().currentPhotoFragment!!.requireView().findViewById<RecyclerView>(R.id.recycler_photo)
        TestPhotos.idleUntil { photos.childCount > 0 }
        photos.getChildAt(0).findViewById<View>(R.id.iv_photo_item).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(PhotoDetailActivity::class.java.name, intent.component!!.className)
        // The extras carry the whole list and an index into it; -1 is a default that makes
        // list[position] throw if the index is missing.
        val position = intent.getIntExtra(PhotoDetailActivity.positionToOpenKey, -1)
        val list = intent.getParcelableArrayListExtra<Photo>(PhotoDetailActivity.listPhotosKey)!!
        assertTrue(list[position].path.endsWith("paris.jpg"))
    }

    @Test
    fun aPhotoPickedOnAnEmptyCityPageIsAddedToThatCityAndShown() {
        scanned()
        // Rome's photo leaves the gallery: the next start removes it but keeps Rome's trip day.
        File(app.filesDir, "rome.jpg").delete()
        // Removing the entry whose file no longer exists stops TestPhotos from offering it, so the
        // rescan sees Rome's photo as gone.
        TestPhotos.images.removeAll { !it.first.exists() }
        app.contentResolver.notifyChange(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)
        TestPhotos.idleUntil { AppPrefs.isPhotosChanged(app) }
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Italy stays listed at 0.00% because its trip day is kept although it no longer has a
        // photo.
        TestPhotos.idleUntil { activity.isEditMode && countries()["Italy"] == "0.00%" }
        row("Italy", R.id.tv_country_name).performClick()
        row("Rome", R.id.tv_city_name).performClick()
        val host = { activity.supportFragmentManager.findFragmentByTag(PhotoHostFragment.tagName) as PhotoHostFragment? }
        TestPhotos.idleUntil { host()?.currentPhotoFragment?.view != null }
        val page = host()!!.currentPhotoFragment!!
        val add = page.requireView().findViewById<View>(R.id.tv_add_photo)
        // An empty city page is expected to offer the add-photo button.
        assertEquals(View.VISIBLE, add.visibility)

        add.performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_PICK, pick.intent.action)
        // The picker answers with a gallery photo (the newest, without location).
        val picked = TestPhotos.add("picked", "2021:01:01 10:00:00", null, null)
        // The result's URI points at id 1 in the external images table.
        val uri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1)
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(uri))
        TestPhotos.idleUntil { page.photoAdapter.photos.isNotEmpty() }
        // The picked photo has no location, yet it is stored under Rome because it was added from
        // Rome's page.
        assertEquals(listOf(picked.path to "Rome"), page.photoAdapter.photos.map { it.path to it.city })
        assertEquals(View.GONE, add.visibility)

        // Back on the statistics, Rome has the new trip day and one of the three photos.
        activity.onBackPressed()
        // Paris, Berlin and the picked photo make three photos, and Italy shows 33.34%, the third
        // that takes the rounding remainder.
        TestPhotos.idleUntil { countries()["Italy"] == "33.34%" }
        // The kept trip day and the picked photo's day make two days.
        assertEquals("2 days", row("Italy", R.id.tv_country_name).findViewById<TextView>(R.id.tv_country_days).text)
    }

    @Test
    fun theShareFooterOpensThePreviewAndSavingWritesAPng() {
        scanned()
        TestPhotos.idleUntil { rows().any { it.findViewById<View>(R.id.share_layout) != null } }
        rows().first { it.findViewById<View>(R.id.share_layout) != null }.findViewById<View>(R.id.share_layout).performClick()
        TestPhotos.idleUntil { activity.supportFragmentManager.findFragmentByTag(ShareFragment.LOG_TAG)?.view != null }
        assertEquals(app.getString(R.string.share_preview), activity.supportActionBar!!.title)
        // The directory is created beforehand so that listFiles below does not return null if
        // nothing has created it yet.
        val pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).apply { mkdirs() }
        view<View>(R.id.btn_save_to_roll).performClick()
        // single() fails if no matching PNG or more than one is written.
        val png = pictures.listFiles()!!.single { it.name.startsWith("TripFrog_") && it.name.endsWith(".png") }
        // Bytes are signed, so 0x89 reads as -119 until it is masked with 0xFF; the first four
        // bytes must be 0x89 followed by "PNG".
        assertEquals(listOf(0x89, 'P'.code, 'N'.code, 'G'.code), png.readBytes().take(4).map { it.toInt() and 0xFF })
    }

    @Test
    fun aRefusedPermissionStartsNoScan() {
        launch(grant = false)
        // Idling runs anything the refusal posted before the checks below.
        shadowOf(Looper.getMainLooper()).idle()
        // scanAllPhotos and updatePhotos post their start mode at once.
        assertEquals(null, viewModel().modeLive.value)
        assertFalse(viewModel().active)
        // Still a first launch, with nothing stored in the repository.
        assertTrue(AppPrefs.isFirstLaunch(app))
        assertFalse(activity.isEditMode)
        assertTrue(runBlocking { KoinContextHandler.get().get<Repository>().getListPhoto() }.isEmpty())
    }
}
