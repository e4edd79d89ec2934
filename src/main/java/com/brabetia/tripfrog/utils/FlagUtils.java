package com.brabetia.tripfrog.utils;

import com.brabetia.tripfrog.R;

import java.util.Locale;

/**
 * Flag of an ISO 3166-1 alpha-2 country code: the drawable flag_<code>, or flag_unknown for codes without one
 * (and for AppConstants' no_data).
 */
public final class FlagUtils {
    private FlagUtils() {
    }

    public static int getFlagResource(String countryCode) {
        try {
            return R.drawable.class.getField("flag_" + countryCode.toLowerCase(Locale.ROOT)).getInt(null);
        } catch (ReflectiveOperationException e) {
            return R.drawable.flag_unknown;
        }
    }
}
