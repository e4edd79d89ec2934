package com.brabetia.tripfrog.ui.main

import com.brabetia.tripfrog.model.db.entities.TripDay

/** Orders the days of one city's run by date, so the first and last days bound the trip point. */
internal class CityDayComparator : Comparator<TripDay> {
    override fun compare(o1: TripDay, o2: TripDay): Int = o1.timestamp.compareTo(o2.timestamp)
}
