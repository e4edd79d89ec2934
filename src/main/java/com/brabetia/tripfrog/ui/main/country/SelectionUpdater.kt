package com.brabetia.tripfrog.ui.main.country

import androidx.recyclerview.widget.o

/**
 * Applies a diff, then restores the selection that reloadCountries cleared.
 */
internal class SelectionUpdater(val parent: CountryListBuilder, val diffResult: o.b_2) : (CountryAdapter) -> Unit {
    override fun invoke(adapter: CountryAdapter) {

        // This reads the adapter from parent.presenter, not from the invoke argument.
        val adapter = parent.presenter
        diffResult.a(adapter)
        // Searches by country code, because reloadCountries reset selectedPosition to -1.
        if (adapter.selectedCountryCode.isNotEmpty()) {
            for ((index, country) in adapter.countries.withIndex()) {
                if (country.countryCode == adapter.selectedCountryCode) adapter.selectedPosition = index
            }
            if (adapter.selectedPosition != -1) adapter.manager.b(adapter.selectedPosition)
        }
    }

}
