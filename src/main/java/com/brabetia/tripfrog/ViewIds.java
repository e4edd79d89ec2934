package com.brabetia.tripfrog;

/**
 * View ids named by the layouts' own R.id values, for the classes that look views up through
 * this class.
 */
public final class ViewIds {
    public static final int btn_cancel = R.id.btn_cancel;
    public static final int btn_ok = R.id.btn_ok;
    public static final int day_picker = R.id.day_picker;
    public static final int month_picker = R.id.month_picker;
    public static final int year_picker = R.id.year_picker;
    public static final int btn_next = R.id.btn_next;
    public static final int container = R.id.container;
    public static final int description_tutorial = R.id.description_tutorial;
    public static final int image_tutorial = R.id.image_tutorial;
    public static final int title_tutorial = R.id.title_tutorial;
    public static final int iv_photo_item = R.id.iv_photo_item;
    public static final int iv_photo_recycler = R.id.iv_photo_recycler;
    public static final int tv_trip_point_number = R.id.tv_trip_point_number;
    public static final int tv_trip_point_period = R.id.tv_trip_point_period;
    public static final int tv_trip_point_title = R.id.tv_trip_point_title;
    public static final int recycler_photo_detail = R.id.recycler_photo_detail;
    public static final int toolbar_detail = R.id.toolbar_detail;
    public static final int toolbar_detail_date = R.id.toolbar_detail_date;
    public static final int toolbar_detail_title = R.id.toolbar_detail_title;

    private ViewIds() {
    }
}
