/*
 * Reacts to each new country list for the statistics screen by switching between the empty-state
 * group and the list, then sorting the countries, passing them and their flattened cities to
 * MainActivity and reloading the fragment's adapter. The view lookups are null-safe, so they do
 * nothing while the fragment has no view.
 */
package com.brabetia.tripfrog.ui.main.country

import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.extensions.beGone
import com.brabetia.tripfrog.utils.extensions.beVisible
import com.brabetia.tripfrog.model.db.entities.TripCountry
import com.brabetia.tripfrog.ui.main.MainActivity

internal class CountriesObserver(
  private val statisticFragment: StatisticFragment
) : Observer<List<TripCountry>> {

  override fun onChanged(countries: List<TripCountry>) {

    // Nothing to show: no countries, or only the placeholder country
    if (countries.isEmpty() || (countries.size == 1 && countries.first().countryCode.contentEquals(
            AppConstants.getNoDataValue()))) {

      statisticFragment.view?.findViewById<RecyclerView>(R.id.stat_recycler)?.beGone()
      statisticFragment.view?.findViewById<Group>(R.id.oops_group)?.beVisible()
    } else {

      statisticFragment.view?.findViewById<Group>(R.id.oops_group)?.beGone()
      statisticFragment.view?.findViewById<RecyclerView>(R.id.stat_recycler)?.beVisible()

      // Sorts in place, so the same order reaches MainActivity, the flattened cities and the
      // adapter; a single country needs no sort.
      if (countries.size > 1) (countries as MutableList<TripCountry>).sortWith(TripPercentComparator())

      (statisticFragment.activity as MainActivity).apply {
        this.setTripCountries(countries)
        this.setFilteredCities(statisticFragment.flattenCities(countries))
      }

      statisticFragment.apply {
        // The list's scroll position is saved before the adapter reload and restored after it, so
        // replacing the data does not jump back to the top.
        savedState = view?.findViewById<RecyclerView>(R.id.stat_recycler)?.layoutManager
            ?.onSaveInstanceState()
        countryAdapter.reloadCountries(countries)

        savedState?.let {
          view?.findViewById<RecyclerView>(R.id.stat_recycler)?.layoutManager?.onRestoreInstanceState(it)
        }
      }
    }
  }
}
