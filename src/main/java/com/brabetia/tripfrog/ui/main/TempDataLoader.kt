package com.brabetia.tripfrog.ui.main

import android.util.Log

/** Logs the call and reloads the data for the current period. */
internal class TempDataLoader(private val viewModel: MainViewModel) {
    suspend operator fun invoke() {
        Log.d(viewModel.tag, "getTempData()")
        // Only logs and delegates; all loading happens in reloadForPeriod.
        viewModel.reloadForPeriod()
    }
}
