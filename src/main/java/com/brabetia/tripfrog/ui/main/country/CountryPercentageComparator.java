/*
 * Orders TripCountry items by country percentage, highest first, because the second item is passed
 * to compareValues before the first.
 */
package com.brabetia.tripfrog.ui.main.country;

import com.brabetia.tripfrog.model.db.entities.TripCountry;

import java.util.Comparator;

public final class CountryPercentageComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T first, T second) {
        return kotlin.comparisons.ComparisonsKt.compareValues(((TripCountry)second).getCountryPercentage(), ((TripCountry)first).getCountryPercentage());
    }
}
