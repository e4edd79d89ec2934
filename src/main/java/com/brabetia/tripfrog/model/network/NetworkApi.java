package com.brabetia.tripfrog.model.network;

import g.P;

import j.K;
import j.b.a_2;
import j.b.l;

import kotlinx.coroutines.V;

public interface NetworkApi {

    /**
     * Sends the given TripImageRequest to the root path "/".
     */
    @l("/")
    V<K<P>> getImage(@a_2 TripImageRequest body);
}
