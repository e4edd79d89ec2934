/*
 * Steps TutorialActivity through pages 0 to 3 using swipes and the next button, reading the
 * current page from the ARG_PAGE argument of the fragment in tutorial_container. It also checks
 * that the button on page 3 reads as get started, starts MainActivity and finishes the tutorial.
 * page settles the looper before each read, so the answer reflects any page change that is still
 * pending.
 */
package com.brabetia.tripfrog.ui.tutorial

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.ui.main.MainActivity
import com.brabetia.tripfrog.ui.tutorial.page.TutorialPageFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TutorialActivityTest {
    /**
     * JUnit creates a new test instance for each test method, so each test gets a fresh activity
     * on page 0.
     */
    private val activity = Robolectric.buildActivity(TutorialActivity::class.java).setup().get()

    @After
    fun tearDown() = stopKoin()

    // Lets the page transaction and its slide animation finish.
    private fun settle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))

    private fun page(): Int {
        settle()
        return activity.supportFragmentManager.findFragmentById(R.id.tutorial_container)!!
            .requireArguments().getInt(TutorialPageFragment.ARG_PAGE)
    }

    private fun title() = activity.findViewById<TextView>(R.id.title_tutorial).text.toString()

    // A quick horizontal finger move across the page by dx pixels.
    private fun swipe(dx: Float) {
        val page = activity.findViewById<View>(R.id.container)
        val start = SystemClock.uptimeMillis()
        for (step in 0..4) {
            val action = when (step) {
                0 -> MotionEvent.ACTION_DOWN
                4 -> MotionEvent.ACTION_UP
                else -> MotionEvent.ACTION_MOVE
            }
            // From x = 400, each 10 ms step moves a quarter of dx: with dx = -300, x goes 400,
            // 325, 250, 175 and ends at 100 after 40 ms.
            val event = MotionEvent.obtain(start, start + step * 10L, action, 400f + dx * step / 4, 600f, 0)
            page.dispatchTouchEvent(event)
            // recycle returns the event to MotionEvent's pool once it has been dispatched.
            event.recycle()
        }
    }

    @Test
    fun swipesAndTheButtonStepThroughThePagesAndGetStartedOpensTheMainScreen() {
        assertEquals(0, page())
        assertEquals(activity.getString(R.string.tutorial_title_stats), title())
        // A swipe right on the first page has no page to go back to.
        swipe(300f)
        // A positive dx is a right swipe, which would go back a page, so the page stays at 0.
        assertEquals(0, page())

        swipe(-300f)
        assertEquals(1, page())
        assertEquals(activity.getString(R.string.tutorial_title_map), title())
        swipe(300f)
        assertEquals(0, page())

        activity.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(1, page())
        activity.findViewById<View>(R.id.btn_next).performClick()
        assertEquals(2, page())
        // Swipes and the button both move forward: a left swipe from page 2 reaches page 3.
        swipe(-300f)
        assertEquals(3, page())
        val button = activity.findViewById<TextView>(R.id.btn_next)
        assertEquals(activity.getString(R.string.btn_get_started), button.text.toString())

        button.performClick()
        // nextStartedActivity returns the oldest started intent that has not been read yet, and
        // removes it.
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(activity.isFinishing)
    }
}
