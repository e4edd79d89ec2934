/*
 * Sets up ThreeTen time-zone data, installs a VM policy, then starts Koin through
 * DependencyConfigurator.
 */
package com.brabetia.tripfrog;

import android.app.Application;
import android.os.StrictMode;

import com.jakewharton.threetenabp.AndroidThreeTen;

import org.koin.core.context.ContextFunctionsKt;
import org.koin.core.context.GlobalContext;

public final class TripFrogApp extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AndroidThreeTen.init(this);
        // No detection is enabled on the builder, so this policy reports nothing.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        ContextFunctionsKt.startKoin(new GlobalContext(), new DependencyConfigurator(this));
    }
}
