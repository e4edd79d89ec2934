/*
 * Holds the main screen's LiveData state and starts each load as a separate job on one coroutine
 * scope, which onCleared cancels. A selected period code is turned into a millisecond range: a
 * year value maps to that calendar year, and several AppConstants codes map to week, month or
 * stored ranges. The loading flag is set by reloadForPeriod and read by refreshIfNotLoading. The
 * city cache is searched by a tolerance scan rather than a key lookup.
 */
package com.brabetia.tripfrog.ui.main

import android.text.TextUtils
import android.util.Log
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.brabetia.tripfrog.model.Repository
import com.brabetia.tripfrog.model.db.entities.City
import com.brabetia.tripfrog.model.db.entities.PhotoSnapshot
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.model.db.entities.TripDay
import com.brabetia.tripfrog.model.db.entities.TripPoint
import com.brabetia.tripfrog.utils.DateUtils.localDateToEpochMillis
import com.brabetia.tripfrog.utils.AppConstants.getModeGrid
import com.brabetia.tripfrog.utils.AppConstants.getModeList
import com.brabetia.tripfrog.utils.AppConstants.getModeMap
import com.brabetia.tripfrog.utils.AppConstants.getModeTimeline
import com.brabetia.tripfrog.utils.AppConstants.getNoPosition
import com.brabetia.tripfrog.utils.AppConstants.getPositionFirst
import com.brabetia.tripfrog.utils.AppConstants.getTypeHeader
import com.brabetia.tripfrog.utils.AppConstants.getTypePhoto
import java.io.File
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.threeten.bp.LocalDate
import org.threeten.bp.temporal.WeekFields

/**
 * The scope and cache are constructor parameters so callers can supply their own; the defaults are
 * a Main-dispatcher scope and an empty HashMap.
 */
class MainViewModel @JvmOverloads constructor(val repository: Repository, scope: CoroutineScope = CoroutineScope(Dispatchers.Main), val cache: MutableMap<FloatArray, City> = HashMap()) : ViewModel() {
    val tag = "MainViewModel"
    var modeLive = MutableLiveData<Int>()
    var scanProgressLive = MutableLiveData<Int>()
    var citiesLive = MutableLiveData<List<TripCity>>()
    var pointsLive = MutableLiveData<List<TripPoint>>()
    val snapshotLive = MutableLiveData<PhotoSnapshot>()
    var yearsLive = MutableLiveData<List<Int>>()
    val earliestDateLive = MutableLiveData<Long>()
    /**
     * Every load method launches on this scope, so cancelling it in onCleared stops all pending
     * loads together.
     */
    private val scope: CoroutineScope = scope
    /**
     * Last range computed by reloadForPeriod; periodStartMillis and periodEndMillis return these
     * unchanged for getModeMap.
     */
    var startMillis: Long = 0
    var endMillis: Long = 0
    var active: Boolean = false
    var selectedCount = 0
    /**
     * Either one of the AppConstants codes or a plain year such as 2019.
     */
    var period = getNoPosition()
    /**
     * Atomic, so refreshIfNotLoading can read it from any thread.
     */
    var loading = AtomicBoolean(false)

    override fun onCleared() {
        super.onCleared()
        scope.cancel()
    }

    private fun fileExists(path: String): Boolean = File(path).exists()

    private fun periodStartMillis(period: Int): Long {
        val date: LocalDate = when {
            // Start of the current week, where day 1 follows the default locale's week definition.
            period == getPositionFirst() -> LocalDate.now().with(WeekFields.of(Locale.getDefault()).dayOfWeek(), 1L)
            period == getModeGrid() -> LocalDate.now().withDayOfMonth(1)
            // First day of the previous month; for example, any day in March gives February 1.
            period == getModeList() -> LocalDate.now().withDayOfMonth(1).minusMonths(1)
            period == getModeMap() -> return startMillis
            else -> LocalDate.of(period, 1, 1)
        }
        return localDateToEpochMillis(date)
    }

    private fun periodEndMillis(period: Int): Long {
        val date: LocalDate = when {
            period == getPositionFirst() || period == getModeGrid() -> LocalDate.now()
            // For the current year the range ends today rather than December 31.
            period == LocalDate.now().year -> LocalDate.now()
            period == getModeMap() -> return endMillis
            // Last day of the previous month, which lengthOfMonth makes 28, 29, 30 or 31 as
            // needed.
            period == getModeList() -> LocalDate.now().minusMonths(1).let { it.withDayOfMonth(it.lengthOfMonth()) }
            else -> LocalDate.of(period, 12, 31)
        }
        return localDateToEpochMillis(date)
    }

    fun getPeriodTitle(): String {
        val formatDate = SimpleDateFormat("MM/dd/yyyy")
        val monthDateFormat = SimpleDateFormat("MMMM", Locale.US)
        return when {
            period == getModeTimeline() -> {
                // runBlocking makes the calling thread wait until the formatter returns a string.
                runBlocking { DateStringFormatter(this@MainViewModel, formatDate)() }
            }
            period == getModeGrid() -> monthDateFormat.format(Calendar.getInstance().time)
            // Calendar.add with -1 rolls the year back as well, so in January this gives December.
            period == getModeList() -> monthDateFormat.format(Calendar.getInstance().apply { add(Calendar.MONTH, -1) }.time)
            // Produces a range such as "03/04/2024 - 03/10/2024".
            period == getPositionFirst() || period == getModeMap() -> "${formatDate.format(Date(periodStartMillis(period)))} - ${formatDate.format(Date(periodEndMillis(period)))}"
            else -> period.toString()
        }
    }

    fun reloadForPeriod() {
        // The flag is set before any work is launched, so a refreshIfNotLoading call made at the
        // same time is skipped.
        loading.set(true)
        val (from, to) = when (period) {
            // These codes load everything up to now and leave startMillis and endMillis untouched.
            getNoPosition(), getModeTimeline() -> 0L to System.currentTimeMillis()
            else -> {
                // periodStartMillis is called before startMillis is reassigned, so for getModeMap
                // it returns the previous value.
                startMillis = periodStartMillis(period)
                endMillis = periodEndMillis(period)
                startMillis to endMillis
            }
        }
        loadPhotosInRange(from, to)
    }

    // Returns the cached city whose coordinates lie within 0.2 of the given ones.
    fun findCity(latitude: Float, longitude: Float): City? =
        if (cache.isEmpty()) null
        else cache.keys.firstOrNull { closeEnough(it[0], latitude) && closeEnough(it[1], longitude) }?.let { cache[it] }

    /**
     * Both bounds are inclusive: input 10.0 accepts cached values from 9.8 to 10.2.
     */
    private fun closeEnough(cached: Float, input: Float, threshold: Double = 0.2): Boolean =
        cached >= input - threshold && cached <= input + threshold

    suspend fun deleteMissingPhotos() {
        // Only the query runs on IO; the file existence checks run on the caller's dispatcher
        // after withContext returns.
        val orphans = withContext(Dispatchers.IO) { repository.getAllPhotos() }.filter { !fileExists(it.path) }
        // Returns early so the repository is never asked to delete an empty list.
        if (orphans.isEmpty()) return
        repository.deletePhotos(orphans)
        Log.d(tag, "delete photos $orphans")
    }

    fun loadCityPhotos(cityId: Int) {
        scope.launch { CityPhotosLoader(this@MainViewModel, cityId)() }
    }

    fun loadPhotosInRange(startMillis: Long, endMillis: Long) {
        scope.launch { PeriodDataLoader(this@MainViewModel, startMillis, endMillis)() }
    }

    fun loadCitiesForDays(startMillis: Long, endMillis: Long, selectedDays: List<TripDay>?) {
        scope.launch { TripCitiesByDatesCoroutine(this@MainViewModel, selectedDays, startMillis, endMillis)() }
    }

    fun addPhotoToTrip(filePath: String?, cityId: Int) {
        // A null or empty path, or a cityId of zero or less, is ignored without launching
        // anything.
        if (!TextUtils.isEmpty(filePath) && cityId > 0) scope.launch { SavePhotoFromPathCoroutine(this@MainViewModel, filePath, cityId)(this) }
    }

    fun loadTripPoints(tripDays: List<TripDay>?) {
        scope.launch { TripPointsCoroutine(this@MainViewModel, tripDays)(this) }
    }

    fun scanAllPhotos() {
        active = true
        // Assigning value directly has to happen on the main thread, and it happens before the
        // scan is launched so observers see the mode first.
        modeLive.value = getTypePhoto()
        scope.launch { ScanAllPhotos(this@MainViewModel, this).run() }
    }

    fun refreshIfNotLoading() {
        // Nothing is launched while the flag is set.
        if (!loading.get()) scope.launch { TempDataLoader(this@MainViewModel)() }
    }

    fun loadEarliestDate() {
        scope.launch { EarliestDateLoader(this@MainViewModel)() }
    }

    fun updatePhotos() {
        // The mode switches to the header type before the update job starts.
        modeLive.value = getTypeHeader()
        scope.launch { PhotoUpdateCoroutine(this@MainViewModel)(this) }
    }

    fun loadYears() {
        scope.launch { YearsCoroutine(this@MainViewModel)() }
    }
}
