package com.bridelix.ustimeclock.dataSource;

import androidx.room.g_2;
import androidx.room.l_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Room database holding the single MyLocations table; the table definition, the schema check in
 * validateMigration and the MyLocations entity must all change together.
 */
public final class LocationDatabase_Impl extends LocationDatabase {
  private volatile DaoAccess _daoAccess;

  @Override
  protected c.q.a.c_2 createOpenHelper(androidx.room.a_2 configuration) {
    final l_2 _openCallback = new l_2(configuration, new l_2.a_2(1) {
      @Override
      public void createAllTables(c.q.a.b_2 _db) {
        // Column names come from MyLocations, with the embedded FavoriteLocation fields prefixed
        // "clg", for example id becomes clgid.
        _db.b("CREATE TABLE IF NOT EXISTS `MyLocations` (`slNo` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `clgid` TEXT, `clgname` TEXT, `clgnickName` TEXT, `clgcountry` TEXT, `clgdateString` TEXT, `clgtimeZone` TEXT, `clglocationId` TEXT, `clgdstOffset` TEXT, `clgrawOffset` TEXT, `clgstatus` TEXT, `clglatitude` REAL, `clglongitude` REAL)");
        _db.b("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash must stay equal to the first string passed when this callback is constructed
        // below.
        _db.b("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '65a9c238c385a747ad5834a43a433efe')");
      }

      @Override
      public void dropAllTables(c.q.a.b_2 _db) {
        _db.b("DROP TABLE IF EXISTS `MyLocations`");
      }

      @Override
      protected void onCreate(c.q.a.b_2 _db) {
        // mCallbacks is null when no callbacks were registered, so it is checked before the loop.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(c.q.a.b_2 _db) {
        // The database is stored before the invalidation tracker and the registered callbacks run,
        // so both already see the open handle.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPreMigrate(c.q.a.b_2 _db) {
        androidx.room.r.b_2.a(_db);
      }

      @Override
      public void onPostMigrate(c.q.a.b_2 _db) {
      }

      @Override
      protected void validateMigration(c.q.a.b_2 _db) {
        // The expected schema below must match the CREATE TABLE statement; any difference from the
        // table found on disk throws, naming both versions.
        final HashMap<String, androidx.room.r.d_2.a_2> _columnsMyLocations = new HashMap<String, androidx.room.r.d_2.a_2>(14);
        _columnsMyLocations.put("slNo", new androidx.room.r.d_2.a_2("slNo", "INTEGER", true, 1));
        _columnsMyLocations.put("name", new androidx.room.r.d_2.a_2("name", "TEXT", false, 0));
        _columnsMyLocations.put("clgid", new androidx.room.r.d_2.a_2("clgid", "TEXT", false, 0));
        _columnsMyLocations.put("clgname", new androidx.room.r.d_2.a_2("clgname", "TEXT", false, 0));
        _columnsMyLocations.put("clgnickName", new androidx.room.r.d_2.a_2("clgnickName", "TEXT", false, 0));
        _columnsMyLocations.put("clgcountry", new androidx.room.r.d_2.a_2("clgcountry", "TEXT", false, 0));
        _columnsMyLocations.put("clgdateString", new androidx.room.r.d_2.a_2("clgdateString", "TEXT", false, 0));
        _columnsMyLocations.put("clgtimeZone", new androidx.room.r.d_2.a_2("clgtimeZone", "TEXT", false, 0));
        _columnsMyLocations.put("clglocationId", new androidx.room.r.d_2.a_2("clglocationId", "TEXT", false, 0));
        _columnsMyLocations.put("clgdstOffset", new androidx.room.r.d_2.a_2("clgdstOffset", "TEXT", false, 0));
        _columnsMyLocations.put("clgrawOffset", new androidx.room.r.d_2.a_2("clgrawOffset", "TEXT", false, 0));
        _columnsMyLocations.put("clgstatus", new androidx.room.r.d_2.a_2("clgstatus", "TEXT", false, 0));
        _columnsMyLocations.put("clglatitude", new androidx.room.r.d_2.a_2("clglatitude", "REAL", false, 0));
        _columnsMyLocations.put("clglongitude", new androidx.room.r.d_2.a_2("clglongitude", "REAL", false, 0));
        final HashSet<androidx.room.r.d_2.b_2> _foreignKeysMyLocations = new HashSet<androidx.room.r.d_2.b_2>(0);
        final HashSet<androidx.room.r.d_2.d_3> _indicesMyLocations = new HashSet<androidx.room.r.d_2.d_3>(0);
        final androidx.room.r.d_2 _infoMyLocations = new androidx.room.r.d_2("MyLocations", _columnsMyLocations, _foreignKeysMyLocations, _indicesMyLocations);
        final androidx.room.r.d_2 _existingMyLocations = androidx.room.r.d_2.a(_db, "MyLocations");
        if (! _infoMyLocations.equals(_existingMyLocations)) {
          throw new IllegalStateException("Migration didn't properly handle MyLocations(com.bridelix.ustimeclock.model.MyLocations).\n"
                  + " Expected:\n" + _infoMyLocations + "\n"
                  + " Found:\n" + _existingMyLocations);
        }
      }
    }, "65a9c238c385a747ad5834a43a433efe", "312f27ade23e8fc9ec8de9572bc9417e");
    final c.q.a.c_2.b_2.a_2 _sqliteConfigBuilder = c.q.a.c_2.b_2.a(configuration.b);
    _sqliteConfigBuilder.a(configuration.c);
    _sqliteConfigBuilder.a(_openCallback);
    final c.q.a.c_2.b_2 _sqliteConfig = _sqliteConfigBuilder.a();
    final c.q.a.c_2 _helper = configuration.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 createInvalidationTracker() {
    // There are no shadow tables or views, so only MyLocations is observed; a new table must also
    // be added to the names passed below.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new g_2(this, _shadowTablesMap, _viewTables, "MyLocations");
  }

  @Override
  public void clearAllTables() {
    // Must not run on the main thread, and this check comes before any work.
    super.assertNotMainThread();
    final c.q.a.b_2 _db = super.getOpenHelper().a();
    try {
      // The DELETE runs in a transaction; if it throws, endTransaction in finally rolls it back.
      super.beginTransaction();
      _db.b("DELETE FROM `MyLocations`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      _db.d("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.V()) {
        _db.b("VACUUM");
      }
    }
  }

  @Override
  public DaoAccess daoAccess() {
    // Lazy creation with a double check; the field is volatile, so a thread that skips the lock
    // still sees a fully built DaoAccess_Impl.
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
