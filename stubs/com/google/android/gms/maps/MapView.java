// Stand-in for the Google Maps SDK (play-services-maps): the real one needs Google Play services on the device,
// which the Robolectric host lacks. Only the members TripFrog calls, written from its callers.
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** A plain view holding one GoogleMap; it draws no tiles. */
public class MapView extends FrameLayout {
    private final GoogleMap map = new GoogleMap();
    private boolean destroyed;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onCreate(Bundle savedInstanceState) {
        destroyed = false;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        destroyed = true;
    }

    public void onLowMemory() {
    }

    /** Each call is answered later on the main thread with this view's map, unless the view was destroyed by then. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    callback.onMapReady(map);
                }
            }
        });
    }
}
