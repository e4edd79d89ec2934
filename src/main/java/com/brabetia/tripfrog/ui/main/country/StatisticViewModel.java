package com.brabetia.tripfrog.ui.main.country;

import android.util.Log;

import androidx.lifecycle.E;
import androidx.lifecycle.t;

import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.model.db.entities.TripCity;
import com.brabetia.tripfrog.model.db.entities.TripCountry;

import e.f.b.g_2;

import java.util.List;

import kotlinx.coroutines.M;
import kotlinx.coroutines.N;
import kotlinx.coroutines.fa;

public final class StatisticViewModel extends E {
    private final Repository repository;

    public StatisticViewModel(Repository repository, M coroutineScope) {
        super();
        this.repository = repository;
        this.coroutineScope = coroutineScope;
        this.tag = "StatisticViewModel";
        this.countriesLiveData = new t<>();
    }

    // Default-argument constructor: bit 1 of the mask replaces the scope with a default one
    public StatisticViewModel(Repository repository, M coroutineScope, int mask, g_2 marker) {
        this(repository, (mask & 2) != 0 ? N.a(fa.a()) : coroutineScope);
    }

    public final void loadTripCountries(List<TripCity> tripCities) {
        // tripCities must be non-null, since its size is read before any work starts.
        Log.d(tag, "getTripCountries tripCitiesLiveData.size = " + tripCities.size());
        // Grouping is handed to CountryGrouper on coroutineScope, so every call shares the one
        // scope held by this view model.
        kotlinx.coroutines.e_2.b(coroutineScope, null, null, new CountryGrouper(this, tripCities, null), 3, null);
    }

    @Override
    protected void b() {
        // After the superclass hook runs, coroutineScope is passed to N.a; this is the only place
        // the scope is used besides loading.
        super.b();
        N.a(this.coroutineScope, null, 1, null);
    }

    public final t<List<TripCountry>> getCountriesLiveData() {
        return this.countriesLiveData;
    }

    private final M coroutineScope;
    private final String tag;
    private t<List<TripCountry>> countriesLiveData;
}
