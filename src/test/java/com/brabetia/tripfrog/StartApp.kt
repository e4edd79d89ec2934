package com.brabetia.tripfrog

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.exifinterface.media.ExifInterface
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * README's start: runs the app under Robolectric on the JPEGs of a folder (-Dphotos=DIR), doing the host's part only:
 * it offers the images through MediaStore, grants the photo permission, launches the launcher activity (or the
 * component given as -Dactivity=.ui.main.MainActivity, as `am start -n` would), starts what the app asks it to start,
 * idles the main looper, then prints the texts on screen and writes the screen to -Dpng (default start.png).
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        TestPhotos.offer()
        val exifDate = SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US)
        File(System.getProperty("photos", ".")).listFiles { f -> f.extension.lowercase() in setOf("jpg", "jpeg") }
            ?.forEach { file ->
                val taken = ExifInterface(file.path).getAttribute(ExifInterface.TAG_DATETIME)
                TestPhotos.images.add(file to (taken?.let { exifDate.parse(it)?.time } ?: file.lastModified()))
            }
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)

        val component = System.getProperty("activity")
        var intent: Intent? = if (component == null) app.packageManager.getLaunchIntentForPackage(app.packageName)
        else Intent().setClassName(app, app.packageName + component)
        var activity: Activity? = null
        while (intent != null) {
            @Suppress("UNCHECKED_CAST")
            val cls = Class.forName(intent.component!!.className) as Class<Activity>
            activity = Robolectric.buildActivity(cls, intent).setup().get()
            intent = shadowOf(activity).nextStartedActivity
        }
        val end = System.currentTimeMillis() + 1000L * (System.getProperty("seconds") ?: "5").toLong()
        TestPhotos.idleUntil { System.currentTimeMillis() > end }

        val screen = activity!!.window.decorView
        println("== ${activity.javaClass.simpleName}")
        printTexts(screen)
        val bitmap = Bitmap.createBitmap(screen.width, screen.height, Bitmap.Config.ARGB_8888)
        screen.draw(Canvas(bitmap))
        val png = File(System.getProperty("png", "target/start.png")).absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screen written to $png")
    }

    private fun printTexts(view: View) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
