/*
 * Fetches the latest stored date from the repository, reached through the owning
 * PhotoUpdateCoroutine's view model.
 */
package com.brabetia.tripfrog.ui.main

import kotlinx.coroutines.CoroutineScope

internal class LatestDateFromDbLookup(private val outer: PhotoUpdateCoroutine) {
    suspend operator fun invoke(scope: CoroutineScope) =
        outer.viewModel.repository.getLatestDateFromDB()
}
