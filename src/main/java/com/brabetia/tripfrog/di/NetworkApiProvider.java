/*
 * Koin provider that turns the container's Retrofit into a NetworkApi implementation through
 * NetworkModuleKt.createNetworkApi.
 */
package com.brabetia.tripfrog.di;

import com.brabetia.tripfrog.model.network.NetworkApi;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;
import org.koin.core.parameter.DefinitionParameters;
import org.koin.core.scope.Scope;
import retrofit2.Retrofit;

final class NetworkApiProvider extends Lambda<NetworkApi> implements Function2<Scope, DefinitionParameters, NetworkApi> {
    public static final NetworkApiProvider INSTANCE = new NetworkApiProvider();

    NetworkApiProvider() {
        super(2);
    }

    /**
     * NetworkApi is registered as a Single, so Retrofit.create runs once and a single proxy is
     * shared. The first lookup also builds Retrofit and its OkHttpClient.
     */
    @Override
    public final NetworkApi invoke(Scope receiver, DefinitionParameters parameters) {
        Intrinsics.checkParameterIsNotNull(receiver, "$receiver");
        Intrinsics.checkParameterIsNotNull(parameters, "parameters");
        // The container's Retrofit instance is reused, so API calls share its interceptors and settings.
        return NetworkModuleKt.createNetworkApi((Retrofit)receiver.get(Reflection.getOrCreateKotlinClass(Retrofit.class), null, null));
    }
}
