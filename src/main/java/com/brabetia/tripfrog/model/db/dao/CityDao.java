/*
 * Declares the city lookups in suspend form: each takes a Continuation and returns either its
 * result or the coroutine suspension marker, as Kotlin suspend functions do when called from Java.
 */
package com.brabetia.tripfrog.model.db.dao;

import com.brabetia.tripfrog.model.db.entities.City;

import kotlin.coroutines.Continuation;

import java.util.List;

public interface CityDao {

    Object getCities(Continuation<? super List<City>> continuation);

    Object getCitiesStartWith(String query, Continuation<? super List<City>> continuation);

    Object getCityByCoordinates(float lat, float lng, Continuation<? super City> continuation);

    Object getCityById(int id, Continuation<? super City> continuation);

}
