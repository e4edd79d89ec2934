/*
 * One trip day tied to a city, holding its timestamp, date text, year, city, country code,
 * coordinates, source type and id. equals, hashCode and toString are written out by hand over
 * every field, and hashCode mixes the same fields that equals compares, so equal days hash alike.
 */
package com.brabetia.tripfrog.model.db.entities

import com.brabetia.tripfrog.utils.AppConstants

data class TripDay(
        var timestamp: Long = 0,
        var dateString: String = "",
        var year: Int = 0,
        var cityId: Int = -1,
        var cityName: String = "",
        var countryCode: String = "",
        var cityLatitude: Float = 0f,
        var cityLongitude: Float = 0f,
        var sourceType: Int = AppConstants.getDefaultSourceType(),
        var id: Long = 0) {
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is TripDay) return false
        return timestamp == o.timestamp &&
                dateString == o.dateString &&
                year == o.year &&
                cityId == o.cityId &&
                cityName == o.cityName &&
                countryCode == o.countryCode &&
                cityLatitude.compareTo(o.cityLatitude) == 0 &&
                cityLongitude.compareTo(o.cityLongitude) == 0 &&
                sourceType == o.sourceType &&
                id == o.id
    }

    override fun hashCode(): Int {
        // XOR with the value shifted right by 32 folds the high half into the low half, so both
        // halves of the long affect the hash.
        var result = (timestamp xor timestamp.ushr(32)).toInt()
        result = 31 * result + (dateString?.hashCode() ?: 0)
        result = 31 * result + year
        result = 31 * result + cityId
        result = 31 * result + (cityName?.hashCode() ?: 0)
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + java.lang.Float.floatToIntBits(cityLatitude)
        result = 31 * result + java.lang.Float.floatToIntBits(cityLongitude)
        result = 31 * result + sourceType
        result = 31 * result + (id xor id.ushr(32)).toInt()
        return result
    }

    override fun toString(): String {
        return "TripDay(" +
                "timestamp=" + timestamp +
                ", dateString=" + dateString +
                ", year=" + year +
                ", cityId=" + cityId +
                ", cityName=" + cityName +
                ", countryCode=" + countryCode +
                ", cityLatitude=" + cityLatitude +
                ", cityLongitude=" + cityLongitude +
                ", sourceType=" + sourceType +
                ", id=" + id + ')'
    }
}
