/*
 * Walks every image in the device's external media store, newest first by date taken, and reads
 * each image's GPS and date EXIF tags. For each geotagged image it looks for a city through
 * viewModel.findCity, then through lookupCity. When a city is found it builds a Photo, inserts it
 * through the repository and keeps it in a list. After a complete scan that list goes to
 * deleteUnUsedPhotos. Progress is published while scanning; at the end the mode becomes grid, the
 * first-launch flag is cleared and active is reset, whether or not the scan succeeded.
 */
package com.brabetia.tripfrog.ui.main

import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.brabetia.tripfrog.model.db.entities.City
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.AppPrefs
import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.utils.ExifUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class ScanAllPhotos(val viewModel: MainViewModel,
                             private val scope: CoroutineScope) {

    /**
     * Suspends while each city lookup runs, so images are handled one after another.
     */
    suspend fun run() {
        Log.d(viewModel.tag, "start getting exifs")
        val photos = arrayListOf<Photo>()
        val projection = arrayOf(MediaStore.Images.Media.DATA)

        var cursor: Cursor? = null
        // Set only when the loop ends without the query or cursor throwing.
        var scanned = false
        try {
            cursor = viewModel.repository.context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection,
                null, // No selection clause.

                null, // No selection arguments.
                MediaStore.Images.Media.DATE_TAKEN + " DESC"
            )
            if (cursor != null) {
                // The total row count, so the progress index runs from 1 up to this value.
                viewModel.selectedCount = cursor.count
                var index = 0
                val colIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA)
                while (cursor.moveToNext()) {
                    index++
                    viewModel.scanProgressLive.value = index
                    val absolutePathOfImage = cursor.getString(colIndex)
                    // The progress index was already raised, so a skipped row still counts toward
                    // progress.
                    if (TextUtils.isEmpty(absolutePathOfImage)) continue
                    // A failure on a single image is logged and the scan goes on
                    try {
                        val exif = ExifInterface(absolutePathOfImage)
                        val latitude = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE)
                        val longitude = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE)
                        val dateTime = exif.getAttribute(ExifInterface.TAG_DATETIME)
                        // An image is used only if it has latitude, longitude and date time;
                        // otherwise it is neither stored nor logged by city.
                        if (!TextUtils.isEmpty(latitude)
                                && !TextUtils.isEmpty(longitude)
                                && !TextUtils.isEmpty(dateTime)) {
                            val lat = ExifUtils.getLatitude(exif)
                            val lon = ExifUtils.getLongitude(exif)
                            var city: City? = viewModel.findCity(lat, lon)
                            if (city != null) {
                                Log.d(viewModel.tag, "fromCache")
                            } else {
                                // Starts the lookup in the given scope and awaits it at once, so
                                // run waits for the result.
                                city = scope.async {
                                    lookupCity(lat, lon)
                                }.await()
                                if (city != null) {
                                    Log.d(viewModel.tag, "fromDb")
                                    // Cached under the coordinates so that findCity can be checked
                                    // first for later images.
                                    viewModel.cache.put(floatArrayOf(lat, lon), city)
                                }
                            }
                            if (city != null) {
                                // dateTime was already checked as non-empty; also only narrows it
                                // to non-null for the parsers.
                                dateTime?.also {
                                    val photo = Photo(
                                            city.country, city.countryCode, city.name, city.id.toLong(),
                                            DateUtils.parseExifDateToMillis(it), ExifUtils.parseYear(it),
                                            absolutePathOfImage, lat, lon, city.latitude, city.longitude,
                                            exif.getAttributeInt(ExifInterface.TAG_IMAGE_LENGTH, 0),
                                            exif.getAttributeInt(ExifInterface.TAG_IMAGE_WIDTH, 0),
                                            exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                                    ExifInterface.ORIENTATION_NORMAL))
                                    // Collected so that deleteUnUsedPhotos can receive every photo
                                    // found in this scan.
                                    photos.add(photo)
                                    viewModel.repository.insertPhoto(photo)
                                }
                            }
                            Log.d(viewModel.tag, "  " + city?.name)
                        }
                    } catch (e: Exception) {
                        Log.e(viewModel.tag, e.message ?: "")
                    }
                }
                scanned = true
            }
        } catch (e: Exception) {
            Log.e(viewModel.tag, e.message ?: "")
        } finally {
            // Closed in finally so the cursor is released even when the query or loop throws.
            cursor?.close()
        }
        Log.d(viewModel.tag, "end getting exifs")
        // Runs only when every image was read, so a failed query deletes no stored photo.
        if (scanned) viewModel.repository.deleteUnUsedPhotos(photos)
        Log.d(viewModel.tag, "insertAll done")
        // Runs even after a failed query, so the screen leaves scan mode either way.
        viewModel.modeLive.value = AppConstants.getModeGrid()
        AppPrefs.setFirstLaunch(viewModel.repository.context, false)
        viewModel.active = false
    }
}
