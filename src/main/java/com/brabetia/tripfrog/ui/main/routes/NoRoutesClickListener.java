/*
 * Click handler that hides a RouteFragment's card_view_no_routes by passing it to
 * ViewExtensionsKt.beGone, looking it up through RouteFragment.getFragmentView on every click with
 * no cast.
 */
package com.brabetia.tripfrog.ui.main.routes;

import android.view.View;

import com.brabetia.tripfrog.R;
import com.brabetia.tripfrog.extensions.ViewExtensionsKt;

final class NoRoutesClickListener implements View.OnClickListener {
    final RouteFragment fragment;

    NoRoutesClickListener(RouteFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View clickedView) {
        View view = RouteFragment.getFragmentView(fragment).findViewById(R.id.card_view_no_routes);
        ViewExtensionsKt.beGone(view);
    }
}
