/*
 * Opens the SQLite store behind LocationDatabase, which holds one table, MyLocations, built from a
 * MyLocations row plus its embedded FavoriteLocation columns prefixed with "clg". createOpenHelper
 * wires a RoomOpenHelper delegate for schema version 1 that creates, drops and checks that table,
 * and passes create and open events on to any registered callbacks. createInvalidationTracker
 * watches the same table for changes, clearAllTables empties it, and daoAccess lazily hands out
 * one shared DaoAccess_Impl bound to this database.
 */
package com.bridelix.ustimeclock.dataSource;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class LocationDatabase_Impl extends LocationDatabase {
  /**
   * Volatile so that the unlocked first read in daoAccess sees either null or a fully built
   * instance published by another thread.
   */
  private volatile DaoAccess _daoAccess;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Version 1 is the schema version; when the stored version differs, a migration runs and
    // validateMigration then checks its result. The first hash passed at the end must equal the
    // one written into room_master_table by createAllTables, since Room compares the stored hash
    // when opening.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // slNo is the only NOT NULL column and is filled by AUTOINCREMENT; latitude and longitude
        // are REAL and all other columns are nullable TEXT. IF NOT EXISTS makes a repeated create
        // harmless.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `MyLocations` (`slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `clgid` TEXT, `clgname` TEXT, `clgnickName` TEXT, `clgcountry` TEXT, `clgdateString` TEXT, `clgtimeZone` TEXT, `clglocationId` TEXT, `clgdstOffset` TEXT, `clgrawOffset` TEXT, `clgstatus` TEXT, `clglatitude` REAL, `clglongitude` REAL)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps a single hash row even if this runs more than once.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65a9c238c385a747ad5834a43a433efe')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the entity table is dropped; room_master_table stays and is rewritten by the next
        // createAllTables.
        _db.execSQL("DROP TABLE IF EXISTS `MyLocations`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The database is stored before the tracker and callbacks run so that they can already use
        // it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      protected void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The expected shape is 14 columns, with slNo as the only not-null column and the only
        // primary key column (position 1), and no foreign keys or indices.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMyLocations = new HashMap<String, androidx.room.util.TableInfo.Column>(14);
        _columnsMyLocations.put("slNo", new androidx.room.util.TableInfo.Column("slNo", "INTEGER", true, 1));
        _columnsMyLocations.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", false, 0));
        _columnsMyLocations.put("clgid", new androidx.room.util.TableInfo.Column("clgid", "TEXT", false, 0));
        _columnsMyLocations.put("clgname", new androidx.room.util.TableInfo.Column("clgname", "TEXT", false, 0));
        _columnsMyLocations.put("clgnickName", new androidx.room.util.TableInfo.Column("clgnickName", "TEXT", false, 0));
        _columnsMyLocations.put("clgcountry", new androidx.room.util.TableInfo.Column("clgcountry", "TEXT", false, 0));
        _columnsMyLocations.put("clgdateString", new androidx.room.util.TableInfo.Column("clgdateString", "TEXT", false, 0));
        _columnsMyLocations.put("clgtimeZone", new androidx.room.util.TableInfo.Column("clgtimeZone", "TEXT", false, 0));
        _columnsMyLocations.put("clglocationId", new androidx.room.util.TableInfo.Column("clglocationId", "TEXT", false, 0));
        _columnsMyLocations.put("clgdstOffset", new androidx.room.util.TableInfo.Column("clgdstOffset", "TEXT", false, 0));
        _columnsMyLocations.put("clgrawOffset", new androidx.room.util.TableInfo.Column("clgrawOffset", "TEXT", false, 0));
        _columnsMyLocations.put("clgstatus", new androidx.room.util.TableInfo.Column("clgstatus", "TEXT", false, 0));
        _columnsMyLocations.put("clglatitude", new androidx.room.util.TableInfo.Column("clglatitude", "REAL", false, 0));
        _columnsMyLocations.put("clglongitude", new androidx.room.util.TableInfo.Column("clglongitude", "REAL", false, 0));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMyLocations = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesMyLocations = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoMyLocations = new androidx.room.util.TableInfo("MyLocations", _columnsMyLocations, _foreignKeysMyLocations, _indicesMyLocations);
        final androidx.room.util.TableInfo _existingMyLocations = androidx.room.util.TableInfo.read(_db, "MyLocations");
        // For example, a migration that left clglatitude as TEXT makes the two TableInfo values
        // unequal, and opening fails with both schemas in the message.
        if (! _infoMyLocations.equals(_existingMyLocations)) {
          throw new IllegalStateException("Migration didn't properly handle MyLocations(com.bridelix.ustimeclock.model.MyLocations).\n"
                  + " Expected:\n" + _infoMyLocations + "\n"
                  + " Found:\n" + _existingMyLocations);
        }
      }
    }, "65a9c238c385a747ad5834a43a433efe", "312f27ade23e8fc9ec8de9572bc9417e");
    // Context, name and helper factory all come from configuration, so how and where the file is
    // opened is decided there and not here.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // No shadow tables or views are involved, so MyLocations is the only table watched.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "MyLocations");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, so callers must move this onto a background thread.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // The delete runs inside a transaction, and the finally block ends it even if the delete
      // throws. SQLite does not reset the AUTOINCREMENT counter on DELETE, so new slNo values
      // continue after the last one used.
      _db.execSQL("DELETE FROM `MyLocations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // A full WAL checkpoint runs first, and VACUUM runs only when no outer transaction is still
      // open, because SQLite rejects VACUUM inside a transaction.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public DaoAccess daoAccess() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // null check inside the lock stops two threads from both creating one.
    if (_daoAccess != null) {
      return _daoAccess;
    } else {
      synchronized(this) {
        if(_daoAccess == null) {
          _daoAccess = new DaoAccess_Impl(this);
        }
        return _daoAccess;
      }
    }
  }
}
