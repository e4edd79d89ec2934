package com.brabetia.tripfrog.ui.main.routes;

import android.view.View;

import com.brabetia.tripfrog.ui.main.MainActivity;

final class TripPointClickListener implements View.OnClickListener {
    final TripPointAdapter adapter;
    final int position;

    TripPointClickListener(TripPointAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        // The activity may already be collected because only a weak reference is held, and then
        // the click is ignored.
        MainActivity activity = adapter.getActivityRef().get();
        if (activity != null) {
            // Opens the city screen for this row's position, tagged as coming from the routes tab.
            activity.showCityFragment(position, RouteFragment.Companion.getTagName());
        }
    }
}
