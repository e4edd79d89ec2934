/*
 * Shows a preview of the visited countries passed in through the arguments and saves that preview
 * as a PNG in the public Pictures directory. newInstance packs the list and the date into a
 * Bundle, and onCreate unpacks them before onViewCreated binds them to the list and title views.
 * The save button hands this fragment to DismissClickListener. saveToGallery draws linear_share
 * through captureView, writes the file and, unless the save is silent, confirms with a toast and a
 * media scan.
 */
package com.brabetia.tripfrog.ui.main.countries

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.model.db.entities.TripCountry
import com.brabetia.tripfrog.ui.custom_views.SafeLinearLayout
import com.brabetia.tripfrog.ui.main.MainActivity
import com.brabetia.tripfrog.ui.main.country.StatisticFragment
import com.brabetia.tripfrog.utils.AppConstants
import com.brabetia.tripfrog.utils.DateUtils
import kotlinx.android.synthetic.main.fragment_share.*
import java.io.File
import java.io.FileOutputStream

class ShareFragment : Fragment() {
    companion object Factory {

        val LOG_TAG = "ShareFragment"
        private val COUNTRIES_KEY = "citizenships"
        private val DATE_KEY = "timestamp"

        fun newInstance(data: List<TripCountry>, date: String): ShareFragment {
            val countryTripsFragment = ShareFragment()
            val args = Bundle()
            // The cast needs the caller's list to be an ArrayList at runtime, or it throws here.
            args.putParcelableArrayList(COUNTRIES_KEY, data as ArrayList<out Parcelable>)
            args.putString(DATE_KEY, date)
            countryTripsFragment.arguments = args
            return countryTripsFragment
        }
    }

    /**
     * Both fields are set only in onCreate when arguments exist, so without arguments
     * onViewCreated fails on first access.
     */
    internal lateinit var countries : List<TripCountry>
    internal lateinit var date : String

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        activity?.let {
            (it as MainActivity).updateToolbar(context!!.getString(R.string.share_preview), AppConstants.getStatusActive())
        }
        return inflater.inflate(R.layout.fragment_share, container, false)
    }

    override fun onResume() {
        // Trip cities come from StatisticFragment's shared field and are pushed to the activity
        // again on every resume.
        super.onResume()
        (activity as MainActivity).setTripCities(StatisticFragment.tripCities)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Setting up RecyclerView
        val adapter = CountryAdapter(countries)
        rv_share.adapter = adapter
        rv_share.layoutManager = SafeLinearLayout(view.context)

        // The count is taken after filtering: with 19 countries the countries_visited string is
        // used, and with 20 or more top_20_countries_visited is used. The date fills the format
        // placeholder.
        val htmlText = context!!.getString(if (countries.size < 20) R.string.countries_visited else R.string.top_20_countries_visited)
        tv_share_title.text = String.format(htmlText, date)

        // Attach the click listener to the save button
        btn_save_to_roll.setOnClickListener(DismissClickListener(this))
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onCreate(savedInstance: Bundle?) {
        super.onCreate(savedInstance)

        arguments?.let { args ->
            countries = args.getParcelableArrayList<TripCountry>(COUNTRIES_KEY).let { it ?: emptyList<TripCountry>() }
            // Entries whose country code equals the no-data value are removed, so they appear
            // neither in the list nor in the count.
            if (countries.isNotEmpty()) countries = countries.filter { !it.countryCode.contentEquals(AppConstants.getNoDataValue()) }
            args.getString(DATE_KEY).let { date = it ?: "" }
        }
    }

    fun captureView(view: View): Bitmap {
        // The view must already be laid out, because a zero width or height makes createBitmap
        // throw.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val bgDrawable = view.background
        // The background is drawn first so the view's content lands on top, and white replaces a
        // missing background so the PNG has no transparent areas.
        bgDrawable?.draw(canvas) ?: canvas.drawColor(Color.WHITE)
        view.draw(canvas)
        return bitmap
    }

    fun saveToGallery(isSilent: Boolean): File {
        val path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).toString()

        var fOut: FileOutputStream? = null
        val filename = "TripFrog_" + DateUtils.nowFileStamp() + ".png"
        val file = File(path, filename)

        var saved = true

        try {
            fOut = FileOutputStream(file)

            captureView(linear_share).compress(Bitmap.CompressFormat.PNG, 100, fOut)
        } catch (e: Exception) {
            // A failed write only clears saved, which suppresses the toast and scan below, and the
            // File is still returned.
            saved = false
            Log.e(LOG_TAG, e.message)
        }
        finally {
            fOut?.flush()
            fOut?.close()
        }

        // Silent saves skip both the toast and the media scan.
        if (!isSilent && saved) {
            Toast.makeText(requireActivity(), R.string.share_save_success, Toast.LENGTH_SHORT).show()
            scanFile(file)
        }

        return file
    }

    private fun scanFile(file: File) {
        // While the fragment is detached there is no context, and nothing is broadcast.
        context?.let {
            // This broadcast asks the media scanner to index the new file so gallery apps list it.
            val scanFileIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file))
            it.sendBroadcast(scanFileIntent)
        }
    }

}
