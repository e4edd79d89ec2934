/*
 * Holds one photo's place, city, date, file path and size, and carries it through an Android
 * Parcel. writeToParcel writes the fourteen constructor values in a fixed order, and
 * createFromParcel reads them back in that same order, so any added or reordered field must be
 * changed in both places.
 */
package com.brabetia.tripfrog.model.db.entities

import android.os.Parcel
import android.os.Parcelable

data class Photo (
        var country: String,
        var countryCode: String,
        var city: String,
        var cityId: Long,
        var date: Long,
        var year: Int,
        var path: String,
        var latitude: Float,
        var longitude: Float,
        var cityLatitude: Float,
        var cityLongitude: Float,
        var length: Int,
        var width: Int,
        var orientation: Int
): Parcelable {
    /**
     * Declared in the body, so it is left out of the generated equals, hashCode, copy and
     * toString. It is also not written to the parcel, so a photo rebuilt from a parcel always has
     * id 0.
     */
    var id: Int = 0

    companion object CREATOR : Parcelable.Creator<Photo> {
        override fun createFromParcel(parcel: Parcel): Photo {
            // Each !! throws if that string was written as null.
            return Photo(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readFloat(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<Photo?> {
            return arrayOfNulls(size)
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(country)
        parcel.writeString(countryCode)
        parcel.writeString(city)
        parcel.writeLong(cityId)
        parcel.writeLong(date)
        parcel.writeInt(year)
        parcel.writeString(path)
        parcel.writeFloat(latitude)
        parcel.writeFloat(longitude)
        parcel.writeFloat(cityLatitude)
        parcel.writeFloat(cityLongitude)
        parcel.writeInt(length)
        parcel.writeInt(width)
        parcel.writeInt(orientation)
    }

    override fun describeContents(): Int {
        return 0
    }
}
