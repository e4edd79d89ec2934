/*
 * Keeps the photo, city and trip-day tables consistent through the database's DAOs. Inserting a
 * photo also stores a trip day for that photo's date and city, and a broadcast goes out when that
 * trip day is new. Deleting unused photos removes a trip day only when no photo of that city
 * remains on that day. Most other methods pass straight through to one DAO call, and several
 * bridge continuation-taking DAO methods into suspend functions.
 */
package com.brabetia.tripfrog.model

import android.content.Context
import android.content.Intent
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.model.db.AppDatabase
import com.brabetia.tripfrog.model.db.entities.City
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.model.db.entities.TripDay
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Within this class, context is used only to send the trip-days-updated broadcast, and db serves
 * every query.
 */
class Repository(
    val context: Context,
    val db: AppDatabase,
    val firebase: FirebaseDatabase
) {
    val TAG = "Repository"
    var configListener: ValueEventListener? = null

    suspend fun insertPhoto(photo: Photo) {
        db.photoDao().insert(photo)
        // The trip day is derived only after the photo row is written, and that work runs on the
        // IO dispatcher.
        withContext(Dispatchers.IO) { saveTripDayFromPhoto(photo) }
    }

    suspend fun getListPhotoForPeriod(startDate: Long, endDate: Long): List<Photo> {
        return db.photoDao().getPeriodPhotosOrderByDate(startDate, endDate)
    }

    suspend fun deletePhotos(photos: List<Photo>) {
        db.photoDao().deletePhotos(photos = photos)
    }

    suspend fun deleteUnUsedPhotos(photos: List<Photo>) {
        // The DAO's returned list is copied into a mutable list so that photos whose day still has
        // other photos of the same city can be removed from it below.
        val unUsedPhotos = db.photoDao().deleteUnusedPhotos(photos = photos).toMutableList()
        //checking are there any photos for TripDay of the deleted photo
        val startEndPairs = unUsedPhotos.map {
            // Each photo maps to the bounds of its own day, so a photo taken at 14:00 checks every
            // photo of its city between that day's start and end millis.
            Pair(
                DateUtils.getDayStartMillis(it.date),
                DateUtils.getDayEndMillis(it.date)
            )
        }
        // walk backwards so that removing an entry keeps the remaining indexes valid
        startEndPairs.withIndex().reversed().forEach { (index, pair) ->
            val listPhotos = db.photoDao()
                .getPhotosForPeriodAndCity(pair.first, pair.second, unUsedPhotos[index].cityId.toInt())
            // A day keeps its city's trip day while any photo of that city still falls inside it,
            // so that photo is dropped from the deletion list.
            if (!listPhotos.isNullOrEmpty()) {
                unUsedPhotos.removeAt(index)
            }
        }
        if (unUsedPhotos.isNotEmpty()) {
            // Only days left without any photo of the city reach this point, and each loses the
            // trip day stored for that photo's date and city.
            unUsedPhotos.forEach {
                withContext(Dispatchers.IO) { db.tripDaysDao()
                    .deleteTripDayByPhotoDateAndCity(it.date, it.cityId.toInt()) }
            }
        }
    }

    //tripDays
    fun getTripDaysByDate(startDate: Long, endDate: Long): List<TripDay> {
       // Unlike its neighbours this is not a suspend function, so the query runs on the caller's
       // thread.
       return db.tripDaysDao().getTripDaysByDates(startDate, endDate)
    }

    //DATES
    suspend fun getDateRange(): Pair<Long?, Long> {
        val earliestDate = db.photoDao().getTheEarliestDate()
        val latestDate = db.photoDao().getTheLatestDate()
        // Only the latest date is defaulted, so an empty photo table gives (null, 0L).
        return Pair(earliestDate, latestDate ?: 0L)
    }

    suspend fun getTheEarliestDate(): Long? {
        // The continuation is handed to the DAO method as its last argument, which either returns
        // the value directly or suspends until the query finishes.
        return suspendCoroutineUninterceptedOrReturn { db.tripDaysDao().getTheEarliestDate(it) }
    }


    suspend fun getCount(): Long =  db.photoDao().getCount()

    suspend fun getCountForPeriod(startDate: Long, endDate: Long): Long = db.photoDao().getCountForPeriod(startDate, endDate)

    suspend fun getLatestDateFromDB(): Long? =  db.photoDao().getLatestDateFromDB()


    suspend fun getYears(): List<Int> {
        return suspendCoroutineUninterceptedOrReturn { db.tripDaysDao().getYears(it) }
    }

    suspend fun getCountryCodes(): List<String> {
        val countryCodes = db.photoDao().getCountryCodes()
        val tempCodes = mutableListOf<String>().apply {
            addAll(countryCodes)
        }
        // The no-data marker is always appended after the database codes, so the result is never
        // empty even when no photo has a country code.
        tempCodes.add(AppConstants.getNoDataValue())
        return tempCodes
    }

    suspend fun getListPhotoForPeriodAndCity(startDate: Long, endDate: Long, cityId: Int): List<Photo> {
        return db.photoDao().getPhotosForPeriodAndCity(startDate, endDate, cityId)
    }

    suspend fun getListPhoto(): List<Photo> {
        return db.photoDao().getPhotosOrderByDate()
    }

    /**
     * This is a non-suspending counterpart of getListPhoto and blocks the calling thread.
     */
    fun getAllPhotos(): List<Photo> {
        return db.photoDao().getPhotosAsync()
    }

    suspend fun getCityByCoordinates(latitude: Float, longitude: Float): City? {
        return suspendCoroutineUninterceptedOrReturn { db.cityDao().getCityByCoordinates(latitude, longitude, it) }
    }

    suspend fun getCityById(cityId: Int): City? {
        return suspendCoroutineUninterceptedOrReturn { db.cityDao().getCityById(cityId, it) }
    }

    fun saveTripDayFromPhoto(photo: Photo) {
        // The local date supplies both the ISO date string and the year stored on the trip day.
        val localDate = DateUtils.toLocalDate(photo.date)
        val tripDay = TripDay(
            timestamp = photo.date,
            dateString = localDate.toString(),
            year = localDate.year,
            cityId = photo.cityId.toInt(),
            cityName = photo.city,
            countryCode = photo.countryCode,
            cityLatitude = photo.cityLatitude,
            cityLongitude = photo.cityLongitude,
            sourceType = AppConstants.getDefaultSourceType()
        )
        val result = db.tripDaysDao().insertWithSourceType(tripDay)
        //the new trip day has been created
        if (result) {
            // The broadcast is sent only when a new trip day is created, so a second photo from an
            // already recorded day and city sends nothing.
            context.sendBroadcast(Intent(AppConstants.getActionTripDaysUpdated()))
        }
    }

}
