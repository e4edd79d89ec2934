/*
 * Declares the photo storage queries plus two default methods built only on them, so every
 * implementation inherits both. deleteUnusedPhotos loads all stored photos, drops those still in
 * use and deletes the rest. getTripCityDurations reads city and date records for a trip period,
 * walks them in date order and splits each day among the cities seen that day. Days left uncovered
 * are added under a separate key.
 */
package com.brabetia.tripfrog.model.db.dao

import android.annotation.SuppressLint
import android.util.Log
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.DateUtils.daysBetween
import com.brabetia.tripfrog.utils.DateUtils.isSameDay
import com.brabetia.tripfrog.utils.extensions.setOrIncrementMapValue
import com.brabetia.tripfrog.model.db.entities.CityTime
import com.brabetia.tripfrog.model.db.entities.Photo

interface PhotoDao {
    suspend fun getCount(): Long

    fun insertAllWithReplace(photos: List<Photo>)

    suspend fun deletePhotos(photos: List<Photo>)

    suspend fun getPhotos(): List<Photo>

    fun getPhotosAsync(): List<Photo>

    suspend fun getPeriodPhotosOrderByDate(startDate: Long, endDate: Long): List<Photo>

    suspend fun getPhotosOrderByDate(): List<Photo>

    suspend fun getPhotosForPeriodAndCity(
        startDate: Long,
        endDate: Long,
        cityId: Int
    ): List<Photo>

    suspend fun getSimultaneousCities(startDate: Long, endDate: Long): List<Long>

    suspend fun getCountryCodes(): List<String>

    suspend fun getCountForPeriod(startDate: Long, endDate: Long): Long

    suspend fun getTheEarliestDateForPeriod(startDate: Long, endDate: Long, cityId: Long): Long?

    suspend fun getTheEarliestDate(): Long?

    suspend fun getTheLatestDateForPeriod(startDate: Long, endDate: Long, cityId: Long): Long?

    suspend fun getTheLatestDate(): Long?

    suspend fun getLatestDateFromDB(): Long?

    suspend fun getCityTimesForPeriod(startDate: Long, endDate: Long): List<CityTime>

    suspend fun insert(photo: Photo)

    suspend fun insertAll(photos: List<Photo>)

    suspend fun deletePhoto(photo: Photo)

    /**
     * Deletes every stored photo that is not contained in [photos] and returns the deleted ones.
     */
    suspend fun deleteUnusedPhotos(photos: List<Photo>): List<Photo> =
        with(getPhotos() as MutableList<Photo>) {
            // Removal goes by Photo equality and drops one stored match per listed photo; a listed
            // photo that is not stored changes nothing.
            for (photo in photos) {
                this.remove(photo)
            }
            this@PhotoDao.deletePhotos(this)
            this
        }

    /**
     * This algorithm first selects all details about how long user stayed in city considering overlapping
     * cities.
     * Than for every day of the trip for every overlapping city user`s time is counted.
     * The days of the trip not covered by any city are stored under [AppConstants.invalidTimestamp].
     */
    @SuppressLint("UseSparseArrays")
    suspend fun getTripCityDurations(
        tripStart: Long,
        tripEnd: Long
    ): Map<Long, Double> {
        // Sorting by date places records of one day next to each other, which the same-day check
        // below depends on.
        val res = this.getCityTimesForPeriod(tripStart, tripEnd).sortedBy { it.date }
        val cityDurations = HashMap<Long, Double>()
        var recentlyStayedInCity: Long = -1
        var recentlyStayedInCityDate: Long = 0
        // Cities already credited within the day being processed; it is reset whenever a record
        // starts a new day.
        val currentlyStayedCities: MutableSet<Long> = HashSet()
        for (day in res) {
            if (isSameDay(recentlyStayedInCityDate, day.date)) {
                // A city already counted on the same day is skipped and adds nothing.
                if (day.cityId !in currentlyStayedCities) {
                    // With n cities already counted today, the new city gets 1/(n+1) and each
                    // earlier city changes by 1/(n+1) - 1/n. For example, A then B on one day: A
                    // starts at 1.0, then B gets 0.5 and A gets -0.5, leaving 0.5 each. Adding C
                    // gives C 1/3 and A and B -1/6 each, so each ends at 1/3.
                    val currentCityDuration =
                        1.0 / (currentlyStayedCities.size + 1)
                    val prevCitiesDuration =
                        1.0 / (currentlyStayedCities.size + 1) - 1.0 / (currentlyStayedCities.size)
                    for (cityId in currentlyStayedCities) {
                        cityDurations.setOrIncrementMapValue(cityId, prevCitiesDuration)
                    }
                    recentlyStayedInCity = day.cityId
                    recentlyStayedInCityDate = day.date
                    currentlyStayedCities.add(day.cityId)
                    cityDurations.setOrIncrementMapValue(day.cityId, currentCityDuration)
                }
            } else {
                // The first record of a new day gives that city a whole day.
                cityDurations.setOrIncrementMapValue(day.cityId, 1.0)
                recentlyStayedInCity = day.cityId
                recentlyStayedInCityDate = day.date
                currentlyStayedCities.clear()
                currentlyStayedCities.add(day.cityId)
            }
        }
        // Adding 1 counts both the start day and the end day.
        val amountTripDays = daysBetween(tripStart, tripEnd) + 1
        val tripCityOverallDuration = cityDurations.values.sum()
        // Days not covered by any city are stored under the invalid timestamp, truncated toward
        // zero by toInt. For a 3-day trip with 1.0 day credited, this stores 2.0.
        cityDurations[AppConstants.getInvalidTimestamp()] =
            (amountTripDays - tripCityOverallDuration).toInt().toDouble()
        for ((key, value) in cityDurations) {
            Log.d("getTripCityDurations", "cityId = $key, duration = $value")
        }
        return cityDurations
    }
}
