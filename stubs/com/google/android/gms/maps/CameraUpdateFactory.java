// Stand-in for the Google Maps SDK (play-services-maps): the real one needs Google Play services on the device,
// which the Robolectric host lacks. Only the members TripFrog calls, written from its callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(LatLng latLng) {
        return new CameraUpdate(latLng);
    }

    /** Centres on the bounds; the padding only matters for a zoom level, which this stand-in has none of. */
    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate(bounds.getCenter());
    }
}
