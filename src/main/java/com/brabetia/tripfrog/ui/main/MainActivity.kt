/*
 * Drives MainViewModel from the UI. The permission answer picks a full scan, an update or a plain
 * refresh. LiveData observers push cities, trip points, years and photo snapshots into whichever
 * fragments have views. The period chips, swipes and a two-step date dialog set the view model's
 * period and range and reload it. Bottom navigation replaces the root screen after emptying the
 * back stack, and detail screens are pushed onto it. When the stack empties again,
 * onBackStackChanged restores the chips, title and data. A content observer and a broadcast
 * receiver are registered in onCreate and removed in onDestroy.
 */
package com.brabetia.tripfrog.ui.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import app.permission.PermissionRequest
import app.permission.result.GrantResult
import app.permission.result.PermissionStatus
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.model.PhotoContentObserver
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.model.db.entities.TripCountry
import com.brabetia.tripfrog.model.db.entities.TripPoint
import com.brabetia.tripfrog.ui.main.countries.ShareFragment
import com.brabetia.tripfrog.ui.main.country.StatisticFragment
import com.brabetia.tripfrog.ui.main.date.DateDialogFragment.Companion as DateDialogFactory
import com.brabetia.tripfrog.ui.main.date.OnDateSelectedListener
import com.brabetia.tripfrog.ui.main.map.MapFragment
import com.brabetia.tripfrog.ui.main.photo.PhotoFragment
import com.brabetia.tripfrog.ui.main.photo.detail.PhotoDetailActivity
import com.brabetia.tripfrog.ui.main.photo.host.PhotoHostFragment
import com.brabetia.tripfrog.ui.main.routes.RouteFragment
import com.brabetia.tripfrog.ui.main.statistic.StatisticHostFragment
import com.brabetia.tripfrog.ui.tutorial.TutorialActivity
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.AppPrefs
import com.brabetia.tripfrog.utils.DateUtils
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import kotlinx.android.synthetic.main.activity_main.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.threeten.bp.LocalDate
import java.lang.ref.WeakReference

/**
 * Hosts the statistics, map and routes screens, the period chips above them and the detail
 * screens pushed on the back stack. Scans start only once the photo permission is held.
 */
class MainActivity : AppCompatActivity(), OnDateSelectedListener {
    /**
     * Koin's viewModel keeps one MainViewModel across recreation. Period, range and loaded data
     * live there, while pickCityId and isEditMode go into the saved state.
     */
    private val viewModel: MainViewModel by viewModel()
    /**
     * The same request object starts the prompt and reads its answer in
     * onRequestPermissionsResult.
     */
    private val permissionRequest = PermissionRequest.Builder(Manifest.permission.READ_EXTERNAL_STORAGE).build()

    /** The years the year chips were last built from. */
    var extraChipValues: List<Int> = ArrayList()

    /** True once no scan runs: the share footer is enabled then. */
    var isEditMode = false
        /**
         * Changed only by setEditMode and by the restore in onCreate.
         */
        private set

    /**
     * The latest list from citiesLive or setTripCities, handed to the statistics and map screens.
     */
    private var cities: List<TripCity> = emptyList()
    private var tripCountries: List<TripCountry> = emptyList()
    /**
     * Set only through setFilteredCities; openCityPhotos looks up positions in it.
     */
    private var filteredCities: List<TripCity> = emptyList()
    private var tripPoints: List<TripPoint> = emptyList()
    /**
     * Lower bound for the date dialog; 0 until earliestDateLive reports.
     */
    private var earliestMillis = 0L
    private var periodTitle = ""
    /**
     * The first date of the custom range. It is kept, so the end dialog and the next opening start
     * from it.
     */
    private var customStart: LocalDate? = null
    /**
     * The city a picked image joins. It is saved with the state, because the picker's result can
     * reach a recreated activity.
     */
    private var pickCityId = 0
    private var photoObserver: PhotoContentObserver? = null
    private var tripDaysReceiver: BroadcastReceiver? = null

    private val filterListener = ChipGroup.OnCheckedChangeListener { group, checkedId ->
        val chip = group.findViewById<Chip>(checkedId)
        // Tapping the checked chip unchecks it: the current period stays and its chip is checked
        // again; the custom range's chip asks for another range.
        if (chip != null) onFilterSelected(chip.tag as Int) else {
            checkFilterChip(viewModel.period)
            if (viewModel.period == AppConstants.getModeMap()) showDateDialog(DATE_START)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Started from the launcher before the first scan: the tutorial comes first, and its
        // "Get started" opens this activity again with a plain intent.
        if (savedInstanceState == null && intent.action == Intent.ACTION_MAIN && AppPrefs.isFirstLaunch(this)) {
            startActivity(Intent(this, TutorialActivity::class.java))
            finish()
            return
        }
        setContentView(R.layout.activity_main)
        setSupportActionBar(toolbar_main)
        // Restored before any result arrives, so a picked image still knows its city after
        // recreation.
        pickCityId = savedInstanceState?.getInt(PICK_CITY_KEY) ?: 0
        isEditMode = savedInstanceState?.getBoolean(EDIT_MODE_KEY) ?: false

        // NoPosition marks a period never chosen, and the all-time value becomes the default.
        if (viewModel.period == AppConstants.getNoPosition()) viewModel.period = AppConstants.getModeTimeline()
        // Values and labels pair by index, so the custom range value takes filter_custom_range.
        fixedFilters.forEachIndexed { i, value -> addFilterChip(value, getString(fixedLabels[i])) }
        // This also attaches filterListener for the first time, after the initial check, so the
        // start reports no choice.
        checkFilterChip(viewModel.period)

        bottom_navigation.setOnNavigationItemSelectedListener {
            showScreen(it.itemId)
            true
        }
        supportFragmentManager.addOnBackStackChangedListener { onBackStackChanged() }
        // A recreated activity gets its fragments back, so only a fresh start adds the statistics
        // screen. After recreation, onBackStackChanged sets the chips, title and data for the
        // restored stack.
        if (savedInstanceState == null) showScreen(R.id.nav_statistics) else onBackStackChanged()

        observeViewModel()

        // applicationContext keeps the observer from holding this activity; true also reports
        // changes under descendant URIs.
        photoObserver = PhotoContentObserver(applicationContext).also {
            contentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, it)
        }
        tripDaysReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // Sent when trip days change; it reloads unless a load is already running.
                viewModel.refreshIfNotLoading()
            }
        }.also { registerReceiver(it, IntentFilter(AppConstants.getActionTripDaysUpdated())) }

        // Only on a fresh start; a recreated activity starts no scan or load here.
        if (savedInstanceState == null) requestPhotoPermission()
    }

    override fun onDestroy() {
        // The null-safe calls cover the tutorial path, where onCreate returned before registering
        // either one.
        photoObserver?.let { contentResolver.unregisterContentObserver(it) }
        tripDaysReceiver?.let { unregisterReceiver(it) }
        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putInt(PICK_CITY_KEY, pickCityId)
        outState.putBoolean(EDIT_MODE_KEY, isEditMode)
    }

    private fun observeViewModel() {
        viewModel.modeLive.observe(this, Observer { mode ->
            // The full scan posts its end while still active and clears the flag right after it.
            if (mode == AppConstants.getModeGrid()) window.decorView.post { if (!viewModel.active) onScanFinished() }
        })
        viewModel.scanProgressLive.observe(this, Observer { index ->
            if (!isEditMode) {
                // Example: index 5 of selectedCount 40 fills format_processing_photos with 5 and
                // 40.
                tv_scan_status.text = getString(R.string.format_processing_photos, index, viewModel.selectedCount)
                tv_scan_status.visibility = View.VISIBLE
            }
        })
        viewModel.citiesLive.observe(this, Observer { list ->
            cities = list
            // The all-time title spans the stored photos, so it follows each load.
            periodTitle = viewModel.getPeriodTitle()
            // Only at the root, since a detail screen keeps the subtitle it set through
            // updateToolbar.
            if (supportFragmentManager.backStackEntryCount == 0) supportActionBar?.subtitle = periodTitle
            showCities()
        })
        viewModel.pointsLive.observe(this, Observer { list ->
            tripPoints = list
            showTripPoints()
        })
        viewModel.yearsLive.observe(this, YearsObserver(this))
        viewModel.snapshotLive.observe(this, Observer { snapshot ->
            // Only the shown page of the same city takes the photos.
            (supportFragmentManager.findFragmentByTag(PhotoHostFragment.tagName) as PhotoHostFragment?)
                    ?.currentPhotoFragment?.takeIf { it.snapshot?.cityId == snapshot.cityId }
                    ?.setupPhotoList(ArrayList(snapshot.photos), WeakReference(this))
        })
        viewModel.earliestDateLive.observe(this, Observer { earliestMillis = it })
    }

    /** Hands the cities to the shown screens; one under a detail screen gets them when it comes back. */
    private fun showCities() {
        // The statistics host gets the cities even without a view, while the map is skipped when
        // it has none.
        statisticHost()?.setCities(cities)
        (supportFragmentManager.findFragmentByTag(MapFragment.screenName) as MapFragment?)
                ?.takeIf { it.view != null }?.setCities(cities)
    }

    /**
     * Only a routes screen with a view takes them. showScreen passes tripPoints when it creates
     * one, and onBackStackChanged calls this again when the stack empties.
     */
    private fun showTripPoints() {
        (supportFragmentManager.findFragmentByTag(RouteFragment.tagName) as RouteFragment?)
                ?.takeIf { it.view != null }?.setTripPoints(ArrayList(tripPoints))
    }

    private fun requestPhotoPermission() {
        when (permissionRequest.request(this).value) {
            PermissionStatus.PERMISSION_GRANTED -> startLoading()
            PermissionStatus.PERMISSION_RATIONALE -> permissionRequest.requestOnly(this)
            // Otherwise the system dialog is up and the answer comes to onRequestPermissionsResult.
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Only a granted answer starts loading; any other answer leaves the screens empty until
        // the next fresh start.
        if (permissionRequest.handleResult(this, requestCode, grantResults).value == GrantResult.Companion.granted().value) {
            startLoading()
        }
    }

    /** Runs only with the photo permission held, so a scan never sees an empty gallery by mistake. */
    private fun startLoading() {
        // Checked in order: a first launch scans everything even when the changed flag is also
        // set, and that flag is cleared only on the second branch.
        when {
            AppPrefs.isFirstLaunch(this) -> {
                setEditMode(false)
                viewModel.scanAllPhotos()
            }
            AppPrefs.isPhotosChanged(this) -> {
                AppPrefs.setPhotosChanged(this, false)
                setEditMode(false)
                viewModel.updatePhotos()
            }
            else -> {
                // No scan runs here, so edit mode starts at once; the scanning branches reach it
                // through onScanFinished.
                setEditMode(true)
                viewModel.refreshIfNotLoading()
            }
        }
        // All three branches reload the lower bound of the date dialog.
        viewModel.loadEarliestDate()
    }

    private fun onScanFinished() {
        tv_scan_status.visibility = View.GONE
        setEditMode(true)
        // Not refreshIfNotLoading: a load started by a trip-days broadcast mid-scan may still run
        // on partial data.
        viewModel.reloadForPeriod()
        viewModel.loadEarliestDate()
    }

    private fun setEditMode(editMode: Boolean) {
        isEditMode = editMode
        // Only statistics pages that have a view are told to refresh their countries.
        statisticHost()?.childFragmentManager?.fragments?.filterIsInstance<StatisticFragment>()
                ?.filter { it.view != null }?.forEach { it.refreshCountries() }
    }

    private fun statisticHost() =
            supportFragmentManager.findFragmentByTag(StatisticHostFragment.tag) as StatisticHostFragment?

    // Period filters

    private val fixedFilters
        get() = listOf(AppConstants.getPositionFirst(), AppConstants.getModeGrid(), AppConstants.getModeList(),
                AppConstants.getModeMap(), AppConstants.getModeTimeline())

    private val fixedLabels = listOf(R.string.filter_this_week, R.string.filter_this_month,
            R.string.filter_last_month, R.string.filter_custom_range, R.string.filter_all_time)

    private fun addFilterChip(value: Int, label: String) {
        val chip = layoutInflater.inflate(R.layout.chip_filter, chip_group_filters, false) as Chip
        chip.id = View.generateViewId()
        chip.text = label
        chip.tag = value
        chip_group_filters.addView(chip)
    }

    /** Checks the chip of the given value without reporting it as a new choice. */
    private fun checkFilterChip(value: Int) {
        // With the listener detached, check() cannot call onFilterSelected and reload. A value
        // with no chip leaves the group unchanged.
        chip_group_filters.setOnCheckedChangeListener(null)
        (0 until chip_group_filters.childCount).map { chip_group_filters.getChildAt(it) }
                .firstOrNull { it.tag == value }?.let { chip_group_filters.check(it.id) }
        chip_group_filters.setOnCheckedChangeListener(filterListener)
    }

    /** Replaces the year chips after the fixed ones and keeps the chosen period checked. */
    fun rebuildFilterChips(years: List<Int>) {
        chip_group_filters.setOnCheckedChangeListener(null)
        chip_group_filters.clearCheck()
        // Keeps the fixed chips and removes everything after them; with five fixed and three year
        // chips, three are removed starting at index 5. The listener is off, so neither the clear
        // nor the removals report a choice.
        chip_group_filters.removeViews(fixedFilters.size, chip_group_filters.childCount - fixedFilters.size)
        years.forEach { addFilterChip(it, it.toString()) }
        // If the chosen year has no chip in the new list, no chip stays checked.
        checkFilterChip(viewModel.period)
    }

    private fun onFilterSelected(value: Int) {
        // The custom range only opens the dialog; the period changes when the end date arrives in
        // onDateSelected.
        if (value == AppConstants.getModeMap()) {
            showDateDialog(DATE_START)
        } else {
            viewModel.period = value
            viewModel.reloadForPeriod()
        }
    }

    // The custom range needs two dates, so swipes step over it.
    private fun stepFilter(step: Int) {
        // With years 2019 and 2020 appended, stepping +1 from 2020 clamps to 2020 and nothing
        // reloads. From the custom range, indexOf gives -1, so +1 lands on index 0 and -1 is
        // clamped to 0 as well.
        val values = (fixedFilters + extraChipValues).filter { it != AppConstants.getModeMap() }
        val index = (values.indexOf(viewModel.period) + step).coerceIn(0, values.size - 1)
        if (values[index] != viewModel.period) {
            // checkFilterChip reports no choice, so the selection is applied explicitly on the
            // next line.
            checkFilterChip(values[index])
            onFilterSelected(values[index])
        }
    }

    fun selectPreviousFilter() = stepFilter(-1)

    fun selectNextFilter() = stepFilter(1)

    private fun showDateDialog(type: Int) {
        // Opens on the start already chosen, or today; earliestMillis bounds the earliest
        // selectable date. The dialog holds this activity only through a WeakReference.
        DateDialogFactory.newInstance(customStart ?: LocalDate.now(), type, earliestMillis).apply {
            setListener(WeakReference<OnDateSelectedListener>(this@MainActivity))
        }.show(supportFragmentManager, DateDialogFactory.tag)
    }

    /**
     * The two dates may come in either order: the 20th followed by the 10th stores the 10th as
     * start and the 20th as end. customStart stays set afterwards.
     */
    override fun onDateSelected(date: LocalDate, type: Int) {
        if (type == DATE_START) {
            customStart = date
            showDateDialog(DATE_END)
            return
        }
        // customStart is null only if no start was picked, and then the range is the one day.
        val start = customStart ?: date
        viewModel.startMillis = DateUtils.localDateToMillis(if (start.isAfter(date)) date else start)
        viewModel.endMillis = DateUtils.localDateToMillis(if (start.isAfter(date)) start else date)
        viewModel.period = AppConstants.getModeMap()
        viewModel.reloadForPeriod()
    }

    // Screens

    private fun showScreen(itemId: Int) {
        // Empties the back stack first, so the new root replaces any detail screen. A new map or
        // routes screen gets the current data when it is created.
        supportFragmentManager.popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE)
        val fragment: Fragment
        val tag: String
        // Any other id, including nav_statistics, shows the statistics host.
        when (itemId) {
            R.id.nav_map -> {
                fragment = MapFragment.newInstance(cities)
                tag = MapFragment.screenName
            }
            R.id.nav_routes -> {
                fragment = RouteFragment.newInstance(tripPoints)
                tag = RouteFragment.tagName
            }
            else -> {
                fragment = StatisticHostFragment()
                tag = StatisticHostFragment.tag
            }
        }
        supportFragmentManager.beginTransaction().replace(R.id.main_container, fragment, tag).commit()
    }

    private fun showDetail(fragment: Fragment, tag: String) {
        // The tag names the back-stack entry, so back or the up arrow returns to the root and
        // fires onBackStackChanged.
        supportFragmentManager.beginTransaction()
                .replace(R.id.main_container, fragment, tag)
                .addToBackStack(tag)
                .commit()
    }

    private fun onBackStackChanged() {
        // The chips and bottom bar show only at the root. There the title and data are restored,
        // since showCities and showTripPoints skipped screens without a view while a detail screen
        // was on top.
        val top = supportFragmentManager.backStackEntryCount == 0
        scroll_filters.visibility = if (top) View.VISIBLE else View.GONE
        bottom_navigation.visibility = if (top) View.VISIBLE else View.GONE
        if (top) {
            supportActionBar?.setDisplayHomeAsUpEnabled(false)
            supportFragmentManager.findFragmentById(R.id.main_container)?.tag?.let { showScreenTitle(it) }
            showCities()
            showTripPoints()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // The up arrow behaves exactly like back.
        onBackPressed()
        return true
    }

    /**
     * Shows the title of the screen with this tag; a detail screen keeps the title it set. Posted,
     * since the statistics page calls this while its pager is laid out, where a new title would
     * keep the old one's width.
     */
    fun updateToolbarTitle(tag: String) {
        toolbar_main.post { showScreenTitle(tag) }
    }

    private fun showScreenTitle(tag: String) {
        // A detail screen keeps its own title.
        if (supportFragmentManager.backStackEntryCount > 0) return
        // Any tag other than the map and routes names counts as statistics.
        val itemId = when (tag) {
            MapFragment.screenName -> R.id.nav_map
            RouteFragment.tagName -> R.id.nav_routes
            else -> R.id.nav_statistics
        }
        val item = bottom_navigation.menu.findItem(itemId)
        // Keeps the bottom bar's checked item in step with the title.
        item.isChecked = true
        supportActionBar?.title = item.title
        supportActionBar?.subtitle = periodTitle
    }

    /** A detail screen's title, status and period; it offers the way back unless the status is done. */
    fun updateToolbar(title: String, status: Int, period: String = "") {
        supportActionBar?.title = title
        supportActionBar?.subtitle = period
        supportActionBar?.setDisplayHomeAsUpEnabled(status != AppConstants.getStatusDone())
    }

    fun getTripCities(): List<TripCity> = cities

    fun setTripCities(list: List<TripCity>) {
        // Replaces the list without pushing it to any screen; the next showCities does that.
        cities = list
    }

    fun setTripCountries(list: List<TripCountry>) {
        tripCountries = list
    }

    fun setFilteredCities(list: List<TripCity>) {
        filteredCities = list
    }

    fun openPhotoDetail(photos: ArrayList<Photo>, position: Int) {
        // An unbound holder reports -1.
        if (position !in photos.indices) return
        startActivity(Intent(this, PhotoDetailActivity::class.java)
                .putParcelableArrayListExtra(PhotoDetailActivity.listPhotosKey, photos)
                .putExtra(PhotoDetailActivity.positionToOpenKey, position))
    }

    /**
     * Widens the id and goes to the Long overload.
     */
    fun openCityPhotos(cityId: Int, tag: String) = openCityPhotos(cityId.toLong(), tag)

    /**
     * From the statistics: that city's photo pages. From an empty photo page: a picked image is
     * added to that city.
     */
    fun openCityPhotos(cityId: Long, tag: String) {
        if (tag == PhotoFragment.tagName) {
            // The city is stored before the picker opens, since its answer comes later in
            // onActivityResult.
            pickCityId = cityId.toInt()
            startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICK_PHOTO)
            return
        }
        // Cities without country data are removed before the lookup, so the position refers to
        // this filtered list. A city missing from it opens nothing.
        val list = ArrayList(filteredCities.filterNot { it.countryCode == AppConstants.getNoDataValue() })
        val position = list.indexOfFirst { it.id == cityId }
        if (position >= 0) showDetail(PhotoHostFragment.newCityInstance(list, position, tag), PhotoHostFragment.tagName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        if (requestCode != REQUEST_PICK_PHOTO || resultCode != RESULT_OK || uri == null) return
        // DATA yields the picked image's file path. A null cursor or an empty one adds nothing,
        // and use closes the cursor.
        contentResolver.query(uri, arrayOf(MediaStore.Images.Media.DATA), null, null, null)?.use {
            if (it.moveToFirst()) viewModel.addPhotoToTrip(it.getString(0), pickCityId)
        }
    }

    fun showCityFragment(position: Int, tag: String) {
        // The fragment gets its own copy of the trip points, not the activity's list.
        showDetail(PhotoHostFragment.newPointInstance(ArrayList(tripPoints), position, tag), PhotoHostFragment.tagName)
    }

    fun openCountryPicker() {
        showDetail(ShareFragment.newInstance(ArrayList(tripCountries), viewModel.getPeriodTitle()), ShareFragment.LOG_TAG)
    }

    companion object {
        private const val DATE_START = 0
        private const val DATE_END = 1
        /**
         * Matched in onActivityResult to tell the picker's answer from any other.
         */
        private const val REQUEST_PICK_PHOTO = 44
        private const val PICK_CITY_KEY = "pick_city_id"
        private const val EDIT_MODE_KEY = "edit_mode"
    }
}
