/*
 * OkHttp interceptor that copies each outgoing request, adds two headers, and passes the copy down
 * the chain.
 */
package com.brabetia.tripfrog.di;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

// Adds the JSON content type and the API token to every request
final class AuthHeaderInterceptor implements Interceptor {
    public static final AuthHeaderInterceptor INSTANCE = new AuthHeaderInterceptor();

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder builder = chain.request().newBuilder();
        // addHeader appends rather than replaces, so a request that already has a Content-Type
        // ends up with two values.
        builder.addHeader("Content-Type", "application/json");
        builder.addHeader("token", "YOUR_API_TOKEN");
        return chain.proceed(builder.build());
    }
}
