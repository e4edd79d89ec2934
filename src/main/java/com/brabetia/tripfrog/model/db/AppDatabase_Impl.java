/*
 * Concrete Room database over the photos, ZCITY and trip_days tables. createOpenHelper builds a
 * RoomOpenHelper whose delegate creates, drops and validates those three tables. On open, the
 * delegate stores the connection and starts the invalidation tracker, which watches the same three
 * table names. Each DAO accessor builds its DAO lazily with double-checked locking on this object,
 * so threads share one DAO per type. clearAllTables empties all three tables in one transaction
 * and then compacts the file.
 */
package com.brabetia.tripfrog.model.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.brabetia.tripfrog.model.db.dao.CityDao;
import com.brabetia.tripfrog.model.db.dao.CityDao_Impl;
import com.brabetia.tripfrog.model.db.dao.PhotoDao;
import com.brabetia.tripfrog.model.db.dao.PhotoDao_Impl;
import com.brabetia.tripfrog.model.db.dao.TripDaysDao;
import com.brabetia.tripfrog.model.db.dao.TripDaysDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Null until the first cityDao call; volatile so the unlocked null check sees an instance that
     * another thread has fully published.
     */
    private volatile CityDao _cityDao;

    /**
     * Lazily set by photoDao, with the same locking as _cityDao.
     */
    private volatile PhotoDao _photoDao;

    /**
     * Lazily set by tripDaysDao, with the same locking as _cityDao.
     */
    private volatile TripDaysDao _tripDaysDao;

    @Override
    public CityDao cityDao() {
        CityDao _v;
        // Fast path: the field is only assigned while null and is never reset here, so no lock is
        // needed once it is set.
        if (_cityDao != null) {
            return _cityDao;
        } else {
            synchronized(this) {
                // Checked again under the lock because another thread may have created the DAO
                // between the first check and taking the monitor; without this, two instances
                // could be built.
                if(_cityDao == null) {
                    _cityDao = new CityDao_Impl(this);
                }
                _v = _cityDao;
            }
            return _v;
        }
    }

    @Override
    public void clearAllTables() {
        // Clearing is blocking disk work, so Room throws if this runs on the main thread.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // All three DELETEs share one transaction, so if one statement throws, none of the
            // deletions commit.
            super.beginTransaction();
            // No foreign keys are declared, so the order of the deletes does not matter.
            _db.execSQL("DELETE FROM `photos`");
            _db.execSQL("DELETE FROM `ZCITY`");
            _db.execSQL("DELETE FROM `trip_days`");
            super.setTransactionSuccessful();
        } finally {
            // Runs even on failure, and commits only if setTransactionSuccessful was reached.
            super.endTransaction();
            // A full WAL checkpoint writes the deletions from the write-ahead log into the main
            // file before VACUUM; the cursor is closed at once because only the side effect is
            // wanted.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while the caller holds an
            // outer one; the tables are still cleared then, but the file is not shrunk.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no FTS shadow tables and no views, so both maps are empty and the tracker
        // watches only the three listed base tables.
        final HashMap<String, String> _shadowTablesMap = new HashMap(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[] {
            "photos", "ZCITY", "trip_days"
        });
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 2 is the schema version that Room compares with the version on disk to decide on
        // migration. The trailing identity hash is the same one written into room_master_table by
        // createAllTables, so a later open can detect a schema that differs without a version
        // change.
        final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(2) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is NOT NULL; id uses AUTOINCREMENT, so SQLite assigns it and never
                // reuses the id of a deleted row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `photos` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `city` TEXT NOT NULL, `cityId` INTEGER NOT NULL, `date` INTEGER NOT NULL, `year` INTEGER NOT NULL, `path` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `cityLatitude` REAL NOT NULL, `cityLongitude` REAL NOT NULL, `length` INTEGER NOT NULL, `width` INTEGER NOT NULL, `orientation` INTEGER NOT NULL)");
                // The unique index allows one row per city, date and path: the same path with the
                // same city and date collides, while the same path with a different date is
                // accepted.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_photos_city_date_path` ON `photos` (`city`, `date`, `path`)");
                // Z_PK is an INTEGER primary key without AUTOINCREMENT, so SQLite treats it as the
                // rowid and may reuse the key of a deleted row.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `ZCITY` (`Z_PK` INTEGER NOT NULL, `Z_ENT` INTEGER NOT NULL, `Z_OPT` INTEGER NOT NULL, `ZPOPULATION` INTEGER NOT NULL, `ZLAT` REAL NOT NULL, `ZLNG` REAL NOT NULL, `ZADMIN1_CODE` TEXT NOT NULL, `ZALTERNATE_NAMES` TEXT NOT NULL, `ZASCII_NAME` TEXT NOT NULL, `ZCOUNTRY` TEXT NOT NULL, `ZCOUNTRY_CODE` TEXT NOT NULL, `ZDEM` TEXT NOT NULL, `ZFEATURE_CLASS` TEXT NOT NULL, `ZFEATURE_CODE` TEXT NOT NULL, `ZID` TEXT NOT NULL, `ZNAME` TEXT NOT NULL, `ZTIMEZONE` TEXT NOT NULL, PRIMARY KEY(`Z_PK`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `trip_days` (`timestamp` INTEGER NOT NULL, `dateString` TEXT NOT NULL, `year` INTEGER NOT NULL, `cityId` INTEGER NOT NULL, `cityName` TEXT NOT NULL, `countryCode` TEXT NOT NULL, `cityLatitude` REAL NOT NULL, `cityLongitude` REAL NOT NULL, `sourceType` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Allows at most one trip day per cityId and dateString, e.g. city 5 can be stored
                // once for a given dateString; timestamp is not part of the key, so two timestamps
                // with the same dateString collide.
                _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trip_days_cityId_dateString` ON `trip_days` (`cityId`, `dateString`)");
                // A single fixed row holds the schema identity hash and is replaced on each
                // create, so Room can check it on later opens.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '909720ccdb9052dceb4bea1783976be6')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // IF EXISTS lets a partly created schema still be dropped; registered callbacks
                // hear of the destructive migration only after all three tables are gone.
                _db.execSQL("DROP TABLE IF EXISTS `photos`");
                _db.execSQL("DROP TABLE IF EXISTS `ZCITY`");
                _db.execSQL("DROP TABLE IF EXISTS `trip_days`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                // Runs after createAllTables on a new database file, so registered callbacks see
                // the full schema.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // The connection is stored and change tracking starts before user callbacks run,
                // so callbacks get a database that already reports table changes.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Removes any FTS content-sync triggers before migration statements run.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Each expected table is built column by column and compared with what SQLite
                // reports; the first mismatch returns a failure showing both layouts, and later
                // tables are not checked. In each Column, true marks NOT NULL, and the fourth
                // argument is the column's place in the primary key, 1 for the key column and 0
                // otherwise.
                final HashMap<String, TableInfo.Column> _columnsPhotos = new HashMap(15);
                _columnsPhotos.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsPhotos.put("country", new TableInfo.Column("country", "TEXT", true, 0, null, 1));
                _columnsPhotos.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0, null, 1));
                _columnsPhotos.put("city", new TableInfo.Column("city", "TEXT", true, 0, null, 1));
                _columnsPhotos.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                _columnsPhotos.put("date", new TableInfo.Column("date", "INTEGER", true, 0, null, 1));
                _columnsPhotos.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
                _columnsPhotos.put("path", new TableInfo.Column("path", "TEXT", true, 0, null, 1));
                _columnsPhotos.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                _columnsPhotos.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                _columnsPhotos.put("cityLatitude", new TableInfo.Column("cityLatitude", "REAL", true, 0, null, 1));
                _columnsPhotos.put("cityLongitude", new TableInfo.Column("cityLongitude", "REAL", true, 0, null, 1));
                _columnsPhotos.put("length", new TableInfo.Column("length", "INTEGER", true, 0, null, 1));
                _columnsPhotos.put("width", new TableInfo.Column("width", "INTEGER", true, 0, null, 1));
                _columnsPhotos.put("orientation", new TableInfo.Column("orientation", "INTEGER", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPhotos = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesPhotos = new HashSet(1);
                // The index must match by name, uniqueness and column order, so renaming it or
                // reordering city, date and path fails validation.
                _indicesPhotos.add(new TableInfo.Index("index_photos_city_date_path", true, Arrays.asList("city","date","path")));
                final TableInfo _infoPhotos = new TableInfo("photos", _columnsPhotos, _foreignKeysPhotos, _indicesPhotos);
                final TableInfo _existingPhotos = TableInfo.read(_db, "photos");
                // Equality covers columns, foreign keys and indices; a file where latitude is
                // INTEGER, for example, gives a failed result, and Room then refuses to open the
                // database.
                if (! _infoPhotos.equals(_existingPhotos)) {
                    return new RoomOpenHelper.ValidationResult(false, "photos(com.brabetia.tripfrog.model.db.entities.Photo).\n"
                            + " Expected:\n" + _infoPhotos + "\n"
                            + " Found:\n" + _existingPhotos);
                }
                final HashMap<String, TableInfo.Column> _columnsCity = new HashMap(17);
                _columnsCity.put("Z_PK", new TableInfo.Column("Z_PK", "INTEGER", true, 1, null, 1));
                _columnsCity.put("Z_ENT", new TableInfo.Column("Z_ENT", "INTEGER", true, 0, null, 1));
                _columnsCity.put("Z_OPT", new TableInfo.Column("Z_OPT", "INTEGER", true, 0, null, 1));
                _columnsCity.put("ZPOPULATION", new TableInfo.Column("ZPOPULATION", "INTEGER", true, 0, null, 1));
                _columnsCity.put("ZLAT", new TableInfo.Column("ZLAT", "REAL", true, 0, null, 1));
                _columnsCity.put("ZLNG", new TableInfo.Column("ZLNG", "REAL", true, 0, null, 1));
                _columnsCity.put("ZADMIN1_CODE", new TableInfo.Column("ZADMIN1_CODE", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZALTERNATE_NAMES", new TableInfo.Column("ZALTERNATE_NAMES", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZASCII_NAME", new TableInfo.Column("ZASCII_NAME", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZCOUNTRY", new TableInfo.Column("ZCOUNTRY", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZCOUNTRY_CODE", new TableInfo.Column("ZCOUNTRY_CODE", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZDEM", new TableInfo.Column("ZDEM", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZFEATURE_CLASS", new TableInfo.Column("ZFEATURE_CLASS", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZFEATURE_CODE", new TableInfo.Column("ZFEATURE_CODE", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZID", new TableInfo.Column("ZID", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZNAME", new TableInfo.Column("ZNAME", "TEXT", true, 0, null, 1));
                _columnsCity.put("ZTIMEZONE", new TableInfo.Column("ZTIMEZONE", "TEXT", true, 0, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysCity = new HashSet(0);
                // ZCITY expects no index, so an existing file with an extra index on this table
                // fails the comparison.
                final HashSet<TableInfo.Index> _indicesCity = new HashSet(0);
                final TableInfo _infoCity = new TableInfo("ZCITY", _columnsCity, _foreignKeysCity, _indicesCity);
                final TableInfo _existingCity = TableInfo.read(_db, "ZCITY");
                if (! _infoCity.equals(_existingCity)) {
                    return new RoomOpenHelper.ValidationResult(false, "ZCITY(com.brabetia.tripfrog.model.db.entities.City).\n"
                            + " Expected:\n" + _infoCity + "\n"
                            + " Found:\n" + _existingCity);
                }
                final HashMap<String, TableInfo.Column> _columnsTripDays = new HashMap(10);
                _columnsTripDays.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                _columnsTripDays.put("dateString", new TableInfo.Column("dateString", "TEXT", true, 0, null, 1));
                _columnsTripDays.put("year", new TableInfo.Column("year", "INTEGER", true, 0, null, 1));
                _columnsTripDays.put("cityId", new TableInfo.Column("cityId", "INTEGER", true, 0, null, 1));
                _columnsTripDays.put("cityName", new TableInfo.Column("cityName", "TEXT", true, 0, null, 1));
                _columnsTripDays.put("countryCode", new TableInfo.Column("countryCode", "TEXT", true, 0, null, 1));
                _columnsTripDays.put("cityLatitude", new TableInfo.Column("cityLatitude", "REAL", true, 0, null, 1));
                _columnsTripDays.put("cityLongitude", new TableInfo.Column("cityLongitude", "REAL", true, 0, null, 1));
                _columnsTripDays.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", true, 0, null, 1));
                // id is listed last, as in the CREATE statement, and is still the key through
                // position 1; map order does not affect the comparison.
                _columnsTripDays.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                final HashSet<TableInfo.ForeignKey> _foreignKeysTripDays = new HashSet(0);
                final HashSet<TableInfo.Index> _indicesTripDays = new HashSet(1);
                _indicesTripDays.add(new TableInfo.Index("index_trip_days_cityId_dateString", true, Arrays.asList("cityId","dateString")));
                final TableInfo _infoTripDays = new TableInfo("trip_days", _columnsTripDays, _foreignKeysTripDays, _indicesTripDays);
                final TableInfo _existingTripDays = TableInfo.read(_db, "trip_days");
                if (! _infoTripDays.equals(_existingTripDays)) {
                    return new RoomOpenHelper.ValidationResult(false, "trip_days(com.brabetia.tripfrog.model.db.entities.TripDay).\n"
                            + " Expected:\n" + _infoTripDays + "\n"
                            + " Found:\n" + _existingTripDays);
                }
                // Reached only when all three tables match.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "909720ccdb9052dceb4bea1783976be6", "cb38351ae282a8b93db37fa1603d9e2b");
        // The helper gets the configured file name and the callback above, so every create,
        // migrate, open and validation step goes through _openCallback; the factory in the
        // configuration supplies the concrete helper.
        final SupportSQLiteOpenHelper.Configuration.Builder _builder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _builder.name(configuration.name);
        _builder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _builder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    public PhotoDao photoDao() {
        PhotoDao _v;
        // Same lazy, double-checked creation as cityDao; the DAO is given this database to run its
        // queries on.
        if (_photoDao != null) {
            return _photoDao;
        } else {
            synchronized(this) {
                if(_photoDao == null) {
                    _photoDao = new PhotoDao_Impl(this);
                }
                _v = _photoDao;
            }
            return _v;
        }
    }

    @Override
    public TripDaysDao tripDaysDao() {
        TripDaysDao _v;
        // Same lazy, double-checked creation as cityDao, with one TripDaysDao shared by all
        // callers.
        if (_tripDaysDao != null) {
            return _tripDaysDao;
        } else {
            synchronized(this) {
                if(_tripDaysDao == null) {
                    _tripDaysDao = new TripDaysDao_Impl(this);
                }
                _v = _tripDaysDao;
            }
            return _v;
        }
    }
}
