/*
 * Runs read-only SELECT queries against the ZCITY table and turns the rows into City objects,
 * handing each query to CoroutinesRoom.execute so the caller's coroutine suspends until the result
 * is ready. Each method first acquires a pooled statement and binds its arguments on the calling
 * thread. A Callable then opens a cursor, resolves column indexes by name, reads the rows, and
 * finally closes the cursor and releases the statement. The two list queries return every matching
 * row, possibly as an empty list, and the two single-row queries return the first row or null. All
 * four read the same seventeen columns in the same order, so every method depends on the parameter
 * order of the City constructor.
 */
package com.brabetia.tripfrog.model.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.brabetia.tripfrog.model.db.entities.City;

import kotlin.coroutines.Continuation;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class CityDao_Impl implements CityDao {
    /**
     * Shared by all queries: every cursor is opened on it, and it is passed to
     * CoroutinesRoom.execute, which uses it to decide where the Callable runs.
     */
    private final RoomDatabase __db;

    public CityDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    /**
     * Returns every city in whatever order SQLite yields, since the query has no ORDER BY; an
     * empty table gives an empty list, never null.
     */
    @Override
    public Object getCities(Continuation<? super List<City>> continuation) {
        // Zero bind arguments, so nothing has to be bound before the statement is handed to the
        // Callable.
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ZCITY", 0);
        // The false argument means the read is not wrapped in a transaction; the returned Object
        // is either the list itself or the suspension marker, as for any suspend call made from
        // Java.
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<City>>() {
            @Override
            public List<City> call() {
                // The false flag tells DBUtil.query not to copy the cursor first, and null means
                // no CancellationSignal is attached to the query.
                Cursor cursor = DBUtil.query(CityDao_Impl.this.__db, statement, false, null);
                try {
                    // Indexes are resolved by column name once, before the loop, so the column
                    // order of SELECT * does not matter; a column missing from the table makes
                    // getColumnIndexOrThrow throw IllegalArgumentException, and the finally block
                    // still closes the cursor.
                    int pkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_PK");
                    int entIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_ENT");
                    int optIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_OPT");
                    int populationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZPOPULATION");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZLAT");
                    int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZLNG");
                    int admin1CodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZADMIN1_CODE");
                    int alternateNamesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZALTERNATE_NAMES");
                    int asciiNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZASCII_NAME");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZCOUNTRY");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZCOUNTRY_CODE");
                    int demIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZDEM");
                    int featureClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZFEATURE_CLASS");
                    int featureCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZFEATURE_CODE");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZID");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZNAME");
                    int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZTIMEZONE");
                    // Presized to the row count so the list does not have to grow while rows are
                    // added.
                    List<City> cities = new ArrayList<>(cursor.getCount());
                    // The cursor starts before the first row, so the first moveToNext lands on row
                    // 0 and the loop ends after the last row; with zero rows the body never runs.
                    while (cursor.moveToNext()) {
                        int pk = cursor.getInt(pkIndex);
                        int ent = cursor.getInt(entIndex);
                        int opt = cursor.getInt(optIndex);
                        int population = cursor.getInt(populationIndex);
                        float lat = cursor.getFloat(latIndex);
                        float lng = cursor.getFloat(lngIndex);
                        String admin1Code = cursor.getString(admin1CodeIndex);
                        String alternateNames = cursor.getString(alternateNamesIndex);
                        String asciiName = cursor.getString(asciiNameIndex);
                        String country = cursor.getString(countryIndex);
                        String countryCode = cursor.getString(countryCodeIndex);
                        String dem = cursor.getString(demIndex);
                        String featureClass = cursor.getString(featureClassIndex);
                        String featureCode = cursor.getString(featureCodeIndex);
                        // ZID is read as text, separate from the integer Z_PK that getCityById
                        // matches against.
                        String id = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        String timezone = cursor.getString(timezoneIndex);
                        // Arguments are positional and must follow the City constructor's order
                        // exactly; swapping two columns of the same type, such as lat and lng or
                        // name and asciiName, would still compile but would store wrong values.
                        cities.add(new City(pk, ent, opt, population, lat, lng, admin1Code, alternateNames, asciiName, country, countryCode, dem, featureClass, featureCode, id, name, timezone));
                    }
                    return cities;
                } finally {
                    // The cursor is closed before the statement goes back to the pool, so the
                    // statement is not reused while rows are still being read; both steps run even
                    // when a column lookup or a row read throws.
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Matches ZASCII_NAME with SQLite LIKE against the query exactly as given, so the caller must
     * supply the wildcard: "par%" matches Paris and Parma, while "par" alone matches only names
     * equal to it, ignoring ASCII case. Results are sorted by ASCII name and then by country,
     * which keeps cities of the same name together.
     */
    @Override
    public Object getCitiesStartWith(String query, Continuation<? super List<City>> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ZCITY WHERE ZASCII_NAME LIKE ? ORDER BY ZASCII_NAME, ZCOUNTRY", 1);
        // A null query binds SQL NULL, and LIKE NULL is never true, so the result is an empty list
        // rather than an error.
        if (query == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, query);
        }
        return CoroutinesRoom.execute(this.__db, false, new Callable<List<City>>() {
            @Override
            public List<City> call() {
                // From here to the release, the body mirrors getCities; only the rows selected and
                // their order differ.
                Cursor cursor = DBUtil.query(CityDao_Impl.this.__db, statement, false, null);
                try {
                    int pkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_PK");
                    int entIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_ENT");
                    int optIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_OPT");
                    int populationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZPOPULATION");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZLAT");
                    int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZLNG");
                    int admin1CodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZADMIN1_CODE");
                    int alternateNamesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZALTERNATE_NAMES");
                    int asciiNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZASCII_NAME");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZCOUNTRY");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZCOUNTRY_CODE");
                    int demIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZDEM");
                    int featureClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZFEATURE_CLASS");
                    int featureCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZFEATURE_CODE");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZID");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZNAME");
                    int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZTIMEZONE");
                    List<City> cities = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        int pk = cursor.getInt(pkIndex);
                        int ent = cursor.getInt(entIndex);
                        int opt = cursor.getInt(optIndex);
                        int population = cursor.getInt(populationIndex);
                        float lat = cursor.getFloat(latIndex);
                        float lng = cursor.getFloat(lngIndex);
                        String admin1Code = cursor.getString(admin1CodeIndex);
                        String alternateNames = cursor.getString(alternateNamesIndex);
                        String asciiName = cursor.getString(asciiNameIndex);
                        String country = cursor.getString(countryIndex);
                        String countryCode = cursor.getString(countryCodeIndex);
                        String dem = cursor.getString(demIndex);
                        String featureClass = cursor.getString(featureClassIndex);
                        String featureCode = cursor.getString(featureCodeIndex);
                        String id = cursor.getString(idIndex);
                        String name = cursor.getString(nameIndex);
                        String timezone = cursor.getString(timezoneIndex);
                        cities.add(new City(pk, ent, opt, population, lat, lng, admin1Code, alternateNames, asciiName, country, countryCode, dem, featureClass, featureCode, id, name, timezone));
                    }
                    return cities;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Finds the most populous city whose stored coordinates lie within 0.2 of the given latitude
     * and longitude, using an inclusive box rather than a distance. For lat 48.85 and lng 2.35 it
     * searches ZLAT from 48.65 to 49.05 and ZLNG from 2.15 to 2.55. When cities tie on population,
     * the query does not fix which one comes back, and it returns null when nothing lies in the
     * box.
     */
    @Override
    public Object getCityByCoordinates(float lat, float lng, Continuation<? super City> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ZCITY WHERE ZLAT BETWEEN (? - 0.2) AND (? + 0.2) AND ZLNG BETWEEN (? - 0.2) AND (? + 0.2) ORDER BY ZPOPULATION DESC LIMIT 1", 4);
        // The float is widened to double for binding and keeps its float rounding, so 48.85f binds
        // as about 48.849998 and both box edges shift by that same tiny amount.
        double latValue = lat;
        // Slots 1 and 2 are the lower and upper latitude bounds and take the same value, and slots
        // 3 and 4 do the same for longitude, so the binding order must follow the order of the
        // placeholders in the SQL.
        statement.bindDouble(1, latValue);
        statement.bindDouble(2, latValue);
        double lngValue = lng;
        statement.bindDouble(3, lngValue);
        statement.bindDouble(4, lngValue);
        return CoroutinesRoom.execute(this.__db, false, new Callable<City>() {
            @Override
            public City call() {
                // Declared outside the try so either branch can assign it and it can be returned
                // before the finally block runs.
                City city;
                Cursor cursor = DBUtil.query(CityDao_Impl.this.__db, statement, false, null);
                try {
                    int pkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_PK");
                    int entIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_ENT");
                    int optIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_OPT");
                    int populationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZPOPULATION");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZLAT");
                    int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZLNG");
                    int admin1CodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZADMIN1_CODE");
                    int alternateNamesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZALTERNATE_NAMES");
                    int asciiNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZASCII_NAME");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZCOUNTRY");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZCOUNTRY_CODE");
                    int demIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZDEM");
                    int featureClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZFEATURE_CLASS");
                    int featureCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZFEATURE_CODE");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZID");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZNAME");
                    int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZTIMEZONE");
                    // LIMIT 1 leaves at most one row, so moveToFirst is checked once and no loop
                    // is needed.
                    if (cursor.moveToFirst()) {
                        city = new City(cursor.getInt(pkIndex), cursor.getInt(entIndex), cursor.getInt(optIndex), cursor.getInt(populationIndex), cursor.getFloat(latIndex), cursor.getFloat(lngIndex), cursor.getString(admin1CodeIndex), cursor.getString(alternateNamesIndex), cursor.getString(asciiNameIndex), cursor.getString(countryIndex), cursor.getString(countryCodeIndex), cursor.getString(demIndex), cursor.getString(featureClassIndex), cursor.getString(featureCodeIndex), cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getString(timezoneIndex));
                    } else {
                        // An empty result is reported as null, so callers must handle a missing
                        // city.
                        city = null;
                    }
                    return city;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }

    /**
     * Looks up by the integer Z_PK column, not by the text ZID column, and binds the int id as a
     * long; returns null when no row has that key.
     */
    @Override
    public Object getCityById(int id, Continuation<? super City> continuation) {
        final RoomSQLiteQuery statement = RoomSQLiteQuery.acquire("SELECT * FROM ZCITY WHERE Z_PK = ?", 1);
        statement.bindLong(1, id);
        return CoroutinesRoom.execute(this.__db, false, new Callable<City>() {
            @Override
            public City call() {
                City city;
                Cursor cursor = DBUtil.query(CityDao_Impl.this.__db, statement, false, null);
                try {
                    int pkIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_PK");
                    int entIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_ENT");
                    int optIndex = CursorUtil.getColumnIndexOrThrow(cursor, "Z_OPT");
                    int populationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZPOPULATION");
                    int latIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZLAT");
                    int lngIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZLNG");
                    int admin1CodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZADMIN1_CODE");
                    int alternateNamesIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZALTERNATE_NAMES");
                    int asciiNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZASCII_NAME");
                    int countryIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZCOUNTRY");
                    int countryCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZCOUNTRY_CODE");
                    int demIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZDEM");
                    int featureClassIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZFEATURE_CLASS");
                    int featureCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZFEATURE_CODE");
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZID");
                    int nameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZNAME");
                    int timezoneIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ZTIMEZONE");
                    // Only the first row is read; any further rows with the same Z_PK would be
                    // ignored.
                    if (cursor.moveToFirst()) {
                        city = new City(cursor.getInt(pkIndex), cursor.getInt(entIndex), cursor.getInt(optIndex), cursor.getInt(populationIndex), cursor.getFloat(latIndex), cursor.getFloat(lngIndex), cursor.getString(admin1CodeIndex), cursor.getString(alternateNamesIndex), cursor.getString(asciiNameIndex), cursor.getString(countryIndex), cursor.getString(countryCodeIndex), cursor.getString(demIndex), cursor.getString(featureClassIndex), cursor.getString(featureCodeIndex), cursor.getString(idIndex), cursor.getString(nameIndex), cursor.getString(timezoneIndex));
                    } else {
                        city = null;
                    }
                    return city;
                } finally {
                    cursor.close();
                    statement.release();
                }
            }
        }, continuation);
    }
}
