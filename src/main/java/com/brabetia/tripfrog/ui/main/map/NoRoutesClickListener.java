/*
 * Click handler that hides a MapFragment's card_view_no_routes by passing it to
 * ViewExtensionsKt.beGone, looking it up through MapFragment.getFragmentView on every click with
 * no cast.
 */
package com.brabetia.tripfrog.ui.main.map;

import android.view.View;

import com.brabetia.tripfrog.R;
import com.brabetia.tripfrog.extensions.ViewExtensionsKt;

final class NoRoutesClickListener implements View.OnClickListener {
    final MapFragment fragment;

    NoRoutesClickListener(MapFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clickedView) {
        View view = MapFragment.getFragmentView(fragment).findViewById(R.id.card_view_no_routes);
        ViewExtensionsKt.beGone(view);
    }
}
