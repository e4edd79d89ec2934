/*
 * Tests the Room database and Repository that Koin provides. They are fetched lazily, so each test
 * gets the graph of its own application. Helpers turn ISO dates into epoch millis and build Photo
 * rows for cities found by coordinates. The tests cover migrating the bundled file, lookup by
 * period and city, per-city durations, deleting unused photos with their trip days, and keeping
 * trip days with a higher source type.
 */
package com.brabetia.tripfrog.model

import android.database.sqlite.SQLiteDatabase
import com.brabetia.tripfrog.di.NetworkModuleKt
import com.brabetia.tripfrog.model.db.AppDatabase
import com.brabetia.tripfrog.model.db.entities.City
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.model.db.entities.TripDay
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.DateUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.threeten.bp.LocalDate

/** The database as Koin builds it from the bundled asset, and the Repository over it. */
@RunWith(RobolectricTestRunner::class)
class DataLayerTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * The lookup is lazy so it runs inside a test, after the application has started Koin.
     * tearDown closes the database before stopping Koin.
     */
    private val db by lazy { KoinContextHandler.get().get<AppDatabase>() }
    private val repository by lazy { KoinContextHandler.get().get<Repository>() }

    @After
    fun tearDown() {
        db.close()
        stopKoin()
    }

    private fun day(date: String) = DateUtils.localDateToEpochMillis(LocalDate.parse(date))

    /**
     * The photo and city coordinates are both the city's own. date is a var, so tests can shift it
     * by hours.
     */
    private fun photo(city: City, date: String, path: String) = Photo(city.country, city.countryCode, city.name,
        city.id.toLong(), day(date), 2023, path, city.latitude, city.longitude, city.latitude, city.longitude, 0, 0, 1)

    /**
     * The query runs on Dispatchers.IO, off the Robolectric main thread, with the same day as both
     * start and end.
     */
    private suspend fun tripDays(date: String) = withContext(Dispatchers.IO) { repository.getTripDaysByDate(day(date), day(date)) }

    private suspend fun paris() = repository.getCityByCoordinates(48.8566f, 2.3522f)!!
    private suspend fun berlin() = repository.getCityByCoordinates(52.52f, 13.405f)!!

    @Test
    fun bundledVersion1FileIsMigratedWithTripDaysOfDatedPhotos() = runBlocking {
        // The asset is copied before the lazy database is opened, so the migration sees the rows
        // inserted below.
        NetworkModuleKt.copyDatabaseFromAssets(app, "app-db_2.sqlite")
        SQLiteDatabase.openDatabase(app.getDatabasePath("app-db_2.sqlite").path, null, 0).use {
            assertEquals(1, it.version)
            val insert = "INSERT INTO photos (country, countryCode, city, cityId, date, year, path, latitude, longitude," +
                " cityLatitude, cityLongitude, length, width, orientation) VALUES ('France', 'FR', 'Paris', 7, ?, 2023, ?, 48.8, 2.3, 48.85, 2.35, 0, 0, 1)"
            it.execSQL(insert, arrayOf<Any>(day("2023-05-01"), "/dated.jpg"))
            it.execSQL(insert, arrayOf<Any>(0L, "/undated.jpg"))
        }
        // Opening migrates 1 -> 2 and Room validates the schema (a mismatch throws).
        val days = tripDays("2023-05-01")
        assertEquals(listOf("2023-05-01"), days.map { it.dateString })
        assertEquals(7, days.single().cityId)
        assertEquals(2, withContext(Dispatchers.IO) { db.openHelper.readableDatabase.version })
        // The last country code is dropped, and what remains must be FR alone, taken from the
        // migrated photos.
        assertEquals(listOf("FR"), repository.getCountryCodes().dropLast(1))
    }

    @Test
    fun insertedPhotoAndItsTripDayAreFoundByPeriodAndCity() = runBlocking {
        val paris = paris()
        assertEquals("Paris" to "FR", paris.name to paris.countryCode)
        repository.insertPhoto(photo(paris, "2023-05-01", "/p1.jpg"))
        val start = day("2023-05-01")
        // The range runs from the day's start to DateUtils' day end, so a photo at day start is
        // found. The zero-length Berlin range must find nothing.
        val found = repository.getListPhotoForPeriodAndCity(start, DateUtils.getDayEndMillis(start), paris.id)
        assertEquals(listOf("/p1.jpg"), found.map { it.path })
        assertTrue(found.single().id > 0)
        assertTrue(repository.getListPhotoForPeriodAndCity(start, start, berlin().id).isEmpty())
        // The photo insert also made a trip day for Paris on that date.
        assertEquals(paris.id, tripDays("2023-05-01").single().cityId)
    }

    @Test
    fun tripCityDurationsSplitASharedDayAndCountDaysWithoutPhotos() = runBlocking {
        val paris = paris()
        val berlin = berlin()
        val hour = 3_600_000L
        // On May 2 Paris comes back after Berlin: each still holds half of that day.
        listOf(photo(paris, "2023-05-01", "/a"), photo(paris, "2023-05-02", "/b"), photo(paris, "2023-05-02", "/c"),
            photo(berlin, "2023-05-02", "/d").apply { date += hour }, photo(paris, "2023-05-02", "/f").apply { date += 2 * hour },
            photo(berlin, "2023-05-03", "/e")).forEach { repository.insertPhoto(it) }
        val durations = db.photoDao().getTripCityDurations(day("2023-05-01"), day("2023-05-04"))
        // Worked: May 1 is all Paris (1). May 2 is shared and split 0.5 each. May 3 is all Berlin
        // (1). That gives 1.5 each, and photo-less May 4 counts 1.0 under the invalid-timestamp
        // key.
        assertEquals(1.5, durations[paris.id.toLong()]!!, 1e-9)
        assertEquals(1.5, durations[berlin.id.toLong()]!!, 1e-9)
        assertEquals(1.0, durations[AppConstants.getInvalidTimestamp()]!!, 1e-9)
    }

    @Test
    fun unusedPhotosAreDeletedAndTheirTripDayOnlyWithTheDaysLastPhoto() = runBlocking {
        val paris = paris()
        val kept = photo(paris, "2023-05-01", "/kept.jpg")
        repository.insertPhoto(kept)
        repository.insertPhoto(photo(paris, "2023-05-01", "/other.jpg"))
        repository.insertPhoto(photo(berlin(), "2023-05-01", "/berlin.jpg"))
        // Only kept is listed, so other.jpg and berlin.jpg are deleted. Paris' day stays because
        // kept is still dated that day.
        repository.deleteUnUsedPhotos(listOf(kept))
        assertEquals(listOf("/kept.jpg"), repository.getListPhoto().map { it.path })
        // Berlin's day goes with its last photo, though Paris still has one that day.
        assertEquals(listOf(paris.id), tripDays("2023-05-01").map { it.cityId })
        // An empty keep list deletes every photo and, with the last one, Paris' trip day.
        repository.deleteUnUsedPhotos(emptyList())
        assertTrue(repository.getListPhoto().isEmpty())
        assertTrue(tripDays("2023-05-01").isEmpty())
    }

    @Test
    fun tripDayOfAHigherSourceTypeIsNeitherReplacedNorDeletedByPhotos() = runBlocking {
        val paris = paris()
        // With sourceType 1, this day's city name survives both the photo insert for the same city
        // and date and the deletion of every photo.
        val manual = TripDay(day("2023-05-01"), "2023-05-01", 2023, paris.id, "Paris (manual)", "FR", sourceType = 1)
        withContext(Dispatchers.IO) { db.tripDaysDao().insert(manual) }
        repository.insertPhoto(photo(paris, "2023-05-01", "/p.jpg"))
        repository.deleteUnUsedPhotos(emptyList())
        assertEquals(listOf("Paris (manual)"), tripDays("2023-05-01").map { it.cityName })
    }
}
