/*
 * Orders TripCountry items by getPercent, highest first, by passing the second item to
 * compareValues before the first.
 */
package com.brabetia.tripfrog.ui.main.country;

import com.brabetia.tripfrog.model.db.entities.TripCountry;

import java.util.Comparator;

public final class TripPercentComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((TripCountry)second).getPercent(), ((TripCountry)first).getPercent());
    }
}
