/*
 * Click handler that asks the activity the adapter refers to to open the country picker; if that
 * reference yields null, the click is ignored.
 */
package com.brabetia.tripfrog.ui.main.country;

import android.view.View;

import com.brabetia.tripfrog.ui.main.MainActivity;

final class OpenClickListener implements View.OnClickListener {
    OpenClickListener(CountryAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        MainActivity activity = this.adapter.getActivityRef().get();
        if(activity != null) {
            activity.openCountryPicker();
        }

    }

    final CountryAdapter adapter;
}
