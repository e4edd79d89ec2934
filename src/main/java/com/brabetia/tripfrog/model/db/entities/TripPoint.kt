/*
 * A city stop in a trip with its date range, photo period label, default coordinates and attached
 * photos, passed between Android components as a Parcelable. Equality covers every field including
 * the photo list, and the hash mixes the same fields, so equal points hash alike. writeToParcel
 * and CREATOR must keep the same field order, with the photo count written just before the photos
 * so reading can size the list.
 */
package com.brabetia.tripfrog.model.db.entities

import android.os.Parcel
import android.os.Parcelable

data class TripPoint(var cityId: Int,
                     var city: String,
                     var dateFrom: Long,
                     var dateTo: Long,
                     var photosPeriod: String,
                     var defaultLatitude: Float,
                     var defaultLongitude: Float,
                     var listPhoto: List<Photo> = emptyList()) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TripPoint) return false
        return cityId == other.cityId &&
                city == other.city &&
                dateFrom == other.dateFrom &&
                dateTo == other.dateTo &&
                photosPeriod == other.photosPeriod &&
                defaultLatitude.compareTo(other.defaultLatitude) == 0 &&
                defaultLongitude.compareTo(other.defaultLongitude) == 0 &&
                listPhoto == other.listPhoto
    }

    /**
     * Widens the stored float for callers that need a Double, with no rounding added.
     */
    val latitude: Double
        get() = defaultLatitude.toDouble()

    val longitude: Double
        get() = defaultLongitude.toDouble()

    override fun hashCode(): Int {
        var result = cityId
        result = 31 * result + (city?.hashCode() ?: 0)
        // Each long folds its high 32 bits into its low 32 bits before it is mixed in.
        result = 31 * result + (dateFrom xor dateFrom.ushr(32)).toInt()
        result = 31 * result + (dateTo xor dateTo.ushr(32)).toInt()
        result = 31 * result + (photosPeriod?.hashCode() ?: 0)
        result = 31 * result + java.lang.Float.floatToIntBits(defaultLatitude)
        result = 31 * result + java.lang.Float.floatToIntBits(defaultLongitude)
        result = 31 * result + (listPhoto?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TripPoint(cityId=$cityId, city=$city, dateFrom=$dateFrom, dateTo=$dateTo, photosPeriod=$photosPeriod, defaultLatitude=$defaultLatitude, defaultLongitude=$defaultLongitude, listPhoto=$listPhoto)"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(cityId)
        parcel.writeString(city)
        parcel.writeLong(dateFrom)
        parcel.writeLong(dateTo)
        parcel.writeString(photosPeriod)
        parcel.writeFloat(defaultLatitude)
        parcel.writeFloat(defaultLongitude)
        // The count comes first, then each photo, in the order createFromParcel reads them back.
        parcel.writeInt(listPhoto.size)
        for (photo in listPhoto) {
            photo.writeToParcel(parcel, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<TripPoint> {
        /**
         * The !! asserts that both strings were written non-null, and the photo list comes back as
         * a MutableList whatever list type was written.
         */
        override fun createFromParcel(parcel: Parcel): TripPoint {
            return TripPoint(
                    parcel.readInt(),
                    parcel.readString()!!,
                    parcel.readLong(),
                    parcel.readLong(),
                    parcel.readString()!!,
                    parcel.readFloat(),
                    parcel.readFloat(),
                    MutableList<Photo>(parcel.readInt()) {Photo.CREATOR.createFromParcel(parcel)})
        }

        override fun newArray(size: Int): Array<TripPoint?> {
            return arrayOfNulls(size)
        }
    }
}
