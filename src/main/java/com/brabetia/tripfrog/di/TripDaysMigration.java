/*
 * Room migration that replaces three old tables with trip_days and fills it from photos. Each
 * photo with a positive date becomes a trip day. The unique index together with ignored conflicts
 * keeps one row per city and calendar day.
 */
package com.brabetia.tripfrog.di;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brabetia.tripfrog.utils.AppConstants;
import com.brabetia.tripfrog.utils.DateUtils;

import androidx.sqlite.db.SupportSQLiteDatabase;
import kotlin.jvm.internal.Intrinsics;
import org.threeten.bp.LocalDate;

public final class TripDaysMigration extends androidx.room.migration.Migration {
    TripDaysMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        Intrinsics.checkParameterIsNotNull(database, "database");
        // These DROP TABLE statements have no IF EXISTS, so all three tables must be present for
        // the migration to succeed.
        database.execSQL("DROP TABLE citizenships");
        database.execSQL("DROP TABLE configs");
        database.execSQL("DROP TABLE locations");
        // id is an INTEGER PRIMARY KEY, so SQLite assigns it when the insert below leaves it out.
        database.execSQL("CREATE TABLE trip_days (id INTEGER NOT NULL, countryCode TEXT NOT NULL, timestamp INTEGER NOT NULL, cityName TEXT NOT NULL, cityLongitude REAL NOT NULL, cityLatitude REAL NOT NULL, cityId INTEGER NOT NULL, year INTEGER NOT NULL, dateString TEXT NOT NULL, sourceType INTEGER NOT NULL, PRIMARY KEY(id))");
        // Example: two photos in city 7 on the same day produce the same (cityId, dateString). The
        // second insert is ignored, so the row keeps the timestamp of the first photo read.
        database.execSQL("CREATE UNIQUE INDEX index_trip_days_cityId_dateString ON  trip_days(cityId, dateString)");
        Cursor cursor = database.query("SELECT * FROM photos");

        // Copies every dated photo into the new trip_days table
        while(cursor.moveToNext()) {
            long photoDate = cursor.getLong(cursor.getColumnIndex("date"));
            // Dates of zero or below are skipped, so undated photos add no trip day.
            if(photoDate > 0L) {
                LocalDate date = DateUtils.toLocalDate(photoDate);
                ContentValues newValues = new ContentValues();
                newValues.put("countryCode", cursor.getString(cursor.getColumnIndex("countryCode")));
                newValues.put("timestamp", photoDate);
                newValues.put("cityName", cursor.getString(cursor.getColumnIndex("city")));
                newValues.put("cityLongitude", cursor.getFloat(cursor.getColumnIndex("cityLongitude")));
                newValues.put("cityLatitude", cursor.getFloat(cursor.getColumnIndex("cityLatitude")));
                newValues.put("cityId", cursor.getInt(cursor.getColumnIndex("cityId")));
                newValues.put("year", cursor.getInt(cursor.getColumnIndex("year")));
                // LocalDate.toString gives the ISO year-month-day form, and that text is what the
                // unique index compares.
                newValues.put("dateString", date.toString());
                newValues.put("sourceType", AppConstants.getDefaultSourceType());
                database.insert("trip_days", SQLiteDatabase.CONFLICT_IGNORE, newValues);
            }
        }
        cursor.close();

    }
}
