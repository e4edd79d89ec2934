/*
 * Supplies the Koin startup block for the app. TripFrogApp hands itself in, and Koin calls invoke
 * with the KoinApplication it is starting. configure then binds that app as the Android context,
 * keeps only error-level Koin logs, and loads the network module and the app module.
 */
package com.brabetia.tripfrog;

import com.brabetia.tripfrog.di.DiModules;
import com.brabetia.tripfrog.di.NetworkModuleKt;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.android.ext.koin.KoinExtKt;
import org.koin.core.KoinApplication;
import org.koin.core.logger.Level;
import org.koin.core.module.Module;

final class DependencyConfigurator extends Lambda implements kotlin.jvm.functions.Function1 {
    final TripFrogApp app;

    DependencyConfigurator(TripFrogApp app) {
        super(1);
        this.app = app;
    }

    public final void configure(KoinApplication koinApplication) {
        Intrinsics.checkParameterIsNotNull(koinApplication, "$receiver");
        // Providers read androidContext from this binding, so it is set before the modules that
        // use it are loaded.
        KoinExtKt.androidContext(koinApplication, app);
        KoinExtKt.androidLogger(koinApplication, Level.ERROR);
        koinApplication.modules(CollectionsKt.listOf(new Module[]{NetworkModuleKt.getModule(), DiModules.getAppModule()}));
    }

    @Override
    public Object invoke(Object receiver) {
        // The receiver must be a KoinApplication; any other object fails the cast with a
        // ClassCastException.
        this.configure((KoinApplication) receiver);
        return Unit.INSTANCE;
    }
}
