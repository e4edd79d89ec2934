package com.brabetia.tripfrog

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import java.awt.image.BufferedImage
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale
import javax.imageio.ImageIO

/**
 * Test helper shared by the helpers' tests: writes JPEGs with EXIF GPS + DateTime and offers them through
 * MediaStore's images table (a provider registered for the "media" authority under Robolectric).
 */
object TestPhotos {
    /** The offered images: file and date taken (the EXIF DateTime in millis); queries list them newest first. */
    val images = mutableListOf<Pair<File, Long>>()

    class MediaProvider : ContentProvider() {
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor? {
            if (unreadable) return null
            val columns = projection ?: arrayOf(MediaStore.Images.Media.DATA)
            val cursor = MatrixCursor(columns)
            images.sortedByDescending { it.second }.forEach { (file, taken) ->
                cursor.addRow(columns.map { if (it == MediaStore.Images.Media.DATE_TAKEN) taken else file.path })
            }
            return cursor
        }
        override fun getType(uri: Uri): String = "image/jpeg"
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** When set, the gallery can't be read: queries return no cursor. */
    var unreadable = false

    /** Registers the MediaStore provider for this test, with no images yet. */
    fun offer() {
        images.clear()
        unreadable = false
        Robolectric.setupContentProvider(MediaProvider::class.java, MediaStore.AUTHORITY)
    }

    /** Writes a JPEG with EXIF DateTime ("yyyy:MM:dd HH:mm:ss") and, unless null, GPS; it is offered at once. */
    fun add(name: String, dateTime: String, lat: Double?, lng: Double?, dir: File = RuntimeEnvironment.getApplication().filesDir): File {
        val file = File(dir, "$name.jpg")
        ImageIO.write(BufferedImage(16, 12, BufferedImage.TYPE_INT_RGB), "jpg", file)
        ExifInterface(file.path).apply {
            setAttribute(ExifInterface.TAG_DATETIME, dateTime)
            if (lat != null && lng != null) setLatLong(lat, lng)
            saveAttributes()
        }
        images.add(file to SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(dateTime)!!.time)
        return file
    }

    /** Runs the main looper until [done] holds (work hops between Room's threads and the main thread). */
    fun idleUntil(timeoutMs: Long = 20_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }
}
