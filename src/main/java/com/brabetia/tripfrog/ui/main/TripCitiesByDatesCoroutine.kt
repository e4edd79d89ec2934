/*
 * Turns a period's trip days into per-city summaries and publishes them to the view model's cities
 * LiveData. Days are grouped by city id, and each city gets its photos, photo share, date range
 * and a fractional day count. Days left over that no city covers become one extra no-data entry.
 * The loading flag is cleared on both return paths.
 */
package com.brabetia.tripfrog.ui.main

import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.utils.ExifUtils
import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.model.db.entities.TripDay

internal class TripCitiesByDatesCoroutine(
    private val viewModel: MainViewModel,
    private val tripDays: List<TripDay>?,
    private val startDate: Long,
    private val endDate: Long
) {
    suspend operator fun invoke() {
        // With no days, an empty list is published and loading is cleared without querying the
        // repository.
        if (tripDays.isNullOrEmpty()) {
            viewModel.citiesLive.value = emptyList()
            viewModel.loading.set(false)
            return
        }

        val repository = viewModel.repository
        // The photo count for the whole period is the denominator of each city's percentage and
        // decides whether per-city photos are fetched.
        val totalPhotos = repository.getCountForPeriod(startDate, endDate).toInt()

        // mutableMapOf keeps insertion order, so cities come out in the order of each city's first
        // day in the input list.
        val daysByCity = mutableMapOf<Int, MutableList<TripDay>>()
        tripDays.forEach { day ->
            daysByCity.getOrPut(day.cityId) { mutableListOf() }.add(day)
        }

        val cities = daysByCity.map { (cityId, days) ->
            val firstDayOfCity = days.first()
            TripCity(
                cityId.toLong(),
                firstDayOfCity.cityName,
                firstDayOfCity.countryCode,
                ExifUtils.getCountryName(firstDayOfCity.countryCode),
                firstDayOfCity.cityLatitude,
                firstDayOfCity.cityLongitude
            )
        }.toMutableList()

        val daysByDate = mutableMapOf<Long, MutableList<TripDay>>()
        tripDays.forEach { day ->
            daysByDate.getOrPut(day.timestamp) { mutableListOf() }.add(day)
        }

        // A day shared by several cities counts fractionally for each of them
        val dailyScore = daysByDate.mapValues { 1.0 / it.value.size }

        cities.forEach { city ->
            val cityDays = daysByCity[city.id.toInt()]
            // When the period has no photos, a city's photos and percentage keep the TripCity
            // defaults, which avoids dividing by zero.
            if (totalPhotos > 0) {
                city.photos =
                    repository.getListPhotoForPeriodAndCity(startDate, endDate, city.id.toInt())
                val countCityPhoto = city.photos?.size ?: 0
                // For example, 30 of 120 photos gives 25.0.
                city.percentage = (countCityPhoto.toFloat() / totalPhotos) * 100
            }

            if (city.photos.isNullOrEmpty()) {
                // Without photos, the range falls back to the city's first and last days in input
                // order.
                val startPeriod = cityDays?.first()?.timestamp ?: startDate
                val endPeriod = cityDays?.last()?.timestamp ?: endDate
                city.photosPeriod = DateUtils.formatDateRange(startPeriod, endPeriod)
            } else {
                city.photosPeriod = DateUtils.formatDateRange(
                    city.photos!![0].date,
                    city.photos!!.last().date
                )
            }

            // A city alone on 3 dates that shares 1 date with one other city gets 3 + 0.5 = 3.5
            // days.
            city.days = cityDays?.sumOf { dailyScore[it.timestamp] ?: 0.0 } ?: 0.0
        }

        // Days of the period not covered by any geolocated city
        val totalDays = DateUtils.daysBetween(startDate, endDate) + 1
        val daysAllocated = cities.sumOf { it.days }
        // toInt truncates: 10 days minus 7.5 allocated gives 2, while 0.5 left over gives 0 and no
        // entry.
        val noDataDays = (totalDays - daysAllocated).toInt()
        if (noDataDays >= 1) {
            // The no-data entry uses the invalid-timestamp constant as its id and an empty city
            // name, with the localized label in the country-name slot.
            cities.add(
                TripCity(
                    AppConstants.getInvalidTimestamp(),
                    "",
                    AppConstants.getNoDataValue(),
                    repository.context.getString(R.string.no_geolocation_data),
                    0f,
                    0f,
                    days = noDataDays.toDouble()
                )
            )
        }

        viewModel.citiesLive.value = cities
        viewModel.loading.set(false)
    }
}
