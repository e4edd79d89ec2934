package com.brabetia.tripfrog.extensions;

import android.view.View;

public final class ViewExtensionsKt {
    public static final void beGone(View beGone) {
        // 8 is View.GONE: hidden and taking no layout space.
        beGone.setVisibility(8);
    }

    public static final void beVisible(View beVisible) {
        // 0 is View.VISIBLE.
        beVisible.setVisibility(0);
    }

    public static final void beVisibleIf(View beVisibleIf, boolean show) {
        if (show) {
            beVisible(beVisibleIf);
        } else {
            beGone(beVisibleIf);
        }
    }
}
