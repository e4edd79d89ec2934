/*
 * Reads GPS coordinates from EXIF attributes and converts them to signed decimal degrees. It also
 * has helpers for a country display name and the leading year of a date string. getLatitude and
 * getLongitude each read a value and its reference letter. They return 0 if either is missing;
 * otherwise they convert the value through dmsToDegrees and negate it unless the reference is N or
 * E.
 */
package com.brabetia.tripfrog.utils;

import android.text.TextUtils;

import androidx.exifinterface.media.ExifInterface;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

import java.util.List;
import java.util.Locale;

public final class ExifUtils {
	
	public static final float getLatitude(ExifInterface exif) {
		Intrinsics.checkParameterIsNotNull(exif, "exif");
		float latitude = 0.0F;

		String lat = exif.getAttribute("GPSLatitude");
		String latRef = exif.getAttribute("GPSLatitudeRef");

		if (lat != null && latRef != null) {
			if (Intrinsics.areEqual(latRef, "N")) {
				latitude = dmsToDegrees(lat);
			} else {
				// Any reference other than "N" counts as south and gives a negative value.
				latitude = 0 - dmsToDegrees(lat);
			}
		}

		return latitude;
	}

	public static final String getCountryName(String code) {
		String countryName;

		if(TextUtils.isEmpty(code)) {
			countryName = "";
		} else {
			// An empty language plus the code as the country, with the display name in English.
			countryName = new Locale("", code).getDisplayCountry(Locale.ENGLISH);
		}
		return countryName;
    }
	
	public static final int parseYear(String datePhoto) {
        Intrinsics.checkParameterIsNotNull(datePhoto, "datePhoto");
        int length = datePhoto.length();
		// Needs at least four characters; the first four must be digits, or parseInt throws
		// NumberFormatException.
		return length > 3 ? Integer.parseInt(datePhoto.substring(0, 4)):0;
    }
	
	public static final float getLongitude(ExifInterface exif) {
		Intrinsics.checkParameterIsNotNull(exif, "exif");
		float longitude = 0.0F;
		
		String lon = exif.getAttribute("GPSLongitude");
		String lonRef = exif.getAttribute("GPSLongitudeRef");

		if(lon != null && lonRef != null ) {
			if(Intrinsics.areEqual(lonRef, "E")) {
				longitude = dmsToDegrees(lon);
			} else {
				// Any reference other than "E" counts as west and gives a negative value.
				longitude = 0 - dmsToDegrees(lon);
			}
		}
		return longitude;
    }
	
	// Parses three "numerator/denominator" parts separated by commas (degrees, minutes, seconds) into decimal degrees.
	public static final float dmsToDegrees(String stringDMS) {
        Intrinsics.checkParameterIsNotNull(stringDMS, "stringDMS");
        
        // The limit of 3 leaves any further commas inside the third part; fewer than three parts
        // makes parts.get throw.
        List<String> parts = (new Regex(",")).split(stringDMS, 3);

		double degrees = Double.parseDouble(new Regex("/").split(parts.get(0), 2).get(0))
				/
				Double.parseDouble(new Regex("/").split(parts.get(0), 2).get(1));

		double minutes = Double.parseDouble(new Regex("/").split(parts.get(1), 2).get(0))
				/
				Double.parseDouble(new Regex("/").split(parts.get(1), 2).get(1));

		double seconds = Double.parseDouble(new Regex("/").split(parts.get(2), 2).get(0))
				/
				Double.parseDouble(new Regex("/").split(parts.get(2), 2).get(1));

        // Example: "40/1,26/1,4632/100" gives 40 + 26/60 + 46.32/3600 ≈ 40.4462.
        return (float) (degrees + minutes / 60 + seconds / 3600);
    }
}
