/*
 * Starts PhotoDetailActivity with three Photo parcels and a start position in the intent, then
 * checks the pager RecyclerView, the toolbar's title and date, the toolbar toggling on taps, a
 * swipe to the next photo, and that the page and the hidden toolbar survive recreation. settle
 * advances the main looper so that scrolling and snapping finish, and swipeLeft feeds the recycler
 * a hand-built touch gesture. The views are looked up once and reused until recreate, which builds
 * a new activity whose views must be looked up again.
 */
package com.brabetia.tripfrog.ui.main.photo.detail

import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.model.db.entities.Photo
import com.brabetia.tripfrog.utils.DateUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class PhotoDetailActivityTest {
    @After
    fun tearDown() = stopKoin()

    /**
     * Every other field is fixed, so the photos differ only in city and date, and the path names
     * no file that the test creates.
     */
    private fun photo(city: String, date: Long) =
        Photo("France", "FR", city, 1L, date, 2019, "/missing/$city.jpg", 0f, 0f, 0f, 0f, 3000, 4000, 1)

    /**
     * idleFor moves the main looper's clock two seconds ahead, running queued and delayed work
     * such as scroll and snap animations.
     */
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))

    /** A finger drag across the pager from right to left, released quickly: the next photo. */
    private fun swipeLeft(view: View) {
        val start = SystemClock.uptimeMillis()
        val y = view.height / 2f
        // For a 1000 px wide view x goes 900, 700, 500, 300, 100, along the vertical middle.
        val xs = listOf(0.9f, 0.7f, 0.5f, 0.3f, 0.1f).map { it * view.width }
        // All events share downTime start, so they form one gesture; the moves come 10 ms apart
        // and the release at 50 ms, which keeps the drag fast.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, xs[0], y, 0))
        xs.drop(1).forEachIndexed { i, x ->
            view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10L * (i + 1), MotionEvent.ACTION_MOVE, x, y, 0))
        }
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 50, MotionEvent.ACTION_UP, xs.last(), y, 0))
        settle()
    }

    @Test
    fun opensAtTheGivenPhotoTogglesTheToolbarOnTapFollowsASwipeAndSurvivesRecreation() {
        // The dates are a million seconds apart, about 11.6 days, so each photo gets its own
        // formatted date.
        val dates = listOf(1_556_000_000_000L, 1_557_000_000_000L, 1_558_000_000_000L)
        val photos = arrayListOf(photo("Paris", dates[0]), photo("Lyon", dates[1]), photo("Nice", dates[2]))
        val intent = Intent(RuntimeEnvironment.getApplication(), PhotoDetailActivity::class.java)
            .putParcelableArrayListExtra(PhotoDetailActivity.listPhotosKey, photos)
            .putExtra(PhotoDetailActivity.positionToOpenKey, 1)
        val controller = Robolectric.buildActivity(PhotoDetailActivity::class.java, intent).setup()
        val activity = controller.get()
        settle()
        val title = activity.findViewById<TextView>(R.id.toolbar_detail_title)
        val date = activity.findViewById<TextView>(R.id.toolbar_detail_date)
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar_detail)
        val recycler = activity.findViewById<RecyclerView>(R.id.recycler_photo_detail)
        val layoutManager = recycler.layoutManager as LinearLayoutManager

        // The page that fully fills the pager is the one being shown.
        assertEquals(1, layoutManager.findFirstCompletelyVisibleItemPosition())
        assertEquals("Lyon", title.text.toString())
        assertEquals(DateUtils.formatLongDate(dates[1]), date.text.toString())

        // A tap beside the photo hides the toolbar, a tap on the photo brings it back.
        val holder = recycler.findViewHolderForAdapterPosition(1) as PhotoDetailAdapter.PhotoViewHolder
        // performClick calls the item view's click listener directly, with no touch position, so
        // the image's own listener is not involved.
        holder.itemView.performClick()
        assertEquals(View.GONE, toolbar.visibility)
        holder.imageView.performClick()
        assertEquals(View.VISIBLE, toolbar.visibility)

        // The swipe has to move the pager to page 2 and update activity.position and both toolbar
        // texts.
        swipeLeft(recycler)
        assertEquals(2, layoutManager.findFirstCompletelyVisibleItemPosition())
        assertEquals(2, activity.position)
        assertEquals("Nice", title.text.toString())
        assertEquals(DateUtils.formatLongDate(dates[2]), date.text.toString())

        // Recreated with the toolbar hidden: the swiped photo and the hidden toolbar stay.
        recycler.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        // recreate tears the activity down with saved instance state and builds a new instance,
        // which must restore page 2 and the hidden toolbar on its own.
        val recreated = controller.recreate().get()
        // Settling gives the new recycler time to lay out and scroll to the restored page.
        settle()
        val recreatedRecycler = recreated.findViewById<RecyclerView>(R.id.recycler_photo_detail)
        assertEquals(2, (recreatedRecycler.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition())
        assertEquals(2, recreated.position)
        assertEquals("Nice", recreated.findViewById<TextView>(R.id.toolbar_detail_title).text.toString())
        assertEquals(View.GONE, recreated.findViewById<Toolbar>(R.id.toolbar_detail).visibility)
    }
}
