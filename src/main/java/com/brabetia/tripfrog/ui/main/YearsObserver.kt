/*
 * Passes year-list changes to the activity, which rebuilds its filter chips only when the list has
 * changed.
 */
package com.brabetia.tripfrog.ui.main

import androidx.lifecycle.Observer
import java.util.ArrayList

class YearsObserver<T> internal constructor(private val activity: MainActivity) : Observer<T> {
    override fun onChanged(t: T) {
        onYearsChanged(t as List<Int>?)
    }

    fun onYearsChanged(years: List<Int>?) {
        val newList = years as ArrayList<Int>
        // Lists are compared by content, so an equal list skips the rebuild.
        if (newList != activity.extraChipValues) {
            activity.extraChipValues = newList
            activity.rebuildFilterChips(newList)
        }
    }
}
