/*
 * Scans the device image store newest first, reads GPS and date tags from each file's EXIF data,
 * resolves a city for the coordinates and inserts one Photo row per geotagged file. The scan stops
 * at the first photo whose EXIF time is not above a threshold derived from the newest stored photo
 * date. A city comes from the view model's findCity when it returns one; otherwise a lookup is
 * awaited and its result is put into the view model's cache. The cursor is closed in finally, and
 * missing-photo deletion plus the switch to grid mode run after the scan whether or not it threw.
 */
package com.brabetia.tripfrog.ui.main

import android.database.Cursor
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log
import androidx.exifinterface.media.ExifInterface
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.utils.ExifUtils
import com.brabetia.tripfrog.model.db.entities.Photo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

internal class PhotoUpdateCoroutine(
    val viewModel: MainViewModel,
) {
    // Scans device photos newest first, stores geotagged ones newer than the latest stored date,
    // then removes missing photos and switches the mode to the grid.
    suspend operator fun invoke(cs: CoroutineScope) {
        // Declared outside the try so the finally block can close it even when the query or the
        // loop throws.
        var cursor: Cursor? = null
        try {
            Log.d(viewModel.tag, "start getting exifs")
            // Only the file path column is read, ordered by the store's datetaken column; a null
            // cursor skips the scan but still reaches cleanup.
            cursor = viewModel.repository.context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf("_data"),
                null,
                null,
                "datetaken DESC"
            )
            cursor?.let {
                val columnIndex = it.getColumnIndex("_data")
                // The lookup is awaited at once, so it runs before the loop starts; a null result
                // becomes 0, and with 0 the threshold stays 0 so every photo with a positive
                // timestamp is considered.
                val latest = cs.async { LatestDateFromDbLookup(this@PhotoUpdateCoroutine)(this) }.await() ?: 0L
                // Photos taken up to this date are treated as already stored
                val threshold = if (latest != 0L) latest - AppConstants.getLatestDateOffset() else latest
                // Example: latest 10000 and offset 3000 give a threshold of 7000; a photo stamped
                // 7001 is processed, and one stamped 7000 ends the loop.
                while (it.moveToNext()) {
                    val path = it.getString(columnIndex)
                    // Rows with a null or empty path are skipped without opening a file.
                    if (TextUtils.isEmpty(path)) continue
                    // A failure on one file is logged here and the loop moves on to the next row.
                    try {
                        val exif = ExifInterface(path)
                        // A photo lacking any of the three tags is skipped with continue, not
                        // break, so older rows are still read.
                        if (TextUtils.isEmpty(exif.getAttribute("GPSLatitude")) ||
                            TextUtils.isEmpty(exif.getAttribute("GPSLongitude")) ||
                            TextUtils.isEmpty(exif.getAttribute("DateTime"))
                        ) {
                            Log.d(viewModel.tag, "no location data")
                            continue
                        }
                        val lat = ExifUtils.getLatitude(exif)
                        val lng = ExifUtils.getLongitude(exif)
                        val dateTime = exif.getAttribute("DateTime") ?: ""
                        // The stop test uses the EXIF DateTime value, while the cursor order comes
                        // from datetaken, so stopping early relies on the two orders agreeing.
                        val photoTimestamp = DateUtils.parseExifDateToMillis(dateTime)
                        Log.d(viewModel.tag, "currPhotoDateDevice = $photoTimestamp, latestDateFromDB = $threshold")
                        // Cursor is sorted newest first, so all remaining photos are older
                        if (photoTimestamp <= threshold) break
                        val city = viewModel.findCity(lat, lng)
                        if (city != null) {
                            Log.d(viewModel.tag, "fromCache")
                            val dateStr = exif.getAttribute("DateTime") ?: ""
                            val year = ExifUtils.parseYear(dateStr)
                            // Missing size tags become 0 and a missing orientation becomes normal,
                            // so the Photo row is still built.
                            val height = exif.getAttributeInt("ImageLength", 0)
                            val width = exif.getAttributeInt("ImageWidth", 0)
                            val imageRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                            val photo = Photo(
                                city.country,
                                city.countryCode,
                                city.name,
                                city.id.toLong(),
                                photoTimestamp,
                                year,
                                path,
                                lat,
                                lng,
                                city.latitude,
                                city.longitude,
                                height,
                                width,
                                imageRotation
                            )
                            viewModel.repository.insertPhoto(photo)
                            Log.d(viewModel.tag, "  ${city.name}")
                        } else {
                            // Awaited immediately, so lookups run one photo at a time; a found
                            // city is cached under the raw coordinates before the row is built.
                            val foundCity = cs.async {
                                UpdatePhotosCityLookup(this@PhotoUpdateCoroutine, lat, lng)(this)
                            }.await()
                            // When no city is found the photo is not stored and only a log line is
                            // written.
                            if (foundCity != null) {
                                Log.d(viewModel.tag, "fromDb")
                                viewModel.cache.put(floatArrayOf(lat, lng), foundCity)
                                val dateStr = exif.getAttribute("DateTime") ?: ""
                                val year = ExifUtils.parseYear(dateStr)
                                val height = exif.getAttributeInt("ImageLength", 0)
                                val width = exif.getAttributeInt("ImageWidth", 0)
                                val imageRotation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
                                val photo = Photo(
                                    foundCity.country,
                                    foundCity.countryCode,
                                    foundCity.name,
                                    foundCity.id.toLong(),
                                    photoTimestamp,
                                    year,
                                    path,
                                    lat,
                                    lng,
                                    foundCity.latitude,
                                    foundCity.longitude,
                                    height,
                                    width,
                                    imageRotation
                                )
                                viewModel.repository.insertPhoto(photo)
                            }
                            // Logs null as the name when the lookup found nothing.
                            Log.d(viewModel.tag, "  ${foundCity?.name}")
                        }
                    } catch (e: Exception) {
                        Log.e(viewModel.tag, e.message ?: "")
                    }
                }
            }
        } catch (e: Exception) {
            // An error in the query or cursor handling ends the scan early, but the steps after
            // the try still run.
            Log.e(viewModel.tag, e.message ?: "")
        } finally {
            cursor?.close()
        }
        // Runs after every scan, including one that stopped on an error or found no cursor.
        viewModel.deleteMissingPhotos()
        viewModel.modeLive.value = AppConstants.getModeGrid()
    }
}
