/*
 * Click handler that hides a MapFragment's card_view_no_routes by setting it GONE; it looks the
 * card up through MapFragment.getFragmentView on each click and casts it to CardView.
 */
package com.brabetia.tripfrog.ui.main.map;

import android.view.View;

import androidx.cardview.widget.CardView;

import com.brabetia.tripfrog.R;

final class HideNoRoutesListener implements View.OnClickListener {
    final MapFragment fragment;

    HideNoRoutesListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clickedView) {
        View view = MapFragment.getFragmentView(fragment).findViewById(R.id.card_view_no_routes);
        ((CardView) view).setVisibility(View.GONE);
    }
}
