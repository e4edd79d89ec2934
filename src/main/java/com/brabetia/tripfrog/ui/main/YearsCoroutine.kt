/*
 * Loads the repository's years into the view model's years LiveData.
 */
package com.brabetia.tripfrog.ui.main

internal class YearsCoroutine(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        viewModel.yearsLive.value = viewModel.repository.getYears()
    }
}
