/*
 * Shows the photos passed in the launching intent as a horizontal, snapping list, with a toolbar
 * that shows the current photo's city and long-formatted date. The intent must carry the photo
 * list and a start index. The current index and the toolbar's visibility are saved in
 * onSaveInstanceState and read back in onRestoreInstanceState, which runs after onCreate, so on
 * recreation the toolbar text is set there rather than in onCreate. toggleToolbar, called from the
 * item click listeners, keeps the system bars in step with the toolbar: a visible toolbar shows
 * the bars and a hidden one enters immersive mode.
 */
package com.brabetia.tripfrog.ui.main.photo.detail

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.utils.DateUtils
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.ui.custom_views.CenterSnapHelper

class PhotoDetailActivity : AppCompatActivity() {
    private val tag = this::class.java.simpleName
    /**
     * Replaced from the intent in onCreate; position stays -1 until a start index is read, and
     * setupRecyclerView skips scrolling while it is -1.
     */
    internal var photos = arrayListOf<Photo>()
    internal var position = -1

    companion object {
        private val TAG = PhotoDetailActivity::class.java.simpleName
        val listPhotosKey = "listPhotosKey"
        /**
         * Used both as the intent extra for the start index and as the saved-state key for the
         * current index.
         */
        val positionToOpenKey = "positionToOpenKey"
        private val toolbarVisibilityKey = "toolbarVisibilityKey"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws if the activity was started without extras.
        val bundle: Bundle = intent.extras!!

        // Throws if the photo list is absent from the extras.
        photos = bundle.getParcelableArrayList<Photo>(listPhotosKey)!!
        setContentView(R.layout.activity_photo_detail)

        // On a fresh start the index comes from the intent; on recreation onRestoreInstanceState
        // supplies it later, so position is still -1 when setupRecyclerView runs.
        if (savedInstanceState == null) {
            position = bundle.getInt(positionToOpenKey)
            // The start index must be a valid index into photos, or this throws.
            setToolbarInfo(photos[position].city, DateUtils.formatLongDate(photos[position].date))
        }

        // Lets the window lay out beyond the screen bounds, under the system bars.
        window.setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
        // Starts with the system bars shown, which matches the toolbar's shown state.
        showSystemUi()

        setupRecyclerView()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        return when (item?.itemId) {
            android.R.id.home -> {
                // Treats the toolbar's up arrow the same as the back button.
                onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
        super.onRestoreInstanceState(savedInstanceState)
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt(positionToOpenKey)
            setToolbarInfo(photos[position].city, DateUtils.formatLongDate(photos[position].date))

            // Example: the saved value is false and the toolbar is VISIBLE now, so true != false
            // holds and one toggle hides both the toolbar and the system bars.
            val visible = savedInstanceState.getBoolean(toolbarVisibilityKey)
            val toolbar = findViewById<Toolbar>(R.id.toolbar_detail)

            // Bring the toolbar back to the visibility it had when the state was saved
            if (toolbar.visibility == View.VISIBLE != visible) {
                toggleToolbar()
            }
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.let {
            it.putInt(positionToOpenKey, position)
            // Stores whether the toolbar was shown, so onRestoreInstanceState can return to the
            // same state.
            it.putBoolean(toolbarVisibilityKey, findViewById<Toolbar>(R.id.toolbar_detail).visibility == View.VISIBLE)
        }
    }

    fun toggleToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar_detail)
        // GONE rather than INVISIBLE, so the toolbar gives up its layout space as well.
        toolbar.visibility = if (toolbar.visibility == View.VISIBLE) View.GONE else View.VISIBLE

        if (findViewById<Toolbar>(R.id.toolbar_detail).visibility == View.VISIBLE) {
            showSystemUi()
        } else {
            hideSystemUi()
        }
    }

    private fun hideSystemUi() {
        // Hides the status and navigation bars; with IMMERSIVE rather than IMMERSIVE_STICKY, a
        // swipe from the edge brings the bars back and they stay visible.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }

    private fun showSystemUi() {
        // Keeps the layout flags that hideSystemUi also sets, so content stays laid out behind the
        // bars in both states.
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
    }

    private fun setupRecyclerView() {
        val recycler = findViewById<RecyclerView>(R.id.recycler_photo_detail)

        val adapter = PhotoDetailAdapter(photos)
        recycler.adapter = adapter

        // Throws if the recycler has no SimpleItemAnimator; turning off change animations stops
        // changed items from cross-fading.
        val itemAnimator = recycler.itemAnimator as SimpleItemAnimator
        itemAnimator.supportsChangeAnimations = false

        recycler.layoutManager = LinearLayoutManager(recycler.context, LinearLayoutManager.HORIZONTAL, false)
        findViewById<RecyclerView>(R.id.recycler_photo_detail).setHasFixedSize(true)
        findViewById<RecyclerView>(R.id.recycler_photo_detail).setItemViewCacheSize(20)
        // Gives this list its own view pool rather than one shared with other lists.
        findViewById<RecyclerView>(R.id.recycler_photo_detail).setRecycledViewPool(RecyclerView.RecycledViewPool())

        if (position != -1)
            findViewById<RecyclerView>(R.id.recycler_photo_detail).scrollToPosition(position)

        val linearSnapHelper = CenterSnapHelper()
        linearSnapHelper.attachToRecyclerView(findViewById<RecyclerView>(R.id.recycler_photo_detail))
        // The scroll listener receives this activity and the same snap helper that centers items.
        findViewById<RecyclerView>(R.id.recycler_photo_detail).addOnScrollListener(
                PhotoDetailScrollListener(this, linearSnapHelper))
    }

    fun setToolbarInfo(title: String, period: String) {
        findViewById<TextView>(R.id.toolbar_detail_title).text = title
        val textLayoutParams = findViewById<TextView>(R.id.toolbar_detail_title).layoutParams as ConstraintLayout.LayoutParams
        // Resets the title's horizontal bias to centered on every call.
        textLayoutParams.horizontalBias = 0.5F
        findViewById<TextView>(R.id.toolbar_detail_title).layoutParams = textLayoutParams
        findViewById<TextView>(R.id.toolbar_detail_date).text = period

        // Registers the toolbar as the action bar again on each call and enables its up arrow,
        // which onOptionsItemSelected handles.
        setSupportActionBar(findViewById(R.id.toolbar_detail))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }
}
