/*
 * Pairs a city id with a date timestamp, the record getTripCityDurations counts.
 */
package com.brabetia.tripfrog.model.db.entities

data class CityTime (
    var cityId: Long,
    var date: Long
)
