/*
 * Click handler that opens the photo screen for one city, passing the city id and
 * StatisticFragment's tag to the activity that the adapter refers to.
 */
package com.brabetia.tripfrog.ui.main.country;

import android.view.View;

import com.brabetia.tripfrog.model.db.entities.TripCity;
import com.brabetia.tripfrog.ui.main.MainActivity;

final class CityClickListener implements View.OnClickListener {
    CityClickListener(CountryAdapter adapter, TripCity city) {
        this.adapter = adapter;
        this.city = city;
    }

    @Override
    public final void onClick(View view) {
        // If get() returns null, the click is ignored.
        MainActivity activity = this.adapter.getActivityRef().get();
        if(activity != null) {
            activity.openCityPhotos(this.city.getId(), StatisticFragment.Companion.getTag());
        }

    }

    final CountryAdapter adapter;

    final TripCity city;
}
