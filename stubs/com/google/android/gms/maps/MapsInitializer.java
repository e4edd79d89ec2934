// Stand-in for the Google Maps SDK (play-services-maps): the real one needs Google Play services on the device,
// which the Robolectric host lacks. Only the members TripFrog calls, written from its callers.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    private MapsInitializer() {
    }

    /** Nothing to set up here; 0 is the SDK's success code. */
    public static int initialize(Context context) {
        return 0;
    }
}
