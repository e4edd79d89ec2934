package com.brabetia.tripfrog.di;

import com.brabetia.tripfrog.model.network.NetworkApi;

import e.f.b.i_2;
import e.f.b.j_2;
import e.f.b.p;
import i.c.c.g.a_2;
import i.c.c.j.b_2;
import j.M;

final class NetworkApiProvider extends j_2<NetworkApi> implements e.f.a.c_2<b_2, a_2, NetworkApi> {
    public static final NetworkApiProvider INSTANCE = new NetworkApiProvider();

    NetworkApiProvider() {
        super(2);
    }

    @Override
    public final NetworkApi a(b_2 receiver, a_2 it) {
        i_2.b(receiver, "$receiver");
        i_2.b(it, "it");
        // The container's M instance is reused, so API calls share its interceptors and settings.
        return NetworkModuleKt.createNetworkApi((M)receiver.a(p.a(M.class), null, null));
    }
}
