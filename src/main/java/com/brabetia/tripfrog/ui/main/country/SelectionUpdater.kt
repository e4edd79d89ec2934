/*
 * Applies a finished list rebuild to the adapter: dispatches the DiffUtil result, then looks up
 * the still-selected country code in the adapter's countries and re-expands that group at its new
 * index.
 */
package com.brabetia.tripfrog.ui.main.country

import androidx.recyclerview.widget.DiffUtil

internal class SelectionUpdater(val parent: CountryListBuilder, val diffResult: DiffUtil.DiffResult) : (CountryAdapter) -> Unit {
    override fun invoke(adapter: CountryAdapter) {

        // This reads the adapter from parent.adapter, not from the invoke argument.
        val adapter = parent.adapter
        diffResult.dispatchUpdatesTo(adapter)
        if (adapter.selectedCountryCode.isNotEmpty()) {
            for ((index, country) in adapter.countries.withIndex()) {
                // There is no break, so the last match wins; if the code is gone, selectedPosition
                // stays unchanged.
                if (country.countryCode == adapter.selectedCountryCode) adapter.selectedPosition = index
            }
            if (adapter.selectedPosition != -1) adapter.manager.expandGroup(adapter.selectedPosition)
        }
    }

}
