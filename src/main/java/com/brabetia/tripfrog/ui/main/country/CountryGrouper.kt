/*
 * Groups trip cities by country code into TripCountry objects, has each work out its own
 * percentage, sorts them and posts the result to the view model's LiveData; postValue lets this
 * run off the main thread.
 */
package com.brabetia.tripfrog.ui.main.country

import com.brabetia.tripfrog.model.db.entities.TripCity
import com.brabetia.tripfrog.model.db.entities.TripCountry

internal class CountryGrouper(
  private val viewModel: StatisticViewModel,
  private val cities: List<TripCity>
) {

  fun group() {
    val groups = cities
        .groupBy { it.countryCode }
        .map { (key, value) ->
          TripCountry(
              value.first().countryName,
              key,
              value.toMutableList()
          )
        }
        .toMutableList()
        .apply {
          forEach {
            it.updatePercentInCountry()
          }
        }

    val sortedList = if (groups.size > 1) groups.sortedWith(CountryPercentageComparator())
    else groups.toList().toMutableList()

    // The first country takes the remainder so the percentages add up to 100
    var lastPercent = 100f
    // Walking from last to first with 33.3, 33.3, 33.3: lastPercent drops to 66.7, then 33.4, and
    // the first country is set to 33.4.
    for (i in sortedList.size - 1 downTo 0) {
      val current = sortedList[i]

      if (i == 0) current.countryPercentage = lastPercent
      else lastPercent -= current.countryPercentage
    }
    viewModel.countriesLiveData.postValue(sortedList)
  }
}
