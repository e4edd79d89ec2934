/*
 * Declares the Room database and its three DAO accessors, for photos, cities and trip days, which
 * AppDatabase_Impl implements.
 */
package com.brabetia.tripfrog.model.db;

import androidx.room.RoomDatabase;

import com.brabetia.tripfrog.model.db.dao.CityDao;
import com.brabetia.tripfrog.model.db.dao.PhotoDao;
import com.brabetia.tripfrog.model.db.dao.TripDaysDao;

public abstract class AppDatabase extends RoomDatabase {
    public abstract PhotoDao photoDao();

    public abstract CityDao cityDao();

    public abstract TripDaysDao tripDaysDao();
}
