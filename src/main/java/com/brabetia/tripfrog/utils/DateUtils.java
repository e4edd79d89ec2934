/*
 * Converts between epoch milliseconds, threeten LocalDate values and display strings, all in the
 * device's default time zone. Most conversions go through toLocalDate, which truncates
 * milliseconds to whole seconds before taking the local calendar date. Several methods reach the
 * same start-of-day millis by different routes. getDayEndMillis builds on toLocalDate and
 * localDateToMillis, and parseExifDateToMillis keeps only the date part of an EXIF timestamp.
 */
package com.brabetia.tripfrog.utils;

import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZoneOffset;
import org.threeten.bp.format.DateTimeFormatter;
import org.threeten.bp.format.TextStyle;
import org.threeten.bp.temporal.ChronoUnit;
import org.threeten.bp.Instant;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalTime;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    
	/**
	 * ofPattern without a locale uses the default locale, so month names follow the device
	 * language.
	 */
	private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("dd MMMM yyyy");
    private static final DateTimeFormatter TOOLBAR_FORMATTER = DateTimeFormatter.ofPattern("dd MMMM yyyy - HH:mm:ss");
    private static final DateTimeFormatter EXIF_FORMATTER = DateTimeFormatter.ofPattern("yyyy:MM:dd' 'HH:mm:ss");
	
	public static final String formatLongDate(long millis) {
		Date date = new Date(millis);
		// Locale.US keeps month names in English whatever the device language is.
		SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
		String formatted = formatter.format(date);
		Intrinsics.checkExpressionValueIsNotNull(formatted, "formatter.format(date)");
		return formatted;
	}
	
	public static final boolean isSameDay(long first, long second) {
		// Both instants are converted in the same system zone, so the result depends on the
		// device's time zone.
		LocalDate firstDate = Instant.ofEpochMilli(first).atZone(ZoneId.systemDefault()).toLocalDate();
		LocalDate secondDate = Instant.ofEpochMilli(second).atZone(ZoneId.systemDefault()).toLocalDate();
		
		if (Intrinsics.areEqual(firstDate, secondDate)) {
			return true;
		} else {
			return false;
		}
	}
	
	public static final long daysBetween(long startDate, long endDate) {
		// Dividing by 1000 truncates toward zero; the result is negative when endDate falls on an
		// earlier local day.
		LocalDate start = Instant.ofEpochSecond(startDate / 1000).atZone(ZoneId.systemDefault()).toLocalDate();
		LocalDate end = Instant.ofEpochSecond(endDate / 1000).atZone(ZoneId.systemDefault()).toLocalDate();
		
		return ChronoUnit.DAYS.between(start, end);
	}
	
	public static final String formatLocalDate(LocalDate localDate) {
		Intrinsics.checkParameterIsNotNull(localDate, "localDate");
		String formatted = DATE_FORMATTER.format(localDate);
		return formatted != null ? formatted:"";
	}
	
	public static final long localDateToEpochMillis(LocalDate localDate) {
		Intrinsics.checkParameterIsNotNull(localDate, "localDate");
		// atStartOfDay picks the first valid local time if midnight is skipped by a zone
		// transition.
		return localDate.atStartOfDay(ZoneId.systemDefault()).toEpochSecond() * 1000;
	}
	
	public static final long localDateToEpochMillisAlt(LocalDate localDate) {
		Intrinsics.checkParameterIsNotNull(localDate, "localDate");
		return localDate.atStartOfDay(ZoneId.systemDefault())
				.toEpochSecond() * 1000;
	}
	
	public static final long getDayStartMillis(long dateMillis) {
		ZoneId zone = ZoneId.systemDefault();
		
		LocalDate base = DateUtils.toLocalDate(dateMillis);
		// The offset is read for local midnight, and that offset converts the midnight back to an
		// epoch instant.
		ZoneOffset offset = zone.getRules().getOffset(base.atTime(LocalTime.MIDNIGHT));
		
		return base.atTime(LocalTime.MIDNIGHT).toEpochSecond(offset) * 1000;
	}
	
	public static final long localDateToMillis(LocalDate date) {
		Intrinsics.checkParameterIsNotNull(date, "localDate");
		
		ZoneId zone = ZoneId.systemDefault();
		
		ZoneOffset offset = zone.getRules().getOffset(date.atTime(LocalTime.MIDNIGHT));
		return date.atTime(LocalTime.MIDNIGHT).toEpochSecond(offset) * 1000;
	}
	
	public static final long getDayStartMillis2(long dateMillis){
		ZoneId zone = ZoneId.systemDefault();
		LocalDate date = DateUtils.toLocalDate(dateMillis);
		// Gives the same result as getDayStartMillis except on days whose midnight falls in a zone
		// gap.
		return date.atStartOfDay(zone).toEpochSecond() * 1000;
	}

	// The last millisecond of the local day holding dateMillis: the next day's start less one.
	public static final long getDayEndMillis(long dateMillis) {
		return DateUtils.localDateToMillis(DateUtils.toLocalDate(dateMillis).plusDays(1)) - 1;
	}
	
	public static final String formatDateRange(long startMillis, long endMillis) {
		LocalDate dateStart = DateUtils.toLocalDate(startMillis);
		LocalDate dateEnd = DateUtils.toLocalDate(endMillis);

		// A single day uses DATE_FORMATTER, with a zero-padded day and a default-locale month; the
		// other branches use unpadded days and US month names.
		if(Intrinsics.areEqual(dateStart,dateEnd)) { return dateStart.format(DATE_FORMATTER); }

		if(dateStart.getYear() == dateEnd.getYear()){
			if(dateStart.getMonthValue() == dateEnd.getMonthValue()) {
				// Same month: "d - d Month yyyy", with the month and year written once.
				return dateStart.getDayOfMonth() + " - " + dateEnd.getDayOfMonth() + " " + dateStart.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + dateStart.getYear();
			} else {
				// Same year but different months: each end gets its own day and month, and the
				// year is written once at the end.
				return dateStart.getDayOfMonth() + " " + dateStart.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " - " + dateEnd.getDayOfMonth() + " " + dateEnd.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + dateStart.getYear();
			}
		} else {
			// Different years: both ends are written out in full.
			return dateStart.getDayOfMonth() + " " + dateStart.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + dateStart.getYear() + " - " + dateEnd.getDayOfMonth() + " " + dateEnd.getMonth().getDisplayName(TextStyle.FULL, Locale.US) + " " + dateEnd.getYear();
		}
    }

	public static final long parseExifDateToMillis(String datePhoto) {
        Intrinsics.checkParameterIsNotNull(datePhoto, "datePhoto");
        if (TextUtils.isEmpty(datePhoto)) {
            // An empty string gives 0, which is the epoch start, not an error.
            return 0L;
        } else {
			// The pattern matches EXIF "yyyy:MM:dd HH:mm:ss"; the time is dropped, and a string
			// that doesn't match throws DateTimeParseException.
			LocalDate date = LocalDate.parse(datePhoto, EXIF_FORMATTER);
            Intrinsics.checkExpressionValueIsNotNull(date, "date");
			return localDateToEpochMillisAlt(date);
        }
    }
	
	public static final String nowFileStamp() {
        // A pattern with dashes only, usable in file names; it uses the default locale and zone
        // and the current time.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
        String stamp = sdf.format(calendar.getTime());
        Intrinsics.checkExpressionValueIsNotNull(stamp, "sdf.format(Calendar.getInstance().time)");
        return stamp;
    }
	
	public static final LocalDate toLocalDate(long instant) {
		// Milliseconds below a whole second are discarded before the zone conversion.
		LocalDate localDate = Instant.ofEpochSecond(instant / 1000).atZone(ZoneId.systemDefault()).toLocalDate();
		
		Intrinsics.checkExpressionValueIsNotNull(localDate, "Instant.ofEpochSecond(un\u2026mDefault()).toLocalDate()");
		
		return localDate;
	}
	
}
