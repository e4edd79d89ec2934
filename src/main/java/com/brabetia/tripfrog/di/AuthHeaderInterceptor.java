package com.brabetia.tripfrog.di;

import g.B;
import g.J;
import g.N;

import java.io.IOException;

// Adds the JSON content type and the API token to every request
final class AuthHeaderInterceptor implements B {
    public static final AuthHeaderInterceptor INSTANCE = new AuthHeaderInterceptor();

    @Override
    public final N a(B.a_2 chain) throws IOException {
        // A copy of the request is rebuilt, so the headers are added without changing the original
        // object.
        J.a_2 builder = chain.n().f();
        builder.a("Content-Type", "application/json");
        builder.a("token", "YOUR_API_TOKEN");
        return chain.a(builder.a());
    }
}
