package com.brabetia.tripfrog.di;

import android.content.ContentValues;
import android.database.Cursor;

import com.brabetia.tripfrog.utils.AppConstants;
import com.brabetia.tripfrog.utils.DateUtils;

import b.r.a.b_2;
import e.f.b.i_2;

/**
 * Replaces three old tables with trip_days and fills it from the existing photos rows.
 */
public final class TripDaysMigration extends androidx.room.a.a_2 {
    TripDaysMigration(int startVersion, int endVersion) {
        super(startVersion, endVersion);
    }

    @Override
    public void a(b_2 database) {
        i_2.b(database, "database");
        // There is no IF EXISTS, so these drops fail unless all three tables are present.
        database.b("DROP TABLE citizenships");
        database.b("DROP TABLE configs");
        database.b("DROP TABLE locations");
        database.b("CREATE TABLE trip_days (id INTEGER NOT NULL, countryCode TEXT NOT NULL, timestamp INTEGER NOT NULL, cityName TEXT NOT NULL, cityLongitude REAL NOT NULL, cityLatitude REAL NOT NULL, cityId INTEGER NOT NULL, year INTEGER NOT NULL, dateString TEXT NOT NULL, sourceType INTEGER NOT NULL, PRIMARY KEY(id))");
        // There is at most one row per cityId and dateString pair.
        database.b("CREATE UNIQUE INDEX index_trip_days_cityId_dateString ON  trip_days(cityId, dateString)");
        Cursor cursor = database.d("SELECT * FROM photos");

        // Copies every dated photo into the new trip_days table
        while(cursor.moveToNext()) {
            long photoDate = cursor.getLong(cursor.getColumnIndex("date"));
            // Rows whose date is zero or negative are not copied.
            if(photoDate > 0L) {
                i.d.a.k date = DateUtils.toLocalDate2(photoDate);
                // id is not set: as an INTEGER PRIMARY KEY, SQLite assigns it.
                ContentValues newValues = new ContentValues();
                newValues.put("countryCode", cursor.getString(cursor.getColumnIndex("countryCode")));
                newValues.put("timestamp", photoDate);
                newValues.put("cityName", cursor.getString(cursor.getColumnIndex("city")));
                newValues.put("cityLongitude", cursor.getFloat(cursor.getColumnIndex("cityLongitude")));
                newValues.put("cityLatitude", cursor.getFloat(cursor.getColumnIndex("cityLatitude")));
                newValues.put("cityLatitude", cursor.getFloat(cursor.getColumnIndex("cityLatitude")));
                newValues.put("cityId", cursor.getInt(cursor.getColumnIndex("cityId")));
                newValues.put("year", cursor.getInt(cursor.getColumnIndex("year")));
                // Two photos from one city on the same local date give the same key under the
                // unique index.
                newValues.put("dateString", date.toString());
                newValues.put("sourceType", AppConstants.getDefaultCount());
                database.a("trip_days", 4, newValues);
            }
        }

    }
}
