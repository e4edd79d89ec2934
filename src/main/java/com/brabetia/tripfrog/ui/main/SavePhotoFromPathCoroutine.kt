/*
 * Builds a Photo record for one image file under a known city id, stores it, and then reloads that
 * city's photos. The city is looked up first in the view model's cache and then in the repository.
 * Size and orientation come from the file's EXIF tags, while the date is the view model's
 * startMillis. Any exception is logged and swallowed, including one raised by a null path.
 */
package com.brabetia.tripfrog.ui.main

import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.brabetia.tripfrog.utils.ExifUtils
import com.brabetia.tripfrog.model.db.entities.Photo
import kotlinx.coroutines.CoroutineScope

internal class SavePhotoFromPathCoroutine(
    private val viewModel: MainViewModel,
    private val photoPath: String?,
    private val cityId: Int
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        try {
            // The !! throws on a null path, and the constructor throws on an unreadable file; the
            // catch below turns both into a log line.
            val exifInterface = ExifInterface(photoPath!!)
            val date = viewModel.startMillis
            // The cache is keyed by coordinates rather than id, so finding a city by id takes a
            // linear scan of its values.
            var city = viewModel.cache.values.firstOrNull { it.id == cityId }
            if (city == null) {
                city = viewModel.repository.getCityById(cityId)
                city?.let {
                    // Caching the fetched city lets later saves for the same id skip the
                    // repository query.
                    viewModel.cache[floatArrayOf(it.latitude, it.longitude)] = it
                }
            }
            // When no city is found, nothing is inserted and only a null name is logged.
            city?.let {
                // Both coordinate pairs are set to the city's position, because the file's GPS
                // tags are never read. Missing size tags default to 0 and a missing orientation
                // defaults to normal.
                val photo = Photo(
                    country = it.country,
                    countryCode = it.countryCode,
                    city = it.name,
                    cityId = it.id.toLong(),
                    date = date,
                    year = ExifUtils.parseYear(exifInterface.getAttribute(ExifInterface.TAG_DATETIME)
                        ?: ""),
                    path = photoPath,
                    latitude = it.latitude,
                    longitude = it.longitude,
                    cityLatitude = it.latitude,
                    cityLongitude = it.longitude,
                    length = exifInterface.getAttributeInt(
                        ExifInterface.TAG_IMAGE_LENGTH,
                        0
                    ),
                    width = exifInterface.getAttributeInt(
                        ExifInterface.TAG_IMAGE_WIDTH,
                        0
                    ),
                    orientation = exifInterface.getAttributeInt(
                        ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_NORMAL
                    )
                )
                viewModel.repository.insertPhoto(photo)
                // Reloading happens only after the insert has returned.
                viewModel.loadCityPhotos(photo.cityId.toInt())
            }
            Log.d(viewModel.tag, "  ${city?.name}")
        } catch (e: Exception) {
            Log.e(viewModel.tag, e.message ?: "")
        }
    }
}
