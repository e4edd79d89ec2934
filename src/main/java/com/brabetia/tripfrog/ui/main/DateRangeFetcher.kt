package com.brabetia.tripfrog.ui.main

/** Retrieves the stored date range from the repository. */
internal class DateRangeFetcher(private val owner: DateStringFormatter) {
    /**
     * Each call queries the repository again; nothing is cached here.
     */
    suspend operator fun invoke() = owner.viewModel.repository.getDateRange()
}
