/*
 * ViewModel that turns a list of trip cities into country data for observers of countriesLiveData.
 * loadTripCountries launches a coroutine on the injected scope that runs a CountryGrouper built
 * from this model and the cities. The scope lives as long as the model, and coroutines launched on
 * it are cancelled when the model is cleared.
 */
package com.brabetia.tripfrog.ui.main.country;

import android.util.Log;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.MutableLiveData;

import com.brabetia.tripfrog.model.Repository;
import com.brabetia.tripfrog.model.db.entities.TripCity;
import com.brabetia.tripfrog.model.db.entities.TripCountry;

import kotlin.jvm.internal.DefaultConstructorMarker;

import java.util.List;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.Dispatchers;

public final class StatisticViewModel extends ViewModel {
    private final Repository repository;

    public StatisticViewModel(Repository repository, CoroutineScope coroutineScope) {
        super();
        this.repository = repository;
        this.coroutineScope = coroutineScope;
        this.tag = "StatisticViewModel";
        this.countriesLiveData = new MutableLiveData<>();
    }

    // Default-argument constructor: bit 1 of the mask replaces the scope with a default one
    public StatisticViewModel(Repository repository, CoroutineScope coroutineScope, int mask, DefaultConstructorMarker marker) {
        // The default scope uses the main dispatcher, so coroutines launched by loadTripCountries
        // start on the main thread unless a scope is injected.
        this(repository, (mask & 2) != 0 ? CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()) : coroutineScope);
    }

    public final void loadTripCountries(List<TripCity> tripCities) {
        Log.d(tag, "getTripCountries tripCitiesLiveData.size = " + tripCities.size());
        // launch returns at once and the grouping runs later on the scope's dispatcher, so callers
        // read results from countriesLiveData and not right after this call.
        kotlinx.coroutines.BuildersKt.launch(coroutineScope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (scope, continuation) -> { new CountryGrouper(this, tripCities).group(); return kotlin.Unit.INSTANCE; });
    }

    @Override
    protected void onCleared() {
        // After the superclass hook runs, coroutineScope is cancelled; this is the only place
        // the scope is used besides loading.
        super.onCleared();
        CoroutineScopeKt.cancel(this.coroutineScope, null);
    }

    public final MutableLiveData<List<TripCountry>> getCountriesLiveData() {
        return this.countriesLiveData;
    }

    private final CoroutineScope coroutineScope;
    private final String tag;
    private MutableLiveData<List<TripCountry>> countriesLiveData;
}
