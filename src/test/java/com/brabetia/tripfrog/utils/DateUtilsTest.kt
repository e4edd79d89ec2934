/*
 * Checks DateUtils' local-day bounds, day counting and date-range formatting, then ExifUtils'
 * reading of EXIF rationals, years and GPS coordinates. The GPS checks use image files that
 * TestPhotos writes: one with southern and western coordinates, one without coordinates.
 */
package com.brabetia.tripfrog.utils

import androidx.exifinterface.media.ExifInterface
import com.brabetia.tripfrog.TestPhotos
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.threeten.bp.LocalDate

@RunWith(RobolectricTestRunner::class)
class DateUtilsTest {
    @After
    fun tearDown() = stopKoin()

    @Test
    fun dayBoundsSpanExactlyTheLocalDay() {
        val noon = DateUtils.parseExifDateToMillis("2019:07:14 12:30:00")
        val start = DateUtils.getDayStartMillis(noon)
        val end = DateUtils.getDayEndMillis(noon)
        // The time is dropped from EXIF dates, so the parsed value is the day start.
        assertEquals(DateUtils.localDateToEpochMillis(LocalDate.of(2019, 7, 14)), noon)
        assertEquals(noon, start)
        assertTrue(DateUtils.isSameDay(start, end))
        assertFalse(DateUtils.isSameDay(end, end + 1))
        // end is the last millisecond of the day, so end + 1 is the next local midnight and falls
        // on another day.
        assertEquals(DateUtils.localDateToMillis(LocalDate.of(2019, 7, 15)), end + 1)
        // From the day's start to the next midnight, daysBetween counts exactly one day.
        assertEquals(1L, DateUtils.daysBetween(start, end + 1))
    }

    @Test
    fun formatDateRangeRepeatsOnlyTheFieldsThatDiffer() {
        fun millis(y: Int, m: Int, d: Int) = DateUtils.localDateToEpochMillis(LocalDate.of(y, m, d))
        // A single day keeps its day zero-padded as 03, while the ranges below print 3.
        assertEquals("03 May 2019", DateUtils.formatDateRange(millis(2019, 5, 3), millis(2019, 5, 3)))
        // When month and year match, they are written once, after the second day.
        assertEquals("3 - 9 May 2019", DateUtils.formatDateRange(millis(2019, 5, 3), millis(2019, 5, 9)))
        assertEquals("3 May - 9 June 2019", DateUtils.formatDateRange(millis(2019, 5, 3), millis(2019, 6, 9)))
        assertEquals("3 May 2019 - 9 June 2020", DateUtils.formatDateRange(millis(2019, 5, 3), millis(2020, 6, 9)))
    }

    @Test
    fun exifRationalsBecomeSignedDegrees() {
        // 50 + 30/60 + 36/3600 = 50 + 0.5 + 0.01 = 50.51 degrees.
        assertEquals(50.51f, ExifUtils.dmsToDegrees("50/1,30/1,36/1"), 1e-4f)
        assertEquals(2019, ExifUtils.parseYear("2019:07:14 12:30:00"))
        // The string "19" gives 0, not 19.
        assertEquals(0, ExifUtils.parseYear("19"))
        val south = ExifInterface(TestPhotos.add("santiago", "2019:07:14 12:30:00", -33.45, -70.66).path)
        // Negative coordinates written into the file read back negative.
        assertEquals(-33.45f, ExifUtils.getLatitude(south), 1e-3f)
        assertEquals(-70.66f, ExifUtils.getLongitude(south), 1e-3f)
        val noGps = ExifInterface(TestPhotos.add("nogps", "2019:07:14 12:30:00", null, null).path)
        // With no GPS data in the file, latitude reads as 0.
        assertEquals(0f, ExifUtils.getLatitude(noGps), 0f)
    }
}
