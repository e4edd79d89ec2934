package com.brabetia.tripfrog;

import android.app.Application;
import android.os.StrictMode;

public final class TripFrogApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        c.d.b.a_2.a(this);
        // A builder with nothing set gives a VM policy with no checks and no penalties.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        i.c.c.a.b_2.a(new DependencyConfigurator(this));
    }
}
