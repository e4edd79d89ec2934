package com.brabetia.tripfrog.ui.main

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Fetches the trip days for the current period. */
internal class DaysForPeriodFetcher(private val parent: PeriodDataLoader) {
    /**
     * Passes the parent loader's period bounds unchanged, so the fetch matches that loader's
     * period.
     */
    suspend operator fun invoke() = withContext(Dispatchers.IO) {
        parent.viewModel.repository.getTripDaysByDate(parent.startTime, parent.endTime) }
}
