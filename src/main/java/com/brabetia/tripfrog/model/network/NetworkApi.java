/*
 * Retrofit interface that posts a TripImageRequest body to the base URL's root and returns a
 * Deferred raw response.
 */
package com.brabetia.tripfrog.model.network;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.http.Body;
import retrofit2.http.POST;

import kotlinx.coroutines.Deferred;

public interface NetworkApi {

    @POST("/")
    Deferred<Response<ResponseBody>> getImage(@Body TripImageRequest body);
}
