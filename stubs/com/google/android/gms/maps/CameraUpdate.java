// Stand-in for the Google Maps SDK (play-services-maps): the real one needs Google Play services on the device,
// which the Robolectric host lacks. Only the members TripFrog calls, written from its callers.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** A camera move to one target. */
public final class CameraUpdate {
    final LatLng target;

    CameraUpdate(LatLng target) {
        this.target = target;
    }
}
