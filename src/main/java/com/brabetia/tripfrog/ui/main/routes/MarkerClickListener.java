/*
 * Marker click handler for the route map: it sets RouteFragment's shared scroll lock first, then
 * has the fragment select the tapped marker with false. Returning true consumes the event, so
 * GoogleMap skips its default centering and info window.
 */
package com.brabetia.tripfrog.ui.main.routes;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import kotlin.jvm.internal.Ref;

final class MarkerClickListener implements GoogleMap.OnMarkerClickListener {
    final RouteFragment fragment;
    final Ref.ObjectRef callback;

    MarkerClickListener(RouteFragment fragment, Ref.ObjectRef callback) {
        this.fragment = fragment;
        this.callback = callback;
    }

    @Override
    public final boolean onMarkerClick(Marker marker) {
        RouteFragment.Companion.setScrollLocked(true);
        fragment.selectMarker(marker, false);
        return true;
    }
}
