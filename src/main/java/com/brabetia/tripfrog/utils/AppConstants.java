/*
 * App-wide constants kept as private static finals and exposed only through static getters. Most
 * are assigned in the static initializer rather than inline, so each value lives in one place and
 * callers depend only on the getters.
 */
package com.brabetia.tripfrog.utils;

public final class AppConstants {
    /**
     * Status values run 0, 1, 2 for idle, active and done, set in the static block.
     */
    private static final int STATUS_IDLE;
    private static final int STATUS_ACTIVE;
    private static final int STATUS_DONE;
    /**
     * Item type codes 1, 2 and 4 are distinct from one another.
     */
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_DAY = 2;
    private static final int TYPE_HEADER = 4;
    /**
     * -1 is a sentinel outside the valid index range, which starts at POSITION_FIRST = 0.
     */
    private static final int NO_POSITION = -1;
    private static final int POSITION_FIRST = 0;
    /**
     * Display modes are numbered 1 to 4, so 0 matches none of them.
     */
    private static final int MODE_GRID;
    private static final int MODE_LIST;
    private static final int MODE_MAP;
    private static final int MODE_TIMELINE;
    private static final String BASE_IMAGE_URL;
    private static final int REQUEST_TIMEOUT_MS;
    /**
     * A negative sentinel that cannot collide with a real epoch time after 1970.
     */
    private static final long INVALID_TIMESTAMP;
    private static final String NO_DATA_VALUE;
    private static final int DEFAULT_SOURCE_TYPE;
    private static final String ACTION_TRIP_DAYS_UPDATED;
    /**
     * One day: photo dates are day starts, so the update scan goes back over the newest stored day.
     */
    private static final long LATEST_DATE_OFFSET;
	
	public static final int getStatusIdle() {
		return STATUS_IDLE;
	}
	
	public static final int getStatusActive() {
		return STATUS_ACTIVE;
	}
	
	public static final int getStatusDone() {
		return STATUS_DONE;
	}
	
	public static final int getTypePhoto() {
		return TYPE_PHOTO;
	}
	
	public static final int getTypeDay() {
		return TYPE_DAY;
	}
	
	public static final int getTypeHeader() {
		return TYPE_HEADER;
	}
	
	public static final int getNoPosition() {
		return NO_POSITION;
	}
	
	public static final int getPositionFirst() {
		return POSITION_FIRST;
	}
	
	public static final int getModeGrid() {
		return MODE_GRID;
	}
	
	public static final int getModeList() {
		return MODE_LIST;
	}
	
	public static final int getModeMap() {
		return MODE_MAP;
	}
	
	public static final int getModeTimeline() {
		return MODE_TIMELINE;
	}
	
	public static final String getBaseImageUrl() {
		return BASE_IMAGE_URL;
	}
	
	public static final int getRequestTimeoutMs() {
		return REQUEST_TIMEOUT_MS;
	}
	
	public static final long getInvalidTimestamp() {
		return INVALID_TIMESTAMP;
	}
	
	public static final String getNoDataValue() {
		return NO_DATA_VALUE;
	}
	
	public static final int getDefaultSourceType() {
		return DEFAULT_SOURCE_TYPE;
	}
	
	public static final String getActionTripDaysUpdated() {
		return ACTION_TRIP_DAYS_UPDATED;
	}

	public static final long getLatestDateOffset() {
		return LATEST_DATE_OFFSET;
	}
	
	static {
		// Only the static block assigns these, before any getter can run.
		STATUS_IDLE = 0;
		STATUS_ACTIVE = 1;
		STATUS_DONE = 2;
		MODE_GRID = 1;
		MODE_LIST = 2;
		MODE_MAP = 3;
		MODE_TIMELINE = 4;
		BASE_IMAGE_URL = "http://img.photos.example";
		// 300,000 ms is five minutes.
		REQUEST_TIMEOUT_MS = 300000;
		INVALID_TIMESTAMP = -100L;
		// A string marker for a missing value, distinct from an empty string.
		NO_DATA_VALUE = "no_data";
		DEFAULT_SOURCE_TYPE = 0;
		ACTION_TRIP_DAYS_UPDATED = "com.brabetia.tripfrog.TRIP_DAYS_UPDATED";
		// 86,400,000 = 24 × 60 × 60 × 1000 milliseconds.
		LATEST_DATE_OFFSET = 86400000L;
	}
}
