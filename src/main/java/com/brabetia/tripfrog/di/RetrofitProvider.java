package com.brabetia.tripfrog.di;

import e.f.b.i_2;
import e.f.b.j_2;
import i.c.c.g.a_2;
import i.c.c.j.b_2;
import j.M;

final class RetrofitProvider extends j_2<M> implements e.f.a.c_2<b_2, a_2, M> {
    public static final RetrofitProvider INSTANCE = new RetrofitProvider();

    RetrofitProvider() {
        super(2);
    }

    @Override
    public final M a(b_2 receiver, a_2 it) {
        i_2.b(receiver, "$receiver");
        i_2.b(it, "it");
        // Each call builds a new HTTP client. Because the definition is Single, that happens once
        // per container.
        return NetworkModuleKt.createRetrofit(NetworkModuleKt.createHttpClient());
    }
}
