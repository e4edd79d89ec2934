package com.google.firebase.database.c;

/**
 * Log levels, ordered increasing in severity.
 */
public enum a_2 {
    /**
     * Keep this order: the declared order is the severity ranking, with NONE last.
     */
    DEBUG, INFO, WARN, ERROR, NONE
}
