package com.brabetia.tripfrog.model

import android.content.Context
import android.content.Intent
import com.google.firebase.database.c_2
import com.google.firebase.database.e_2
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.model.db.AppDatabase
import com.brabetia.tripfrog.model.db.entities.City
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.model.db.entities.TripDay

class Repository(
    val context: Context,
    val db: AppDatabase,
    val firebase: c_2
) {
    val TAG = "Repository"
    var configListener: e_2? = null

    suspend fun insertPhoto(photo: Photo) {
        db.photoDao().insert(photo)
        // Runs after the photo row is stored, so each inserted photo also yields a trip day for
        // its day and city.
        saveTripDayFromPhoto(photo)
    }

    suspend fun getListPhotoForPeriod(startDate: Long, endDate: Long): List<Photo> {
        return db.photoDao().getPeriodPhotosOrderByDate(dateStart = startDate, dateEnd = endDate)
    }

    suspend fun deletePhotos(photos: List<Photo>) {
        db.photoDao().deletePhotos(photos = photos)
    }

    suspend fun deleteUnUsedPhotos(photos: List<Photo>) {
        // Copied into a mutable list so that photos whose day still has other photos can be
        // removed below.
        val unUsedPhotos = db.photoDao().deleteUnusedPhotos(photos = photos).toMutableList()
        //checking are there any photos for TripDay of the deleted photo
        val startEndPairs = unUsedPhotos.map {
            // Each pair spans the whole day of one deleted photo, from its start millis to its end
            // millis.
            Pair(
                DateUtils.getDayStartMillis(instantMillis = it.date),
                DateUtils.getDayEndMillis(instantMillis = it.date)
            )
        }
        // walk backwards so that removing an entry keeps the remaining indexes valid
        startEndPairs.withIndex().reversed().forEach { (index, pair) ->
            val listPhotos = db.photoDao()
                .getPeriodPhotosOrderByDate(dateStart = pair.first, dateEnd = pair.second)
            // A day keeps its trip day while any photo still falls inside it, so that photo is
            // dropped from the deletion list.
            if (!listPhotos.isNullOrEmpty()) {
                unUsedPhotos.removeAt(index = index)
            }
        }
        if (unUsedPhotos.isNotEmpty()) {
            // Only days left without any photo reach this point, and each loses the trip day
            // stored for that photo's date and city.
            unUsedPhotos.forEach {
                db.tripDaysDao()
                    .deleteTripDayByPhotoDateAndCity(dateStart = it.date, cityId = it.cityId.toInt())
            }
        }
    }

    //tripDays
    fun getTripDaysByDate(startDate: Long, endDate: Long): List<TripDay> {
       // Not a suspend function, so the query runs on the caller's thread.
       return db.tripDaysDao().getTripDaysByDates(dateStart = startDate, dateEnd = endDate)
    }

    //DATES
    suspend fun getDateRange(): Pair<Long?, Long> {
        val earliestDate = db.photoDao().getTheEarliestDate()
        val latestDate = db.photoDao().getTheLatestDate()
        // Only the earliest date may be null in the pair, so callers must check it before use.
        return Pair(earliestDate, latestDate)
    }

    suspend fun getTheEarliestDate(): Long? {
        return db.tripDaysDao().getTheEarliestDate()
    }


    suspend fun getCount(): Long =  db.photoDao().getCount()

    suspend fun getCountForPeriod(startDate: Long, endDate: Long): Long = db.photoDao().getCountForPeriod(dateStart = startDate, dateEnd = endDate)

    suspend fun getLatestDateFromDB(): Long =  db.photoDao().getLatestDateFromDB()


    suspend fun getYears(): List<Int> {
        return db.tripDaysDao().getYears()
    }

    suspend fun getCountryCodes(): List<String> {
        val countryCodes = db.photoDao().getCountryCodes()
        val tempCodes = mutableListOf<String>().apply {
            addAll(countryCodes)
        }
        // The no-data value is always appended last, even when the database returns no country
        // codes.
        tempCodes.add(AppConstants.getNoDataValue())
        return tempCodes
    }

    suspend fun getListPhotoForPeriodAndCity(startDate: Long, endDate: Long, cityId: Int): List<Photo> {
        return db.photoDao().getPhotosForPeriodAndCity(dateStart = startDate, dateEnd = endDate, cityId = cityId)
    }

    suspend fun getListPhoto(): List<Photo> {
        return db.photoDao().getPhotosOrderByDate()
    }

    fun getAllPhotos(): List<Photo> {
        return db.photoDao().getPhotosAsync()
    }

    suspend fun getCityByCoordinates(longitude: Float, latitude: Float): City? {
        return db.cityDao().getCityByCoordinates(longitude, latitude)
    }

    suspend fun getCityById(cityId: Int): City? {
        return db.cityDao().getCityById(id = cityId)
    }

    fun saveTripDayFromPhoto(photo: Photo) {
        val localDate = DateUtils.toLocalDate(instantMillis = photo.date)
        val tripDay = TripDay(
            date = photo.date,
            dateStart = localDate.toString(),
            dateEnd = localDate.k(),
            cityId = photo.cityId.toInt(),
            cityName = photo.city,
            countryCode = photo.countryCode,
            cityLatitude = photo.cityLatitude,
            cityLongitude = photo.cityLongitude,
            sourceType = AppConstants.getDefaultCount()
        )
        val result = db.tripDaysDao().insertWithSourceType(tripDay = tripDay)
        //the new trip day has been created
        if (result) {
            context.sendBroadcast(Intent(AppConstants.getActionTripDaysUpdated()))
        }
    }

}
