/*
 * Exercises MainViewModel, taken from Koin, against JPEGs that TestPhotos offers through
 * MediaStore. Tests add photos through the paris and berlin helpers, run scan() to completion, and
 * then check what the view model posts to its LiveData fields or stores in the repository. The
 * period field is set before reloadForPeriod or getPeriodTitle, and those calls read it to choose
 * their bounds and title. tearDown closes the Koin-provided database and then stops Koin.
 */
package com.brabetia.tripfrog.ui.main

import com.brabetia.tripfrog.TestPhotos
import com.brabetia.tripfrog.model.db.AppDatabase
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.AppPrefs
import com.brabetia.tripfrog.utils.DateUtils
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.LocalDate

/** MainViewModel from Koin, scanning JPEGs offered through MediaStore. */
@RunWith(RobolectricTestRunner::class)
class MainViewModelTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Being lazy, the view model is resolved inside each test, after Koin has started, and then
     * reused for the rest of that test.
     */
    private val vm by lazy { KoinContextHandler.get().get<MainViewModel>() }

    @Before
    fun setUp() = TestPhotos.offer()

    @After
    fun tearDown() {
        KoinContextHandler.get().get<AppDatabase>().close()
        stopKoin()
    }

    /**
     * Converts an ISO date such as "2023-05-01" into the millis form that trip points and period
     * bounds are compared in.
     */
    private fun day(date: String) = DateUtils.localDateToEpochMillis(LocalDate.parse(date))

    /**
     * The date is passed in colon form, such as "2023:05:01", and joined with a fixed morning
     * time.
     */
    private fun paris(name: String, date: String) = TestPhotos.add(name, "$date 10:00:00", 48.8566, 2.3522)
    private fun berlin(name: String, date: String) = TestPhotos.add(name, "$date 10:00:00", 52.52, 13.405)

    private fun scan() {
        vm.scanAllPhotos()
        // scanAllPhotos returns before the scan finishes, so the test waits until active turns
        // false.
        TestPhotos.idleUntil { !vm.active }
    }

    /**
     * runBlocking reads the repository synchronously; the expected lists also fix the order in
     * which photos are returned.
     */
    private fun storedCities() = runBlocking { vm.repository.getListPhoto() }.map { it.city }

    @Test
    fun fullScanStoresGeotaggedPhotosUnderTheirNearestCities() {
        paris("paris", "2023:05:01")
        TestPhotos.add("no-gps", "2023:05:02 10:00:00", null, null)
        berlin("berlin", "2023:05:03")
        assertTrue(AppPrefs.isFirstLaunch(app))
        scan()
        // The photo without GPS is not stored, so only the two geotagged cities remain.
        assertEquals(listOf("Paris", "Berlin"), storedCities())
        // Progress counts all three offered photos, including the one that was not stored.
        assertEquals(3, vm.scanProgressLive.value)
        assertEquals(AppConstants.getModeGrid(), vm.modeLive.value)
        assertFalse(AppPrefs.isFirstLaunch(app))
        // A gallery that can't be read deletes none of the stored photos.
        TestPhotos.unreadable = true
        scan()
        assertEquals(listOf("Paris", "Berlin"), storedCities())
    }

    @Test
    fun updateScanAddsNewPhotosAndDropsVanishedFiles() {
        val gone = paris("paris", "2023:05:01")
        berlin("berlin", "2023:05:03")
        scan()
        TestPhotos.add("rome", "2023:05:05 10:00:00", 41.8919, 12.5113)
        gone.delete()
        // The file is deleted and also removed from the offered list, so MediaStore stops listing
        // it as well.
        TestPhotos.images.removeAll { it.first == gone }
        vm.updatePhotos()
        // updatePhotos posts the header mode at once, before any work is done, and posts the grid
        // mode once the update has finished.
        assertEquals(AppConstants.getTypeHeader(), vm.modeLive.value)
        TestPhotos.idleUntil { vm.modeLive.value == AppConstants.getModeGrid() }
        assertEquals(listOf("Berlin", "Rome"), storedCities())
    }

    @Test
    fun yearPeriodPostsCitiesWithSharesAndMergedTripPoints() {
        paris("p1", "2023:05:01")
        paris("p1b", "2023:05:01")
        paris("p2", "2023:05:02")
        berlin("b3", "2023:05:03")
        berlin("b4", "2023:05:04")
        scan()
        vm.period = 2023
        // A year number such as 2023 works as a period code.
        vm.reloadForPeriod()
        TestPhotos.idleUntil { vm.citiesLive.value != null && vm.pointsLive.value != null && !vm.loading.get() }
        val cities = vm.citiesLive.value!!.associateBy { it.cityName }
        assertEquals(setOf("Paris", "Berlin", ""), cities.keys)
        // Paris has 3 of the 5 photos, so its share is 60%; the shares, including the empty-named
        // entry, add up to 100.
        assertEquals(60f, cities.getValue("Paris").percentage, 1e-3f)
        assertEquals(100f, cities.values.sumOf { it.percentage.toDouble() }.toFloat(), 1e-3f)
        // Berlin's photos fall on May 3 and 4, which is two days.
        assertEquals(2.0, cities.getValue("Berlin").days, 1e-9)
        // The empty-named entry counts 2023's days without a trip: 365 minus the 4 distinct photo
        // days from May 1 to May 4.
        assertEquals(365.0 - 4, cities.getValue("").days, 1e-9)
        val points = vm.pointsLive.value!!
        assertEquals(listOf("Paris", "Berlin"), points.map { it.city })
        // Paris's photos from May 1 and May 2 form a single trip point with those dates as its
        // bounds.
        assertEquals(listOf(day("2023-05-01"), day("2023-05-02")), listOf(points[0].dateFrom, points[0].dateTo))
        // Paris's point holds both May 1 photos plus the May 2 photo, which makes 3 photos.
        assertEquals(listOf(3, 2), points.map { it.listPhoto.size })
    }

    @Test
    fun snapshotPostsTheYearsAndReloadTripsTheEarliestDate() {
        paris("old", "2022:08:10")
        berlin("new", "2023:05:03")
        scan()
        vm.loadYears()
        vm.loadEarliestDate()
        TestPhotos.idleUntil { vm.yearsLive.value != null && vm.earliestDateLive.value != null }
        assertEquals(listOf(2022, 2023), vm.yearsLive.value)
        assertEquals(day("2022-08-10"), vm.earliestDateLive.value)
        vm.period = AppConstants.getModeTimeline()
        // The timeline title runs from the earliest photo to the latest, month first: 08/10/2022
        // to 05/03/2023.
        assertEquals("08/10/2022 - 05/03/2023", vm.getPeriodTitle())
    }

    @Test
    fun photoAddedToACityIsPostedInThatCitysSnapshot() {
        // The city is looked up by coordinates without any scan having run, and !! fails the test
        // if none is found.
        val paris = runBlocking { vm.repository.getCityByCoordinates(48.8566f, 2.3522f) }!!
        val file = TestPhotos.add("picked", "2023:06:01 12:00:00", null, null)
        // The window is a single day, June 10, while the picked photo is dated June 1.
        vm.startMillis = day("2023-06-10")
        vm.endMillis = day("2023-06-10")
        vm.addPhotoToTrip(file.path, paris.id)
        TestPhotos.idleUntil { vm.snapshotLive.value != null }
        val snapshot = vm.snapshotLive.value!!
        assertEquals(paris.id, snapshot.cityId)
        assertEquals(listOf(file.path), snapshot.photos.map { it.path })
        // The picked JPEG is 16 wide and 12 high.
        assertEquals(12 to 16, snapshot.photos.single().let { it.length to it.width })
    }

    @Test
    fun periodCodesSetTheirBounds() {
        val firstOfMonth = LocalDate.now().withDayOfMonth(1)
        vm.period = AppConstants.getModeGrid()
        vm.reloadForPeriod()
        // Grid mode covers the first of the current month through today.
        assertEquals(DateUtils.localDateToEpochMillis(firstOfMonth) to DateUtils.localDateToEpochMillis(LocalDate.now()), vm.startMillis to vm.endMillis)
        vm.period = AppConstants.getModeList()
        vm.reloadForPeriod()
        // List mode covers all of the previous month, from its first day to the day before this
        // month's first.
        assertEquals(DateUtils.localDateToEpochMillis(firstOfMonth.minusMonths(1)) to DateUtils.localDateToEpochMillis(firstOfMonth.minusDays(1)), vm.startMillis to vm.endMillis)
        vm.period = 2021
        vm.reloadForPeriod()
        // A year code covers January 1 through December 31 of that year.
        assertEquals(day("2021-01-01") to day("2021-12-31"), vm.startMillis to vm.endMillis)
        assertEquals("2021", vm.getPeriodTitle())
        // Waiting here lets the loads started by these reloads finish before tearDown closes the
        // database.
        TestPhotos.idleUntil { !vm.loading.get() }
    }
}
