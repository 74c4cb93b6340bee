/*
 * Implements DaoAccess on Room's SQLite layer for the MyLocations table, where each MyLocations is
 * one row and its FavoriteLocation is spread over the twelve clg-prefixed columns. The constructor
 * builds one insert adapter, one delete adapter, one update adapter and a shared DELETE-all
 * statement, all tied to the same RoomDatabase. Each write method wraps its adapter call in a
 * begin, mark-successful, end transaction. Reads rebuild MyLocations column by column and turn an
 * all-NULL set of clg columns back into a null FavoriteLocation. fetchAllData re-runs its query
 * whenever Room's invalidation tracker reports a change to MyLocations.
 */
package com.bridelix.ustimeclock.dataSource;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import androidx.sqlite.db.SupportSQLiteStatement;

import com.bridelix.ustimeclock.model.FavoriteLocation;
import com.bridelix.ustimeclock.model.MyLocations;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class DaoAccess_Impl implements DaoAccess {
  /**
   * Database that every adapter, statement and query here runs against; it also owns the
   * transactions that the write methods open and close.
   */
  private final RoomDatabase __db;

  /**
   * Single insert adapter shared by insertOnlySingleRecord, insertMultipleListRecord and
   * insertMultipleRecord, so all three write rows the same way.
   */
  private final EntityInsertionAdapter<MyLocations> __insertionAdapterOfMyLocations;

  private final EntityDeletionOrUpdateAdapter<MyLocations> __deletionAdapterOfMyLocations;

  private final EntityDeletionOrUpdateAdapter<MyLocations> __updateAdapterOfMyLocations;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  /**
   * Each adapter pairs an SQL string with a bind method that fills the ? placeholders by position,
   * so the column order in the SQL and the bind indexes must change together.
   */
  public DaoAccess_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMyLocations = new EntityInsertionAdapter<MyLocations>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict throw, so the calling method skips
        // setTransactionSuccessful and the transaction rolls back. nullif(?, 0) stores NULL
        // instead of a slNo of 0, which leaves that column's value to the table's own rules.
        return "INSERT OR ABORT INTO `MyLocations`(`slNo`,`name`,`clgid`,`clgname`,`clgnickName`,`clgcountry`,`clgdateString`,`clgtimeZone`,`clglocationId`,`clgdstOffset`,`clgrawOffset`,`clgstatus`,`clglatitude`,`clglongitude`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyLocations value) {
        // Position 1 is slNo and position 2 is name; positions 3 to 14 follow the twelve clg
        // columns in the order the INSERT lists them.
        stmt.bindLong(1, value.getSlNo());
        // A missing string is bound with bindNull, so it is stored as SQL NULL rather than as
        // text.
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final FavoriteLocation _tmpFavoriteLocation = value.getFavoriteLocation();
        // A null FavoriteLocation takes the else branch and writes NULL into all twelve clg
        // columns, which is the exact pattern the read methods treat as no FavoriteLocation.
        if (_tmpFavoriteLocation != null) {
          if (_tmpFavoriteLocation.getId() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpFavoriteLocation.getId());
          }
          if (_tmpFavoriteLocation.getName() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpFavoriteLocation.getName());
          }
          if (_tmpFavoriteLocation.getNickName() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpFavoriteLocation.getNickName());
          }
          if (_tmpFavoriteLocation.getCountry() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpFavoriteLocation.getCountry());
          }
          if (_tmpFavoriteLocation.getDateString() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpFavoriteLocation.getDateString());
          }
          if (_tmpFavoriteLocation.getTimeZone() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpFavoriteLocation.getTimeZone());
          }
          if (_tmpFavoriteLocation.getLocationId() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpFavoriteLocation.getLocationId());
          }
          if (_tmpFavoriteLocation.getDstOffset() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpFavoriteLocation.getDstOffset());
          }
          if (_tmpFavoriteLocation.getRawOffset() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpFavoriteLocation.getRawOffset());
          }
          if (_tmpFavoriteLocation.getStatus() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpFavoriteLocation.getStatus());
          }
          // Coordinates go through bindDouble with no null check, so every stored FavoriteLocation
          // has non-NULL latitude and longitude. Reads therefore rebuild it even when all of its
          // strings are null.
          stmt.bindDouble(13, _tmpFavoriteLocation.getLatitude());
          stmt.bindDouble(14, _tmpFavoriteLocation.getLongitude());
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
      }
    };
    this.__deletionAdapterOfMyLocations = new EntityDeletionOrUpdateAdapter<MyLocations>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched only on slNo, so the other fields of the passed object play no part in
        // the delete.
        return "DELETE FROM `MyLocations` WHERE `slNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyLocations value) {
        stmt.bindLong(1, value.getSlNo());
      }
    };
    this.__updateAdapterOfMyLocations = new EntityDeletionOrUpdateAdapter<MyLocations>(__db) {
      @Override
      public String createQuery() {
        // The update rewrites all fourteen columns, slNo included, and finds the row through the
        // fifteenth placeholder. OR ABORT makes a constraint conflict throw, just as it does for
        // inserts.
        return "UPDATE OR ABORT `MyLocations` SET `slNo` = ?,`name` = ?,`clgid` = ?,`clgname` = ?,`clgnickName` = ?,`clgcountry` = ?,`clgdateString` = ?,`clgtimeZone` = ?,`clglocationId` = ?,`clgdstOffset` = ?,`clgrawOffset` = ?,`clgstatus` = ?,`clglatitude` = ?,`clglongitude` = ? WHERE `slNo` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, MyLocations value) {
        stmt.bindLong(1, value.getSlNo());
        if (value.getName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getName());
        }
        final FavoriteLocation _tmpFavoriteLocation = value.getFavoriteLocation();
        if (_tmpFavoriteLocation != null) {
          if (_tmpFavoriteLocation.getId() == null) {
            stmt.bindNull(3);
          } else {
            stmt.bindString(3, _tmpFavoriteLocation.getId());
          }
          if (_tmpFavoriteLocation.getName() == null) {
            stmt.bindNull(4);
          } else {
            stmt.bindString(4, _tmpFavoriteLocation.getName());
          }
          if (_tmpFavoriteLocation.getNickName() == null) {
            stmt.bindNull(5);
          } else {
            stmt.bindString(5, _tmpFavoriteLocation.getNickName());
          }
          if (_tmpFavoriteLocation.getCountry() == null) {
            stmt.bindNull(6);
          } else {
            stmt.bindString(6, _tmpFavoriteLocation.getCountry());
          }
          if (_tmpFavoriteLocation.getDateString() == null) {
            stmt.bindNull(7);
          } else {
            stmt.bindString(7, _tmpFavoriteLocation.getDateString());
          }
          if (_tmpFavoriteLocation.getTimeZone() == null) {
            stmt.bindNull(8);
          } else {
            stmt.bindString(8, _tmpFavoriteLocation.getTimeZone());
          }
          if (_tmpFavoriteLocation.getLocationId() == null) {
            stmt.bindNull(9);
          } else {
            stmt.bindString(9, _tmpFavoriteLocation.getLocationId());
          }
          if (_tmpFavoriteLocation.getDstOffset() == null) {
            stmt.bindNull(10);
          } else {
            stmt.bindString(10, _tmpFavoriteLocation.getDstOffset());
          }
          if (_tmpFavoriteLocation.getRawOffset() == null) {
            stmt.bindNull(11);
          } else {
            stmt.bindString(11, _tmpFavoriteLocation.getRawOffset());
          }
          if (_tmpFavoriteLocation.getStatus() == null) {
            stmt.bindNull(12);
          } else {
            stmt.bindString(12, _tmpFavoriteLocation.getStatus());
          }
          stmt.bindDouble(13, _tmpFavoriteLocation.getLatitude());
          stmt.bindDouble(14, _tmpFavoriteLocation.getLongitude());
        } else {
          stmt.bindNull(3);
          stmt.bindNull(4);
          stmt.bindNull(5);
          stmt.bindNull(6);
          stmt.bindNull(7);
          stmt.bindNull(8);
          stmt.bindNull(9);
          stmt.bindNull(10);
          stmt.bindNull(11);
          stmt.bindNull(12);
          stmt.bindNull(13);
          stmt.bindNull(14);
        }
        // The WHERE key is bound from the same getSlNo as position 1, so the row keeps its slNo
        // when it is updated.
        stmt.bindLong(15, value.getSlNo());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Held as a SharedSQLiteStatement so that one compiled statement is reused; deleteAll
        // acquires it and must release it after each use.
        final String _query = "DELETE FROM MyLocations";
        return _query;
      }
    };
  }

  @Override
  public void insertOnlySingleRecord(final MyLocations myLocations) {
    // Room guard that throws if this blocking call runs inside a suspending transaction; it is
    // checked before any transaction is opened.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the insert does not throw, and endTransaction in
    // finally then commits or rolls back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfMyLocations.insert(myLocations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertMultipleListRecord(final List<MyLocations> locationsList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The whole list goes in within one transaction, so a conflict on any element also undoes
      // the rows inserted before it. An empty list inserts nothing and commits.
      __insertionAdapterOfMyLocations.insert(locationsList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteRecord(final MyLocations myLocations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // A MyLocations whose slNo matches no row changes nothing and raises no error; handle's
      // count of affected rows is not used.
      __deletionAdapterOfMyLocations.handle(myLocations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRecord(final MyLocations myLocations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // As with delete, an slNo with no matching row leaves the table unchanged without failing.
      __updateAdapterOfMyLocations.handle(myLocations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is acquired before the transaction begins and released in finally after
    // endTransaction, so it goes back to the shared slot even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LiveData<List<MyLocations>> fetchAllData() {
    // The query object is acquired once for the LiveData and reused on every re-query, so it is
    // released only in the callable's finalize and not after each call.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MyLocations", 0);
    // The LiveData watches the MyLocations table; each reported change runs the callable again and
    // emits a fresh list. The false argument means the query is not wrapped in a transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"MyLocations"}, false, new Callable<List<MyLocations>>() {
      @Override
      public List<MyLocations> call() {
        final Cursor _cursor = DBUtil.query(__db, _statement, false);
        try {
          // getColumnIndexOrThrow throws if a column is missing, so a schema lacking any of these
          // fourteen columns fails here instead of yielding half-filled objects.
          final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "clgid");
          final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "clgname");
          final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "clgnickName");
          final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "clgcountry");
          final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "clgdateString");
          final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "clgtimeZone");
          final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "clglocationId");
          final int _cursorIndexOfDstOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "clgdstOffset");
          final int _cursorIndexOfRawOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "clgrawOffset");
          final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "clgstatus");
          final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "clglatitude");
          final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "clglongitude");
          // Sized to the cursor's row count; an empty table gives an empty list rather than null.
          final List<MyLocations> _result = new ArrayList<MyLocations>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final MyLocations _item;
            final FavoriteLocation _tmpFavoriteLocation;
            // The FavoriteLocation is rebuilt only if at least one of the twelve clg columns is
            // non-NULL. A row written with a null FavoriteLocation has all twelve NULL and comes
            // back with null; a row with only coordinates comes back as an object whose strings
            // are null.
            if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfNickName) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfDateString) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfDstOffset) && _cursor.isNull(_cursorIndexOfRawOffset) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
              _tmpFavoriteLocation = new FavoriteLocation();
              _tmpFavoriteLocation.setId(_cursor.getString(_cursorIndexOfId));
              _tmpFavoriteLocation.setName(_cursor.getString(_cursorIndexOfName_1));
              _tmpFavoriteLocation.setNickName(_cursor.getString(_cursorIndexOfNickName));
              _tmpFavoriteLocation.setCountry(_cursor.getString(_cursorIndexOfCountry));
              _tmpFavoriteLocation.setDateString(_cursor.getString(_cursorIndexOfDateString));
              _tmpFavoriteLocation.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
              _tmpFavoriteLocation.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
              _tmpFavoriteLocation.setDstOffset(_cursor.getString(_cursorIndexOfDstOffset));
              _tmpFavoriteLocation.setRawOffset(_cursor.getString(_cursorIndexOfRawOffset));
              _tmpFavoriteLocation.setStatus(_cursor.getString(_cursorIndexOfStatus));
              _tmpFavoriteLocation.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
              _tmpFavoriteLocation.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
            } else {
              _tmpFavoriteLocation = null;
            }
            _item = new MyLocations();
            _item.setSlNo(_cursor.getInt(_cursorIndexOfSlNo));
            _item.setName(_cursor.getString(_cursorIndexOfName));
            _item.setFavoriteLocation(_tmpFavoriteLocation);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every path, including when a column lookup throws, but the
          // query object stays alive for the next run.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the shared query object once the callable is collected, since until then the
        // LiveData may run the query any number of times.
        _statement.release();
      }
    });
  }

  @Override
  public MyLocations getSingleRecord(final int clgId) {
    // Looks up by the clgid column with clgId bound as the one argument; the row is mapped exactly
    // as in fetchAllData.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM MyLocations WHERE clgid =?", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, clgId);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false);
    try {
      final int _cursorIndexOfSlNo = CursorUtil.getColumnIndexOrThrow(_cursor, "slNo");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "clgid");
      final int _cursorIndexOfName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "clgname");
      final int _cursorIndexOfNickName = CursorUtil.getColumnIndexOrThrow(_cursor, "clgnickName");
      final int _cursorIndexOfCountry = CursorUtil.getColumnIndexOrThrow(_cursor, "clgcountry");
      final int _cursorIndexOfDateString = CursorUtil.getColumnIndexOrThrow(_cursor, "clgdateString");
      final int _cursorIndexOfTimeZone = CursorUtil.getColumnIndexOrThrow(_cursor, "clgtimeZone");
      final int _cursorIndexOfLocationId = CursorUtil.getColumnIndexOrThrow(_cursor, "clglocationId");
      final int _cursorIndexOfDstOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "clgdstOffset");
      final int _cursorIndexOfRawOffset = CursorUtil.getColumnIndexOrThrow(_cursor, "clgrawOffset");
      final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "clgstatus");
      final int _cursorIndexOfLatitude = CursorUtil.getColumnIndexOrThrow(_cursor, "clglatitude");
      final int _cursorIndexOfLongitude = CursorUtil.getColumnIndexOrThrow(_cursor, "clglongitude");
      final MyLocations _result;
      // Only the first row the cursor returns is used, so duplicate clgid rows give just one
      // result, and no match gives null.
      if(_cursor.moveToFirst()) {
        final FavoriteLocation _tmpFavoriteLocation;
        if (! (_cursor.isNull(_cursorIndexOfId) && _cursor.isNull(_cursorIndexOfName_1) && _cursor.isNull(_cursorIndexOfNickName) && _cursor.isNull(_cursorIndexOfCountry) && _cursor.isNull(_cursorIndexOfDateString) && _cursor.isNull(_cursorIndexOfTimeZone) && _cursor.isNull(_cursorIndexOfLocationId) && _cursor.isNull(_cursorIndexOfDstOffset) && _cursor.isNull(_cursorIndexOfRawOffset) && _cursor.isNull(_cursorIndexOfStatus) && _cursor.isNull(_cursorIndexOfLatitude) && _cursor.isNull(_cursorIndexOfLongitude))) {
          _tmpFavoriteLocation = new FavoriteLocation();
          _tmpFavoriteLocation.setId(_cursor.getString(_cursorIndexOfId));
          _tmpFavoriteLocation.setName(_cursor.getString(_cursorIndexOfName_1));
          _tmpFavoriteLocation.setNickName(_cursor.getString(_cursorIndexOfNickName));
          _tmpFavoriteLocation.setCountry(_cursor.getString(_cursorIndexOfCountry));
          _tmpFavoriteLocation.setDateString(_cursor.getString(_cursorIndexOfDateString));
          _tmpFavoriteLocation.setTimeZone(_cursor.getString(_cursorIndexOfTimeZone));
          _tmpFavoriteLocation.setLocationId(_cursor.getString(_cursorIndexOfLocationId));
          _tmpFavoriteLocation.setDstOffset(_cursor.getString(_cursorIndexOfDstOffset));
          _tmpFavoriteLocation.setRawOffset(_cursor.getString(_cursorIndexOfRawOffset));
          _tmpFavoriteLocation.setStatus(_cursor.getString(_cursorIndexOfStatus));
          _tmpFavoriteLocation.setLatitude(_cursor.getDouble(_cursorIndexOfLatitude));
          _tmpFavoriteLocation.setLongitude(_cursor.getDouble(_cursorIndexOfLongitude));
        } else {
          _tmpFavoriteLocation = null;
        }
        _result = new MyLocations();
        _result.setSlNo(_cursor.getInt(_cursorIndexOfSlNo));
        _result.setName(_cursor.getString(_cursorIndexOfName));
        _result.setFavoriteLocation(_tmpFavoriteLocation);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Unlike fetchAllData, this query object is used only once, so it is released here along
      // with the cursor.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public void insertMultipleRecord(final MyLocations... myLocations) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Varargs form of the shared insert adapter in one transaction; called with no arguments, it
      // inserts nothing.
      __insertionAdapterOfMyLocations.insert(myLocations);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
