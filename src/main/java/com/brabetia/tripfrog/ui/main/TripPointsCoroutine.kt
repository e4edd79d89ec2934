/*
 * Builds the ordered trip points from the trip days and publishes them to the view model's points
 * LiveData. The days are sorted, then consecutive days with the same non-empty city name are
 * collected into a run held in a shared Ref box. Each finished run becomes a TripPoint, and its
 * photos are loaded by an async child and awaited before the walk goes on. The last open run is
 * closed after the loop with a different photo loader.
 */
package com.brabetia.tripfrog.ui.main

import android.util.Log
import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.model.db.entities.TripDay
import com.brabetia.tripfrog.model.db.entities.TripPoint
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlin.jvm.internal.Ref

internal class TripPointsCoroutine(
    val viewModel: MainViewModel,
    private val tripDays: List<TripDay>?
) {
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // With no days, an empty list is published and loading is cleared.
        if (tripDays.isNullOrEmpty()) {
            viewModel.pointsLive.value = emptyList()
            viewModel.loading.set(false)
            return
        }

        // Only adjacent days with equal city names merge, so the run boundaries depend on this
        // sort order.
        val sortedTripDays = tripDays.sortedWith(TripDayComparator())
        val tripPoints = arrayListOf<TripPoint>()
        // The photo helper reads the run through this box, and it is awaited before the box is
        // reassigned, so it always sees the run being closed.
        val tripDaysCity = Ref.ObjectRef<ArrayList<TripDay>>()
        tripDaysCity.element = arrayListOf()

        var currentCity = Ref.ObjectRef<String>()
        currentCity.element = ""

        // Consecutive days in the same city are merged into one trip point
        sortedTripDays.forEach {
            // Days with an empty city name are skipped, so they neither extend nor break a run.
            if (it.cityName.isNotEmpty()) {
                // Seeds the current city from the first named day.
                if (currentCity.element.contentEquals("")) {
                    currentCity.element = it.cityName
                }
                if (it.cityName == currentCity.element) {
                    tripDaysCity.element.add(it)
                } else {
                    // Runs of more than one day are re-sorted before their first and last days set
                    // the point's range and coordinates.
                    if (tripDaysCity.element.size > 1) {
                        tripDaysCity.element.sortWith(CityDayComparator())
                    }
                    val point = TripPoint(
                        tripDaysCity.element.first().cityId,
                        currentCity.element,
                        tripDaysCity.element.first().timestamp,
                        tripDaysCity.element.last().timestamp,
                        DateUtils.formatDateRange(
                            tripDaysCity.element.first().timestamp,
                            tripDaysCity.element.last().timestamp
                        ),
                        tripDaysCity.element.first().cityLatitude,
                        tripDaysCity.element.first().cityLongitude
                    )
                    // Awaiting right after async means lookups run one after another, in point
                    // order.
                    val listPhotoDeferred = coroutineScope.async {
                        TripPointPhotosByDatesCoroutine(
                            this@TripPointsCoroutine, coroutineScope, currentCity,
                            tripDaysCity, tripPoints
                        ).invoke()
                    }

                    point.listPhoto = listPhotoDeferred.await()

                    tripPoints.add(point)

                    Log.d(viewModel.tag, "tripdays ${tripDaysCity.element}")

                    // The day that broke the run starts the next run.
                    currentCity.element = it.cityName

                    tripDaysCity.element = arrayListOf()
                    tripDaysCity.element.add(it)
                }
            }
        }

        // The loop closes a run only on a city change, so the final run is closed here, without
        // the CityDayComparator re-sort.
        if (tripDaysCity.element.isNotEmpty()) {
            val point = TripPoint(
                tripDaysCity.element.first().cityId,
                currentCity.element,
                tripDaysCity.element.first().timestamp,
                tripDaysCity.element.last().timestamp,
                DateUtils.formatDateRange(
                    tripDaysCity.element.first().timestamp,
                    tripDaysCity.element.last().timestamp
                ),
                tripDaysCity.element.first().cityLatitude,
                tripDaysCity.element.first().cityLongitude
            )

            val listPhotoDeferred = coroutineScope.async {
                TripPointPhotosCoroutine(this@TripPointsCoroutine, tripDaysCity).invoke()
            }

            point.listPhoto = listPhotoDeferred.await()

            tripPoints.add(point)
        }

        Log.d(viewModel.tag, tripPoints.toString())
        // Published only after every point's photo list is loaded.
        viewModel.pointsLive.value = tripPoints
        viewModel.loading.set(false)
    }
}
