/*
 * Stores two boolean flags in the app's default SharedPreferences under fixed namespaced keys. The
 * first-launch flag reads as true until something writes it, and the photos-changed flag reads as
 * false. Writes use apply, so later reads in the same process see the new value at once while the
 * disk write finishes in the background.
 */
package com.brabetia.tripfrog.utils;

import android.content.Context;

import androidx.preference.PreferenceManager;

import kotlin.jvm.internal.Intrinsics;

public final class AppPrefs {
	private static final String KEY_IS_FIRST_LAUNCH = "com.brabetia.tripfrog.isFirstLaunch";
	private static final String KEY_IS_PHOTOS_CHANGED = "com.brabetia.tripfrog.isPhotosChanged";

	
	public static final void setFirstLaunch(Context context, boolean isFirst) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_IS_FIRST_LAUNCH, isFirst).apply();
	}
	
	public static final boolean isFirstLaunch(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		// The default of true makes a fresh install count as a first launch.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_IS_FIRST_LAUNCH, true);
	}
	
	public static final void setPhotosChanged(Context context, boolean isChanged) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(KEY_IS_PHOTOS_CHANGED, isChanged).apply();
	}
	
	public static final boolean isPhotosChanged(Context context) {
		Intrinsics.checkParameterIsNotNull(context, "context");
		// With no stored value, photos count as unchanged.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(KEY_IS_PHOTOS_CHANGED, false);
	}
}
