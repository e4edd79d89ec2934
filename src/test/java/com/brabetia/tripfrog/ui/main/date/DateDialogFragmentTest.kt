/*
 * Drives DateDialogFragment through its month, day and year ListView wheels in a Robolectric
 * activity and checks which date and type reach the OnDateSelectedListener. show builds the dialog
 * with the companion's newInstance, passes the listener in a WeakReference, shows it and idles the
 * main looper so its view exists before any wheel is read. pick taps a row, shown reads a wheel's
 * zero-based checked row, and click presses a button and idles again. The listener keeps its last
 * call in reported, which the tests reset and read.
 */
package com.brabetia.tripfrog.ui.main.date

import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.brabetia.tripfrog.R
import com.brabetia.tripfrog.ui.main.date.DateDialogFragment.Companion as DateDialogFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId
import java.lang.ref.WeakReference

@RunWith(RobolectricTestRunner::class)
class DateDialogFragmentTest {
    /**
     * setup takes the activity through create, start and resume, so its supportFragmentManager can
     * commit the dialog's show.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private var reported: Pair<LocalDate, Int>? = null
    /**
     * The test object holds this listener for the whole run, so the WeakReference given to the
     * dialog cannot be cleared while the test is running.
     */
    private val listener = object : OnDateSelectedListener {
        override fun onDateSelected(date: LocalDate, type: Int) {
            reported = date to type
        }
    }

    @After
    fun tearDown() = stopKoin()

    private fun show(date: LocalDate, type: Int, earliestMillis: Long = 0L): DateDialogFragment {
        val dialog = DateDialogFactory.newInstance(date, type, earliestMillis)
        dialog.setListener(WeakReference(listener))
        dialog.show(activity.supportFragmentManager, DateDialogFactory.tag)
        shadowOf(Looper.getMainLooper()).idle()
        return dialog
    }

    // A tap on a wheel's row.
    private fun DateDialogFragment.pick(wheel: Int, position: Int) {
        // performItemClick calls the ListView's item-click listener with the row position and
        // passes no row view.
        requireView().findViewById<ListView>(wheel).performItemClick(null, position, position.toLong())
    }

    private fun DateDialogFragment.shown(wheel: Int) = requireView().findViewById<ListView>(wheel).checkedItemPosition

    private fun DateDialogFragment.click(button: Int) {
        requireView().findViewById<android.view.View>(button).performClick()
        // Idling lets the dismissal that a button starts finish before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun okReportsThePickedDateAndTypeAndCancelReportsNothing() {
        val dialog = show(LocalDate.of(2019, 5, 31), 7)
        // Rows are zero-based: month row 4 is May and day row 30 is the 31st.
        assertEquals(4, dialog.shown(R.id.month_picker))
        assertEquals(30, dialog.shown(R.id.day_picker))

        // Year rows count from 1990, so row 26 is 2016.
        dialog.pick(R.id.year_picker, 2016 - 1990)
        // February of a leap year: the day wheel shrinks to 29 days and the 31st becomes the 29th.
        dialog.pick(R.id.month_picker, 1)
        assertEquals(29, dialog.requireView().findViewById<ListView>(R.id.day_picker).count)
        // Row 28 is the 29th, the last day of February 2016.
        assertEquals(28, dialog.shown(R.id.day_picker))
        dialog.pick(R.id.day_picker, 9)
        dialog.click(R.id.btn_ok)
        // Day row 9 is the 10th, and the type 7 passed to newInstance comes back unchanged.
        assertEquals(LocalDate.of(2016, 2, 10) to 7, reported)
        assertFalse(dialog.isAdded)

        reported = null
        val cancelled = show(LocalDate.of(2019, 5, 31), 7)
        // A day is changed before Cancel, which shows that moving a wheel alone reports nothing.
        cancelled.pick(R.id.day_picker, 0)
        cancelled.click(R.id.btn_cancel)
        assertNull(reported)
        assertFalse(cancelled.isAdded)
    }

    @Test
    fun datesAreClampedBetweenTheEarliestDayAndToday() {
        val today = LocalDate.now()
        val late = show(today.plusYears(1), 1)
        late.pick(R.id.day_picker, 0)
        assertEquals(today.dayOfMonth - 1, late.shown(R.id.day_picker))
        // The year wheel sits on the current year, row year - 1990, even though the date passed in
        // was a year later.
        assertEquals(today.year - 1990, late.shown(R.id.year_picker))
        late.click(R.id.btn_ok)
        // OK reports today, the latest date the dialog allows.
        assertEquals(today to 1, reported)

        val earliest = LocalDate.of(2015, 6, 20)
        // The lower bound is passed as epoch millis at the start of 20 June 2015 in the device's
        // zone.
        val earliestMillis = earliest.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli()
        val early = show(LocalDate.of(2016, 1, 1), 2, earliestMillis)
        // Row 20 is 2010, which is before the earliest day, so the wheels move to June 2015, and
        // June is month row 5.
        early.pick(R.id.year_picker, 2010 - 1990)
        assertEquals(5, early.shown(R.id.month_picker))
        early.click(R.id.btn_ok)
        // OK then reports the earliest day itself, with type 2.
        assertEquals(earliest to 2, reported)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun everyShownWheelRowAndButtonFitsOnOneLine() {
        val view = show(LocalDate.of(2019, 9, 30), 0).requireView()
        // Only the rows that currently exist as child views of each wheel are checked, not every
        // adapter item.
        val rows = listOf(R.id.month_picker, R.id.day_picker, R.id.year_picker).flatMap { id ->
            view.findViewById<ListView>(id).let { wheel -> (0 until wheel.childCount).map { wheel.getChildAt(it) as TextView } }
        }
        assertTrue(rows.map { it.text.toString() }.containsAll(listOf("September", "30", "2019")))
        (rows + listOf(R.id.btn_ok, R.id.btn_cancel).map { view.findViewById<TextView>(it) }).forEach {
            // The view's own text is the failure message, so a failure names the label that
            // wrapped.
            assertEquals(it.text.toString(), 1, it.lineCount)
        }
    }
}
