package com.brabetia.tripfrog;

import com.brabetia.tripfrog.di.DiModules;
import com.brabetia.tripfrog.di.NetworkModuleKt;

import e.a.h_2;
import e.f.b.i_2;
import e.f.b.j_2;
import e.t;

final class DependencyConfigurator extends j_2 implements e.f.a.b_2 {
    final TripFrogApp app;

    DependencyConfigurator(TripFrogApp app) {
        super(1);
        this.app = app;
    }

    public final void configure(i.c.c.b_2 KoinApplication) {
        i_2.b(KoinApplication, "$receiver");
        i.c.a.b.b.c_2.a(KoinApplication, app);
        i.c.a.b.b.c_2.a(KoinApplication, null, 1, null);
        // Both modules are loaded in one call, with the network module listed first.
        KoinApplication.a(h_2.b(new i.c.c.f.a_2[]{NetworkModuleKt.getModule(), DiModules.getAppModule()}));
    }

    @Override
    public Object invoke(Object receiver) {
        // The receiver must be an i.c.c.b_2; any other object fails the cast with a
        // ClassCastException.
        this.configure((i.c.c.b_2) receiver);
        return t.a;
    }
}
