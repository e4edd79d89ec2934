/*
 * Reads and writes photo rows. Each query is a RoomSQLiteQuery; period() binds it when it takes a
 * date range. It then runs through queryPhotos, queryLong or an inline callable that maps the
 * cursor to the result type. Every suspending write passes an adapter call to write(), which wraps
 * it in one transaction. The three adapters share INSERT_COLUMNS and bindPhoto, differing in the
 * conflict clause, or for deletes in binding only id. deleteUnusedPhotos and getTripCityDurations
 * hand off to the interface's default bodies, and only the first does so inside a Room
 * transaction.
 */
package com.brabetia.tripfrog.model.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabetia.tripfrog.model.db.entities.CityTime;
import com.brabetia.tripfrog.model.db.entities.Photo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

/**
 * DAO over the photos table as AppDatabase_Impl creates it. Suspend methods run through
 * CoroutinesRoom.execute; getPhotosAsync and insertAllWithReplace block the calling thread.
 * Rows read back carry their id, so deleting them by id works.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class PhotoDao_Impl implements PhotoDao {
  // nullif(?, 0) binds NULL in place of an id of 0, so a Photo that has never been stored does not
  // claim id 0. Any other id is written as given, which under OR REPLACE replaces the row holding
  // it. The placeholder order must match the indexes 1 to 15 in bindPhoto.
  private static final String INSERT_COLUMNS = " INTO `photos` (`id`,`country`,`countryCode`,`city`,`cityId`,`date`,`year`,`path`,`latitude`,`longitude`,`cityLatitude`,`cityLongitude`,`length`,`width`,`orientation`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

  // Every adapter, query and transaction in this class runs against this one database.
  private final RoomDatabase __db;

  // OR ABORT: a photo already stored (same city, date and path) throws, so a rescan adds no trip day for it.
  private final EntityInsertionAdapter<Photo> __insertionAdapterOfPhoto;

  // Same statement with OR REPLACE. Only insertAllWithReplace uses it, so there a conflicting row
  // is removed and the new one is stored in its place instead of throwing.
  private final EntityInsertionAdapter<Photo> __insertionAdapterOfPhoto_1;

  // Deletes by id alone and ignores every other field of the Photo passed in. It therefore needs a
  // Photo whose id was read back, as readPhotos sets it.
  private final EntityDeletionOrUpdateAdapter<Photo> __deletionAdapterOfPhoto;

  public PhotoDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPhoto = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT" + INSERT_COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        // Both insert adapters share one binder, so a column added to INSERT_COLUMNS needs only
        // one new bind.
        bindPhoto(stmt, value);
      }
    };
    this.__insertionAdapterOfPhoto_1 = new EntityInsertionAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE" + INSERT_COLUMNS;
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        bindPhoto(stmt, value);
      }
    };
    this.__deletionAdapterOfPhoto = new EntityDeletionOrUpdateAdapter<Photo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `photos` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Photo value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  // Fills the fifteen placeholders in column order. Index 1 gets the raw id, which the SQL's
  // nullif maps, and the three text fields may be null, so they go through bindString.
  private static void bindPhoto(SupportSQLiteStatement stmt, Photo value) {
    stmt.bindLong(1, value.getId());
    bindString(stmt, 2, value.getCountry());
    bindString(stmt, 3, value.getCountryCode());
    bindString(stmt, 4, value.getCity());
    stmt.bindLong(5, value.getCityId());
    stmt.bindLong(6, value.getDate());
    stmt.bindLong(7, value.getYear());
    bindString(stmt, 8, value.getPath());
    stmt.bindDouble(9, value.getLatitude());
    stmt.bindDouble(10, value.getLongitude());
    stmt.bindDouble(11, value.getCityLatitude());
    stmt.bindDouble(12, value.getCityLongitude());
    stmt.bindLong(13, value.getLength());
    stmt.bindLong(14, value.getWidth());
    stmt.bindLong(15, value.getOrientation());
  }

  // A null value becomes SQL NULL; any other text is bound unchanged.
  private static void bindString(SupportSQLiteStatement stmt, int index, String value) {
    if (value == null) {
      stmt.bindNull(index);
    } else {
      stmt.bindString(index, value);
    }
  }

  // A suspending write in one transaction.
  private Object write(final Runnable body, Continuation<? super Unit> continuation) {
    // true asks CoroutinesRoom to run the callable as a transaction. If body throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back everything the body wrote.
    // For example, insertAll of 10 photos whose 4th aborts leaves none of the 10 stored.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() {
        __db.beginTransaction();
        try {
          body.run();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  // Acquires a statement sized for argCount and binds the range to indexes 1 and 2. A query with a
  // third placeholder passes 3 and binds index 3 itself. BETWEEN includes both ends, so startDate
  // 100 and endDate 200 match rows dated 100 and 200.
  private static RoomSQLiteQuery period(String sql, long startDate, long endDate, int argCount) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(sql, argCount);
    _statement.bindLong(1, startDate);
    _statement.bindLong(2, endDate);
    return _statement;
  }

  // false: a read with no transaction of its own; readPhotos does the mapping on Room's executor.
  private Object queryPhotos(final RoomSQLiteQuery _statement, Continuation<? super List<Photo>> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<List<Photo>>() {
      @Override
      public List<Photo> call() {
        return readPhotos(_statement);
      }
    }, continuation);
  }

  // Finds each column by name, so any SELECT * on photos maps whatever its column order, and a
  // missing column throws before any row is read. The finally closes the cursor and releases the
  // statement, so each RoomSQLiteQuery handed in serves exactly one read. getPhotosAsync calls
  // this on its own thread, outside CoroutinesRoom.
  private List<Photo> readPhotos(RoomSQLiteQuery _statement) {
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "country");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfCity = CursorUtil.getColumnIndexOrThrow(_cursor, "city");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfPath = CursorUtil.getColumnIndexOrThrow(_cursor, "path");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "latitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "longitude");
      final int _cursorIndexOfCityLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "cityLatitude");
      final int _cursorIndexOfCityLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "cityLongitude");
      final int _cursorIndexOfLength = CursorUtil.getColumnIndexOrThrow(_cursor, "length");
      final int _cursorIndexOfWidth = CursorUtil.getColumnIndexOrThrow(_cursor, "width");
      final int _cursorIndexOfOrientation = CursorUtil.getColumnIndexOrThrow(_cursor, "orientation");
      // An ArrayList, since deleteUnusedPhotos removes entries from it.
      final List<Photo> _result = new ArrayList<Photo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Photo _item = new Photo(_cursor.getString(_cursorIndexOfCountry),
            _cursor.getString(_cursorIndexOfCountryCode), _cursor.getString(_cursorIndexOfCity),
            _cursor.getLong(_cursorIndexOfCityId), _cursor.getLong(_cursorIndexOfDate),
            _cursor.getInt(_cursorIndexOfYear), _cursor.getString(_cursorIndexOfPath),
            _cursor.getFloat(_cursorIndexOfLatitude), _cursor.getFloat(_cursorIndexOfLongitude),
            _cursor.getFloat(_cursorIndexOfCityLatitude), _cursor.getFloat(_cursorIndexOfCityLongitude),
            _cursor.getInt(_cursorIndexOfLength), _cursor.getInt(_cursorIndexOfWidth),
            _cursor.getInt(_cursorIndexOfOrientation));
        // id is a body property, not a constructor parameter.
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // release hands the statement back to Room's pool, so nothing may use _statement after this
      // line.
      _statement.release();
    }
  }

  // The first column of the first row; null when there is no row or it holds NULL (MIN/MAX of no rows).
  private Object queryLong(final RoomSQLiteQuery _statement, Continuation<? super Long> continuation) {
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // isNull is checked before getLong, because the Cursor contract leaves getLong on NULL
          // up to the implementation. With the check, MIN or MAX over an empty table yields null
          // rather than a number.
          return _cursor.moveToFirst() && !_cursor.isNull(0) ? _cursor.getLong(0) : null;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCount(Continuation<? super Long> continuation) {
    // COUNT(*) always returns one non-NULL row, so an empty table gives 0, not null.
    return queryLong(RoomSQLiteQuery.acquire("SELECT COUNT(*) FROM photos", 0), continuation);
  }

  @Override
  public void insertAllWithReplace(List<Photo> photos) {
    // Room throws here if this blocking call is made inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // One transaction around the whole list. Under OR REPLACE a conflict does not abort, so a
      // later photo in the list that conflicts with an earlier one replaces it.
      __insertionAdapterOfPhoto_1.insert(photos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Object deletePhotos(final List<Photo> photos, Continuation<? super Unit> continuation) {
    // handleMultiple runs the id delete once per photo inside write's single transaction. A photo
    // whose id matches no row deletes nothing and raises no error.
    return write(() -> __deletionAdapterOfPhoto.handleMultiple(photos), continuation);
  }

  @Override
  public Object getPhotos(Continuation<? super List<Photo>> continuation) {
    return queryPhotos(RoomSQLiteQuery.acquire("SELECT * FROM photos", 0), continuation);
  }

  @Override
  public List<Photo> getPhotosAsync() {
    __db.assertNotSuspendingTransaction();
    // The same mapping as getPhotos, but the caller waits until every row is mapped.
    return readPhotos(RoomSQLiteQuery.acquire("SELECT * FROM photos", 0));
  }

  @Override
  public Object getPeriodPhotosOrderByDate(long startDate, long endDate, Continuation<? super List<Photo>> continuation) {
    return queryPhotos(period("SELECT * FROM photos WHERE date BETWEEN ? AND ? ORDER BY date", startDate, endDate, 2), continuation);
  }

  @Override
  public Object getPhotosOrderByDate(Continuation<? super List<Photo>> continuation) {
    return queryPhotos(RoomSQLiteQuery.acquire("SELECT * FROM photos ORDER BY date", 0), continuation);
  }

  @Override
  public Object getPhotosForPeriodAndCity(long startDate, long endDate, int cityId, Continuation<? super List<Photo>> continuation) {
    // Ascending: callers take the first and last photo as the start and end of the range.
    final RoomSQLiteQuery _statement = period("SELECT * FROM photos WHERE date BETWEEN ? AND ? AND cityId = ? ORDER BY date ASC", startDate, endDate, 3);
    // period leaves index 3 unbound, so the city id is bound here.
    _statement.bindLong(3, cityId);
    return queryPhotos(_statement, continuation);
  }

  @Override
  public Object getSimultaneousCities(long startDate, long endDate, Continuation<? super List<Long>> continuation) {
    // DISTINCT gives each city once however many photos it has in the range. With no ORDER BY, the
    // list comes in SQLite's own order.
    final RoomSQLiteQuery _statement = period("SELECT DISTINCT cityId FROM photos WHERE date BETWEEN ? AND ?", startDate, endDate, 2);
    // The statement is acquired outside the callable and released in its finally, so it is used
    // for this one call only.
    return CoroutinesRoom.execute(__db, false, new Callable<List<Long>>() {
      @Override
      public List<Long> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Long> _result = new ArrayList<Long>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(_cursor.getLong(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCountryCodes(Continuation<? super List<String>> continuation) {
    // One entry per distinct code; a NULL code, if stored, is also read as one entry.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT DISTINCT countryCode FROM photos", 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            _result.add(_cursor.getString(0));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object getCountForPeriod(long startDate, long endDate, Continuation<? super Long> continuation) {
    // Counts the rows dated in the inclusive range; none gives 0.
    return queryLong(period("SELECT COUNT(*) FROM photos WHERE date BETWEEN ? AND ?", startDate, endDate, 2), continuation);
  }

  @Override
  public Object getTheEarliestDateForPeriod(long startDate, long endDate, long cityId, Continuation<? super Long> continuation) {
    // MIN over no matching rows still returns one row, holding NULL, which queryLong turns into
    // null. A city with no photo in the range therefore gives null, not 0.
    final RoomSQLiteQuery _statement = period("SELECT MIN(date) FROM photos WHERE date BETWEEN ? AND ? AND cityId = ?", startDate, endDate, 3);
    _statement.bindLong(3, cityId);
    return queryLong(_statement, continuation);
  }

  @Override
  public Object getTheEarliestDate(Continuation<? super Long> continuation) {
    return queryLong(RoomSQLiteQuery.acquire("SELECT MIN(date) FROM photos", 0), continuation);
  }

  @Override
  public Object getTheLatestDateForPeriod(long startDate, long endDate, long cityId, Continuation<? super Long> continuation) {
    // As above, a city without photos in the range gives null.
    final RoomSQLiteQuery _statement = period("SELECT MAX(date) FROM photos WHERE date BETWEEN ? AND ? AND cityId = ?", startDate, endDate, 3);
    _statement.bindLong(3, cityId);
    return queryLong(_statement, continuation);
  }

  @Override
  public Object getTheLatestDate(Continuation<? super Long> continuation) {
    return queryLong(RoomSQLiteQuery.acquire("SELECT MAX(date) FROM photos", 0), continuation);
  }

  @Override
  public Object getLatestDateFromDB(Continuation<? super Long> continuation) {
    // Same SQL as getTheLatestDate; both give null on an empty table.
    return queryLong(RoomSQLiteQuery.acquire("SELECT MAX(date) FROM photos", 0), continuation);
  }

  @Override
  public Object getCityTimesForPeriod(long startDate, long endDate, Continuation<? super List<CityTime>> continuation) {
    // One row per city and time; the per-day split of getTripCityDurations counts each city of a day once.
    final RoomSQLiteQuery _statement = period("SELECT DISTINCT cityId, date FROM photos WHERE date BETWEEN ? AND ? ORDER BY date", startDate, endDate, 2);
    return CoroutinesRoom.execute(__db, false, new Callable<List<CityTime>>() {
      @Override
      public List<CityTime> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<CityTime> _result = new ArrayList<CityTime>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            // CityTime takes cityId and date in the SELECT's column order.
            _result.add(new CityTime(_cursor.getLong(0), _cursor.getLong(1)));
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object insert(final Photo photo, Continuation<? super Unit> continuation) {
    // OR ABORT inside write: a duplicate throws out of the suspend call, and the transaction
    // stores nothing.
    return write(() -> __insertionAdapterOfPhoto.insert(photo), continuation);
  }

  @Override
  public Object insertAll(final List<Photo> photos, Continuation<? super Unit> continuation) {
    // The whole list shares one transaction, so a single aborting photo keeps every photo of the
    // call out.
    return write(() -> __insertionAdapterOfPhoto.insert(photos), continuation);
  }

  @Override
  public Object deletePhoto(final Photo photo, Continuation<? super Unit> continuation) {
    // One id delete in its own transaction.
    return write(() -> __deletionAdapterOfPhoto.handle(photo), continuation);
  }

  @Override
  public Object deleteUnusedPhotos(final List<Photo> photos, Continuation<? super List<Photo>> continuation) {
    // The read and the delete of the interface's default method run in one transaction.
    return RoomDatabaseKt.withTransaction(__db, new Function1<Continuation<? super List<Photo>>, Object>() {
      @Override
      public Object invoke(Continuation<? super List<Photo>> __cont) {
        // The default body receives this instance, so any DAO call it makes goes through this
        // class and runs inside the transaction opened above.
        return PhotoDao.DefaultImpls.deleteUnusedPhotos(PhotoDao_Impl.this, photos, __cont);
      }
    }, continuation);
  }

  @Override
  public Object getTripCityDurations(long tripStart, long tripEnd, Continuation<? super Map<Long, Double>> continuation) {
    // Unlike deleteUnusedPhotos, no transaction is opened here; the default body runs as it
    // stands, with this DAO.
    return PhotoDao.DefaultImpls.getTripCityDurations(PhotoDao_Impl.this, tripStart, tripEnd, continuation);
  }
}
