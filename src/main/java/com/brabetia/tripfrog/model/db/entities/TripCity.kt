/*
 * Describes a city visited on a trip, with its share of the trip, its days and optional photos. It
 * serves both as a comparable list item and as a Parcelable. Item identity rests on id alone,
 * while content equality rests only on cityName and percentage. Parcel writing and reading follow
 * the same field order, with the nullable photo list framed by a presence flag.
 */
package com.brabetia.tripfrog.model.db.entities

import android.os.Parcel
import android.os.Parcelable
import com.brabetia.tripfrog.utils.DiffItem

data class TripCity(
        var id: Long,
        var cityName: String,
        var countryCode: String,
        var countryName: String,
        var cityLatitude: Float,
        var cityLongitude: Float,
        var percentageInCountry: Float = 0f,
        var percentage: Float = 0f,
        var days: Double = 0.0,
        var photos: List<Photo>? = null,
        var photosPeriod: String? = null
): DiffItem, Parcelable {
    /**
     * Casts without a check, so a DiffItem of another type throws ClassCastException.
     */
    override fun isTheSame(other: DiffItem): Boolean {
        return id == (other as TripCity).id
    }

    override fun isContentsTheSame(other: DiffItem): Boolean {
        return equals(other as TripCity?)
    }

    /**
     * Only cityName and percentage count. Two cities with the same name and percentage are equal
     * even when id, coordinates, days or photos differ.
     */
    override fun equals(other: Any?): Boolean {
        return when {
            other == null -> false
            other !is TripCity -> false
            else -> cityName.contentEquals(other.cityName) && percentage == other.percentage
        }
    }

    /**
     * Uses the same two fields as equals, so equal objects get equal hash codes.
     */
    override fun hashCode(): Int = 31 * cityName.hashCode() + percentage.hashCode()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(cityName)
        parcel.writeString(countryCode)
        parcel.writeString(countryName)
        parcel.writeFloat(cityLatitude)
        parcel.writeFloat(cityLongitude)
        parcel.writeFloat(percentageInCountry)
        parcel.writeFloat(percentage)
        parcel.writeDouble(days)
        // Presence flag for the nullable list, then its size and items
        photos?.let {list ->
            parcel.writeInt(1)
            parcel.writeInt(list.size)
            list.forEach {
                it.writeToParcel(parcel, 0)
            }
        } ?: run {
            parcel.writeInt(0)
        }
        parcel.writeString(photosPeriod)
    }

    companion object CREATOR : Parcelable.Creator<TripCity> {
        override fun createFromParcel(parcel: Parcel): TripCity {
            val id = parcel.readLong()
            val cityName = parcel.readString()!!
            val countryCode = parcel.readString()!!
            val countryName = parcel.readString()!!
            val cityLatitude = parcel.readFloat()
            val cityLongitude = parcel.readFloat()
            val percentageInCountry = parcel.readFloat()
            val percentage = parcel.readFloat()
            val days = parcel.readDouble()
            // A nonzero flag means a size and that many photos follow. An empty list still writes
            // flag 1 and size 0, so it comes back as an empty list, not null.
            val hasPhotos = parcel.readInt() != 0
            val photos: ArrayList<Photo>? = if (hasPhotos) {
                val photosSize = parcel.readInt()
                val photos: ArrayList<Photo> = arrayListOf()
                for (i in photosSize downTo 1) {
                    photos.add(Photo.createFromParcel(parcel))
                }
                photos
            } else null
            // Read last to match the write order. It may be null, so it takes no !!.
            val photosPeriod = parcel.readString()
            return TripCity(id, cityName, countryCode, countryName, cityLatitude, cityLongitude,
                percentageInCountry, percentage, days, photos, photosPeriod)
        }

        override fun newArray(size: Int): Array<TripCity?> {
            return arrayOfNulls(size)
        }
    }
}
