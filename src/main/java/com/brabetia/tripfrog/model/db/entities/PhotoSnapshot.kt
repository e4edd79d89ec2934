/*
 * Bundles a list of photos with a date label and a city id so they can pass through a Parcel
 * together. The list is written as a count followed by each photo's fields inline.
 */
package com.brabetia.tripfrog.model.db.entities

import android.os.Parcel
import android.os.Parcelable

data class PhotoSnapshot (
    val photos: List<Photo>,
    val dateText: String,
    val cityId: Int
): Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(photos.size)
        // Photos go in through Photo's own writer with no class marker, so the reader must call
        // Photo.createFromParcel exactly that many times.
        photos.forEach { photo ->
            photo.writeToParcel(parcel, 0)
        }
        parcel.writeString(dateText)
        parcel.writeInt(cityId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<PhotoSnapshot> {
        override fun createFromParcel(parcel: Parcel): PhotoSnapshot {
            val photosSize = parcel.readInt()
            val photos: ArrayList<Photo> = arrayListOf()
            // Runs photosSize times. For example, 3 gives i = 3, 2, 1, and zero or a negative
            // count adds nothing.
            for (i in photosSize downTo 1) {
                photos.add(Photo.createFromParcel(parcel))
            }

            return PhotoSnapshot(
                    photos,
                    parcel.readString()!!,
                    parcel.readInt()
            )
        }

        override fun newArray(size: Int): Array<PhotoSnapshot?> {
            return arrayOfNulls(size)
        }
    }
}
