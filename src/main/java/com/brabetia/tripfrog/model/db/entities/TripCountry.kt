/*
 * A country in a trip, holding its cities and deriving totals from them: days and percent add up
 * each city's values, and updatePercentInCountry stores the country's rounded share and splits 100
 * among its cities. Equality and hashing rest on name, code and the summed percent rather than on
 * the city list, and the same test serves as the content check for list diffing. Parceling writes
 * name, code, a city count and then each city, and CREATOR reads them back in that order.
 */
package com.brabetia.tripfrog.model.db.entities

import android.os.Parcel
import android.os.Parcelable
import com.brabetia.tripfrog.utils.DiffItem
import com.brabetia.tripfrog.ui.main.country.TripSelection

data class TripCountry(var name: String, var countryCode: String, var tripCities: MutableList<TripCity>) : TripSelection(), DiffItem, Parcelable {
    /**
     * Stays 0 until updatePercentInCountry runs, while the percent getter recomputes on every
     * read.
     */
    var countryPercentage = 0f;

    val days: Double
        get() {
            var count = 0.0
            for (city in tripCities) {
                count += city.days
            }
            return count
        }

    val percent: Float
        get() {
            var percent = 0f
            for (city in tripCities) {
                percent += city.percentage
            }
            // rounded to two decimals
            return Math.round(percent * 100) / 100f
        }

    private fun isTripCitiesEquals(tripCities: List<TripCity>): Boolean {
        this.tripCities.forEachIndexed { index, city ->
            if (city != tripCities[index]) return false
        }
        return true
    }

    /**
     * Identity for diffing compares only id, and the cast throws if other is not a TripCountry.
     */
    override fun isTheSame(other: DiffItem): Boolean {
        return id == (other as TripCountry).id
    }

    override fun isContentsTheSame(other: DiffItem): Boolean {
        return this == (other as TripCountry)
    }

    /**
     * Cities are not compared one by one, only through their summed and rounded percent, so
     * countries with different cities but equal totals count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (other !is TripCountry) return false
        return name.contentEquals(other.name) && countryCode.contentEquals(other.countryCode) && percent == other.percent
    }

    override fun hashCode(): Int {
        var result = name?.hashCode() ?: 0
        result = 31 * result + (countryCode?.hashCode() ?: 0)
        result = 31 * result + percent.hashCode()
        return result
    }

    override fun toString(): String {
        return "TripCountry(name=$name, countryCode=$countryCode, tripCities=$tripCities)"
    }

    fun updatePercentInCountry() {
        var countryPercent = 0f
        for (city in tripCities) {
            countryPercent += city.percentage //getting of percent from one country
        }
        // Example: city shares 10, 20 and 30 give countryPercent 60, so the stored share is 60.0.
        countryPercentage = Math.round(100 * countryPercent) / 100f
        var counter = 100f //the first city takes the remainder so the shares add up to 100
        for (i in tripCities.size - 1 downTo 0) { //finding percent in country for every city
            val city = tripCities[i]
            if (i != 0) {
                // Continuing the example from the end of the list, 30 becomes 50.0 and 20 becomes
                // 33.33, which leaves 16.67 for the first city. If every share is 0, then 0/0 is
                // NaN and Math.round gives 0, so the later cities get 0 and the first city gets
                // 100.
                val percentInCountry = Math.round(city.percentage * 10000 / countryPercent) / 100f
                counter -= percentInCountry
                city.percentageInCountry = percentInCountry
            } else {
                city.percentageInCountry = counter
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(countryCode)
        // The count lets createFromParcel size the list before it reads each city.
        parcel.writeInt(tripCities.size)
        for (city in tripCities) {
            city.writeToParcel(parcel, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TripCountry> = object : Parcelable.Creator<TripCountry> {
            override fun createFromParcel(source: Parcel): TripCountry {
                return TripCountry(source.readString()!!, source.readString()!!, MutableList<TripCity>(source.readInt()) {TripCity.CREATOR.createFromParcel(source)})
            }

            override fun newArray(size: Int): Array<TripCountry?> {
                return arrayOfNulls(size)
            }

        }
    }
}
