package com.brabetia.tripfrog.ui.main

/** Fetches the earliest date from the repository. */
internal class EarliestDateStartFetcher(private val owner: EarliestDateLoader) {
    /**
     * Nullable, so callers must handle a missing earliest date.
     */
    suspend operator fun invoke(): Long? = owner.viewModel.repository.getTheEarliestDate()
}
