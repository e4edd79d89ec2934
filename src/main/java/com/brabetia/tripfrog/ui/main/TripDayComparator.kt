package com.brabetia.tripfrog.ui.main

import com.brabetia.tripfrog.model.db.entities.TripDay

/** Orders trip days by date, then by city, so each city's consecutive days follow one another. */
internal class TripDayComparator : Comparator<TripDay> {
    override fun compare(o1: TripDay, o2: TripDay): Int =
        compareValuesBy(o1, o2, { it.timestamp }, { it.cityId })
}
