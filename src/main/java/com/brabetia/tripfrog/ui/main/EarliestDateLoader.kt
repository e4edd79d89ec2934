package com.brabetia.tripfrog.ui.main

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

/** Loads the earliest date from the repository and posts it to the view model. */
internal class EarliestDateLoader(val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        val earliest = coroutineScope { async { EarliestDateStartFetcher(this@EarliestDateLoader).invoke() } }.await()
        // A missing earliest date is posted as 0L, so observers receive the epoch rather than
        // null.
        viewModel.earliestDateLive.postValue(earliest ?: 0L)
    }
}
