package com.brabetia.tripfrog.utils;

import android.text.TextUtils;

import e.f.b.i_2;
import i.d.a.N;
import i.d.a.P;
import i.d.a.b.d_2;
import i.d.a.b.v;
import i.d.a.d.b_2;
import i.d.a.h_2;
import i.d.a.k;
import i.d.a.q;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {
    
	private static final d_2 DATE_FORMATTER = d_2.a("dd MMMM yyyy");
    private static final d_2 TOOLBAR_FORMATTER = d_2.a("dd MMMM yyyy - HH:mm:ss");
    private static final d_2 EXIF_FORMATTER = d_2.a("yyyy:MM:dd' 'HH:mm:ss");
	
	/**
	 * Uses the device's default time zone, but month names are always in US English, whatever the
	 * device locale.
	 */
	public static final String formatLongDate(long millis) {
		Date date = new Date(millis);
		SimpleDateFormat formatter = new SimpleDateFormat("dd MMMM yyyy", Locale.US);
		String formatted = formatter.format(date);
		i_2.a(formatted, "formatter.format(date)");
		return formatted;
	}
	
	/**
	 * Unlike daysBetween and toLocalDate, this method does not divide its arguments by 1000 before
	 * converting them.
	 */
	public static final boolean isSameDay(long first, long second) {
		k firstDate = h_2.a(first).a(N.h()).toLocalDate();
		k secondDate = h_2.a(second).a(N.h()).toLocalDate();
		
		if (i_2.a(firstDate, secondDate)) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Both inputs are epoch millis. Each is reduced to a date in the default zone before days are
	 * counted, so the time of day does not affect the result.
	 */
	public static final long daysBetween(long startDate, long endDate) {
		k start = h_2.b(startDate / 1000).a(N.h()).toLocalDate();
		k end = h_2.b(endDate / 1000).a(N.h()).toLocalDate();
		
		return b_2.DAYS.a(start, end);
	}
	
	/**
	 * Returns an empty string instead of null when formatting yields null.
	 */
	public static final String formatLocalDate(k localDate) {
		i_2.b(localDate, "localDate");
		String formatted = DATE_FORMATTER.a(localDate);
		return formatted != null ? formatted:"";
	}
	
	public static final long localDateToEpochMillis(k localDate) {
		i_2.b(localDate, "localDate");
		return localDate.a(N.h()).toEpochSecond() * (long)1000;
	}
	
	/**
	 * Same computation as localDateToEpochMillis. parseExifDateToMillis calls this one.
	 */
	public static final long localDateToEpochMillisAlt(k localDate) {
		i_2.b(localDate, "localDate");
		return localDate.a(N.h())
				.toEpochSecond() * (long)1000;
	}
	
	public static final long getDayStartMillis(long dateMillis) {
		N zone = N.h();
		
		k base = DateUtils.toLocalDate(dateMillis);
		P offset = zone.b().a(base.a(q.b));
		
		return base.a(q.b).a(offset) * 1000;
	}
	
	public static final long localDateToMillis(k date) {
		i_2.b(date, "localDate");
		
		N zone = N.h();
		
		P offset = zone.b().a(date.a(q.b));
		return date.a(q.b).a(offset) * 1000;
	}
	
	public static final long getDayStartMillis2(long dateMillis){
		N zone = N.h();
		k date = DateUtils.toLocalDate(dateMillis);
		return date.a(zone).toEpochSecond() * 1000;
	}
	
	/**
	 * Equal dates give a single DATE_FORMATTER string. Otherwise the range is built by hand, and
	 * the trailing parts are repeated only when the compared fields differ. Names are in
	 * Locale.US.
	 */
	public static final String formatDateRange(long yearStart, long yearEnd) {
		k dateStart = DateUtils.toLocalDate(yearStart);
		k dateEnd = DateUtils.toLocalDate(yearEnd);

		if(i_2.a(dateStart,dateEnd)) { return dateStart.a(DATE_FORMATTER); }

		if(dateStart.k() == dateEnd.k()){
			if(dateStart.j() == dateEnd.j()) {
				return dateStart.a() + " - " + dateEnd.a() + " " + dateStart.i().a(v.FULL, Locale.US) + " " + dateStart.k();
			} else {
				return dateStart.a() + " " + dateStart.i().a(v.FULL, Locale.US) + " - " + dateEnd.a() + " " + dateEnd.i().a(v.FULL, Locale.US) + " " + dateStart.k();
			}
		} else {
			return dateStart.a() + " " + dateStart.i().a(v.FULL, Locale.US) + " " + dateStart.k() + " - " + dateEnd.a() + " " + dateEnd.i().a(v.FULL, Locale.US) + " " + dateEnd.k();
		}
    }

	/**
	 * Empty input returns 0 instead of throwing. Non-empty input must match EXIF_FORMATTER's
	 * "yyyy:MM:dd HH:mm:ss" layout. The time of day is dropped because the result is a date.
	 */
	public static final long parseExifDateToMillis(String datePhoto) {
        i_2.b(datePhoto, "datePhoto");
        if (TextUtils.isEmpty((CharSequence)datePhoto)) {
            return 0L;
        } else {
			k date = k.a(datePhoto, EXIF_FORMATTER);
            i_2.a(date, "date");
			return localDateToEpochMillisAlt(date);
        }
    }
	
	public static final String nowFileStamp() {
        // No locale is given, so the device default locale and time zone apply.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
        Calendar calendar = Calendar.getInstance();
        i_2.a(calendar, "Calendar.getInstance()");
        String stamp = sdf.format(calendar.getTime());
        i_2.a(stamp, "sdf.format(Calendar.getInstance().time)");
        return stamp;
    }
	
	/**
	 * The argument is epoch millis. Dividing by 1000 discards the sub-second part.
	 */
	public static final k toLocalDate(long instant) {
		k localDate = h_2.b(instant / 1000).a(N.h()).toLocalDate();
		
		i_2.a(localDate, "Instant.ofEpochSecond(un\u2026mDefault()).toLocalDate()");
		
		return localDate;
	}
	
}
