/*
 * Koin provider that builds a Retrofit client over a fresh OkHttpClient from NetworkModuleKt.
 */
package com.brabetia.tripfrog.di;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import retrofit2.Retrofit;

final class RetrofitProvider extends Lambda<Retrofit> implements Function2<Scope, DefinitionParameters, Retrofit> {
    public static final RetrofitProvider INSTANCE = new RetrofitProvider();

    RetrofitProvider() {
        super(2);
    }

    @Override
    public final Retrofit invoke(Scope receiver, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "parameters");
        // Each call makes a new OkHttpClient. As a Single definition this runs once, so Retrofit
        // and NetworkApi share one client.
        return NetworkModuleKt.createRetrofit(NetworkModuleKt.createHttpClient());
    }
}
