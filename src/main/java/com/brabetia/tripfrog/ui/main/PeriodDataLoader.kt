package com.brabetia.tripfrog.ui.main

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Loads the trip days of a period and hands them to the view model. */
internal class PeriodDataLoader(
        val viewModel: MainViewModel,
        val startTime: Long,
        val endTime: Long
) {
    suspend operator fun invoke() {
        // coroutineScope returns only after the async child finishes, so the fetch runs
        // sequentially and await does not suspend.
        val tripDays = coroutineScope { async { DaysForPeriodFetcher(this@PeriodDataLoader).invoke() } }.await()

        // Cities and trip points are both built from this same fetched list.
        viewModel.loadCitiesForDays(startTime, endTime, tripDays)
        viewModel.loadTripPoints(tripDays)
        viewModel.loadYears()
    }
}
