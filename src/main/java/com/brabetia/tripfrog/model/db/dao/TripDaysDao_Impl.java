/*
 * Implements the trip_days data access on a Room database. The constructor builds one insertion
 * adapter (insert-or-replace) and one deletion adapter (by id), and insert and delete reuse them.
 * Two methods run default interface logic from TripDaysDao.DefaultImpls inside one transaction, so
 * every call that logic makes on this DAO commits or rolls back together. Queries that take a
 * Continuation run through CoroutinesRoom.execute and hand their result to the coroutine. The two
 * plain queries block on the caller's thread after checking they are not inside a suspending
 * transaction, and each query releases its statement and cursor in a finally block.
 */
package com.brabetia.tripfrog.model.db.dao;

import android.database.Cursor;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.brabetia.tripfrog.model.db.entities.TripDay;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.coroutines.Continuation;

@SuppressWarnings({"unchecked", "deprecation"})
public final class TripDaysDao_Impl implements TripDaysDao {
  // Shared by both adapters and every query; every transaction in this class begins and ends on
  // it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<TripDay> __insertionAdapterOfTripDay;

  private final EntityDeletionOrUpdateAdapter<TripDay> __deletionAdapterOfTripDay;

  public TripDaysDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTripDay = new EntityInsertionAdapter<TripDay>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes a row that clashes on a key or unique constraint get replaced instead
        // of failing the insert; nullif(?, 0) turns an id of 0 into SQL NULL, so such an item is
        // inserted without an explicit id.
        return "INSERT OR REPLACE INTO `trip_days` (`timestamp`,`dateString`,`year`,`cityId`,`cityName`,`countryCode`,`cityLatitude`,`cityLongitude`,`sourceType`,`id`) VALUES (?,?,?,?,?,?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripDay value) {
        // Placeholder numbers follow the column list in createQuery, with id last at 10;
        // reordering one side without the other stores values in the wrong columns.
        stmt.bindLong(1, value.getTimestamp());
        // Nullable strings are bound as SQL NULL rather than passed to bindString.
        if (value.getDateString() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getDateString());
        }
        stmt.bindLong(3, value.getYear());
        stmt.bindLong(4, value.getCityId());
        if (value.getCityName() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCityName());
        }
        if (value.getCountryCode() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getCountryCode());
        }
        stmt.bindDouble(7, value.getCityLatitude());
        stmt.bindDouble(8, value.getCityLongitude());
        stmt.bindLong(9, value.getSourceType());
        stmt.bindLong(10, value.getId());
      }
    };
    this.__deletionAdapterOfTripDay = new EntityDeletionOrUpdateAdapter<TripDay>(__db) {
      @Override
      public String createQuery() {
        // Only the id picks the row to delete; the item's other fields are not compared.
        return "DELETE FROM `trip_days` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TripDay value) {
        stmt.bindLong(1, value.getId());
      }
    };
  }

  @Override
  public void insert(TripDay item) {
    // Rejects being called inside a suspending Room transaction before opening a blocking one.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTripDay.insert(item);
      // Marking success before endTransaction is what commits; if insert throws, this is skipped
      // and endTransaction rolls the insert back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(TripDay item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which is discarded; an item whose id is not in
      // the table deletes nothing and raises no error.
      __deletionAdapterOfTripDay.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteTripDayByPhotoDateAndCity(long date, int cityId) {
    // Unlike insert and delete, there is no assertNotSuspendingTransaction check here.
    __db.beginTransaction();
    try {
      // Passing this lets the default implementation call back into this DAO, and those calls nest
      // inside the transaction opened above.
      TripDaysDao.DefaultImpls.deleteTripDayByPhotoDateAndCity(this, date, cityId);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public boolean insertWithSourceType(TripDay tripDay) {
    __db.beginTransaction();
    final boolean _result;
    try {
      // The result is captured inside the try but returned only after endTransaction, so the
      // caller gets it once the transaction has committed; an exception skips
      // setTransactionSuccessful and rolls back.
      _result = TripDaysDao.DefaultImpls.insertWithSourceType(this, tripDay);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public Object getTripDays(Continuation<? super List<TripDay>> continuation) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM trip_days ORDER BY timestamp", 0);
    // The false argument runs the body outside a transaction; the Callable runs on Room's query
    // executor and its return value resumes the continuation.
    return CoroutinesRoom.execute(__db, false, new Callable<List<TripDay>>() {
      @Override
      public List<TripDay> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name once before the loop; a missing column throws
          // instead of reading a wrong index.
          final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
          final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
          final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
          final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
          final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
          final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
          final int _cursorIndexOfCityLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "cityLatitude");
          final int _cursorIndexOfCityLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "cityLongitude");
          final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          // Pre-sized to the row count; an empty table gives an empty list, never null.
          final List<TripDay> _result = new ArrayList<TripDay>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final TripDay _item;
            final long _tmpTimestamp;
            _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
            final String _tmpDateString;
            _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
            final int _tmpYear;
            _tmpYear = _cursor.getInt(_cursorIndexOfYear);
            final int _tmpCityId;
            _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
            final String _tmpCityName;
            _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
            final String _tmpCountryCode;
            _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
            final float _tmpCityLatitude;
            _tmpCityLatitude = _cursor.getFloat(_cursorIndexOfCityLatitude);
            final float _tmpCityLongitude;
            _tmpCityLongitude = _cursor.getFloat(_cursorIndexOfCityLongitude);
            final int _tmpSourceType;
            _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            // Arguments must follow the TripDay constructor order; the coordinates are read with
            // getFloat.
            _item = new TripDay(_tmpTimestamp,_tmpDateString,_tmpYear,_tmpCityId,_tmpCityName,_tmpCountryCode,_tmpCityLatitude,_tmpCityLongitude,_tmpSourceType,_tmpId);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed and the statement released on every path, including a failed
          // read.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public List<TripDay> getTripDaysByDates(long start, long end) {
    // BETWEEN includes both ends: with start 100 and end 200, rows at 100 and at 200 are returned,
    // and start greater than end returns nothing. The SQL sets no ORDER BY.
    final String _sql = "SELECT * FROM trip_days WHERE timestamp BETWEEN ? AND ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, start);
    _argIndex = 2;
    _statement.bindLong(_argIndex, end);
    // The check comes after binding but before the query reaches the database.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfCityLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "cityLatitude");
      final int _cursorIndexOfCityLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "cityLongitude");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final List<TripDay> _result = new ArrayList<TripDay>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final TripDay _item;
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpDateString;
        _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        final String _tmpCityName;
        _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final float _tmpCityLatitude;
        _tmpCityLatitude = _cursor.getFloat(_cursorIndexOfCityLatitude);
        final float _tmpCityLongitude;
        _tmpCityLongitude = _cursor.getFloat(_cursorIndexOfCityLongitude);
        final int _tmpSourceType;
        _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _item = new TripDay(_tmpTimestamp,_tmpDateString,_tmpYear,_tmpCityId,_tmpCityName,_tmpCountryCode,_tmpCityLatitude,_tmpCityLongitude,_tmpSourceType,_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Object getTheEarliestDate(Continuation<? super Long> continuation) {
    final String _sql = "SELECT timestamp FROM trip_days ORDER BY timestamp ASC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // No row, meaning an empty table, gives null; a row whose timestamp is NULL also gives
          // null.
          if(_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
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
  public Object getYears(Continuation<? super List<Integer>> continuation) {
    // Each year appears once; the rows come back as SQLite orders them by timestamp.
    final String _sql = "SELECT DISTINCT year FROM trip_days ORDER BY timestamp ASC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.execute(__db, false, new Callable<List<Integer>>() {
      @Override
      public List<Integer> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final List<Integer> _result = new ArrayList<Integer>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Integer _item;
            // A NULL year becomes a null element rather than 0.
            if (_cursor.isNull(0)) {
              _item = null;
            } else {
              _item = _cursor.getInt(0);
            }
            _result.add(_item);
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
  public TripDay getTripDayByDateAndCity(long date, int cityId) {
    // Both conditions must match exactly; cityId is widened to long for binding.
    final String _sql = "SELECT * FROM trip_days WHERE timestamp = ? AND cityId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, date);
    _argIndex = 2;
    _statement.bindLong(_argIndex, cityId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "dateString");
      final int _cursorIndexOfYear = CursorUtil.getColumnIndexOrThrow(_cursor, "year");
      final int _cursorIndexOfCityId = CursorUtil.getColumnIndexOrThrow(_cursor, "cityId");
      final int _cursorIndexOfCityName = CursorUtil.getColumnIndexOrThrow(_cursor, "cityName");
      final int _cursorIndexOfCountryCode = CursorUtil.getColumnIndexOrThrow(_cursor, "countryCode");
      final int _cursorIndexOfCityLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "cityLatitude");
      final int _cursorIndexOfCityLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "cityLongitude");
      final int _cursorIndexOfSourceType = CursorUtil.getColumnIndexOrThrow(_cursor, "sourceType");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final TripDay _result;
      // Only the first row is read, so if several rows share the timestamp and city the rest are
      // ignored; no row returns null.
      if(_cursor.moveToFirst()) {
        final long _tmpTimestamp;
        _tmpTimestamp = _cursor.getLong(_cursorIndexOfTimestamp);
        final String _tmpDateString;
        _tmpDateString = _cursor.getString(_cursorIndexOfDateString);
        final int _tmpYear;
        _tmpYear = _cursor.getInt(_cursorIndexOfYear);
        final int _tmpCityId;
        _tmpCityId = _cursor.getInt(_cursorIndexOfCityId);
        final String _tmpCityName;
        _tmpCityName = _cursor.getString(_cursorIndexOfCityName);
        final String _tmpCountryCode;
        _tmpCountryCode = _cursor.getString(_cursorIndexOfCountryCode);
        final float _tmpCityLatitude;
        _tmpCityLatitude = _cursor.getFloat(_cursorIndexOfCityLatitude);
        final float _tmpCityLongitude;
        _tmpCityLongitude = _cursor.getFloat(_cursorIndexOfCityLongitude);
        final int _tmpSourceType;
        _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        _result = new TripDay(_tmpTimestamp,_tmpDateString,_tmpYear,_tmpCityId,_tmpCityName,_tmpCountryCode,_tmpCityLatitude,_tmpCityLongitude,_tmpSourceType,_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
