/*
 * Marks the photo collection as changed in the app preferences whenever a watched URI reports a
 * change, then logs the flag as read back. The observer does not register itself, so a caller must
 * register it with a content resolver. Its Handler is bound to the Looper of the thread that
 * constructs it, so that thread needs a Looper.
 */
package com.brabetia.tripfrog.model;

import android.content.Context;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.brabetia.tripfrog.utils.AppPrefs;

public final class PhotoContentObserver extends ContentObserver {
    private final Context context;
    private final String TAG = "PhotoContentObserver";

    public PhotoContentObserver(Context context) {
        super(new Handler());
        this.context = context;
    }

    @Override
    public void onChange(boolean selfChange, Uri uri) {
        super.onChange(selfChange, uri);
        AppPrefs.setPhotosChanged(this.context, true);
        StringBuilder builder = new StringBuilder();
        builder.append("getIsPhotosChanged = ");
        builder.append(AppPrefs.isPhotosChanged(this.context));
        Log.d(this.TAG, builder.toString());
    }

    public final Context getContext() {
        return this.context;
    }

    public final String getTAG() {
        return this.TAG;
    }
}
