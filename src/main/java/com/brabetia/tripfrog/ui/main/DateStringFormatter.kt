/*
 * Awaits the repository's date range through DateRangeFetcher and joins both ends, each formatted
 * with the injected SimpleDateFormat, into one "start - end" string.
 */
package com.brabetia.tripfrog.ui.main

import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import java.text.SimpleDateFormat
import java.util.Date

/** Formats the stored date range as a "start - end" string. */
internal class DateStringFormatter(
        val viewModel: MainViewModel,
        private val formatter: SimpleDateFormat
) {
    suspend operator fun invoke(): String {
        val range = coroutineScope { async { DateRangeFetcher(this@DateStringFormatter).invoke() } }.await()
        // A null start falls back to 0L, so the text then begins with the epoch date.
        val start = Date(range.first ?: 0L)
        val end = Date(range.second.toLong())
        return formatter.format(start) + " - " + formatter.format(end)
    }
}
