package com.brabetia.tripfrog.ui.main.date;

import i.d.a.k;

/**
 * Called only on confirm, with a non-null date and the type given to newInstance.
 */
public interface OnDateSelectedListener {
    void onDateSelected(k date, int type);
}
