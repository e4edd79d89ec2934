/*
 * Receives the confirmed date together with the caller's type value.
 */
package com.brabetia.tripfrog.ui.main.date;

import org.threeten.bp.LocalDate;

public interface OnDateSelectedListener {
    void onDateSelected(LocalDate date, int type);
}
