/*
 * Holds one city's location, population, country, naming and time-zone data. toString renders it
 * as the ASCII name followed by the country in parentheses, for example "Paris (France)".
 */
package com.brabetia.tripfrog.model.db.entities

data class City(
    var id: Int,
    var ent: Int,
    var opt: Int,
    var population: Int,
    var latitude: Float,
    var longitude: Float,
    var adminCode: String,
    var alternateNames: String,
    var asciiName: String,
    var country: String,
    var countryCode: String,
    var dem: String,
    var featureClass: String,
    var featureCode: String,
    var zid: String,
    var name: String,
    var timeZone: String
) {
    override fun toString(): String {
        return asciiName + " (" + country + ")"
    }
}
