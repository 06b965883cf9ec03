/*
 * Implements the Room database that stores a single table, DiffProject, and exposes it through a
 * lazily built ProjectDao. createOpenHelper wires a RoomOpenHelper delegate for schema version 18,
 * which creates, drops, validates and opens the table, and hands that callback to the configured
 * SQLite open-helper factory. createInvalidationTracker registers DiffProject so observers can
 * learn of changes. clearAllTables empties the table in a transaction and then compacts the file.
 * On open, the callback stores the live connection in mDatabase before starting the invalidation
 * tracker.
 */
package com.garlero.sidly.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectsDB_Impl extends ProjectsDB {
  // Cached DAO. It is volatile so the unlocked first read in projectDao sees a fully built
  // instance that another thread wrote.
  private volatile ProjectDao _projectDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    // Version 18 is the schema version Room compares with the stored database version to decide
    // whether migrations must run.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(18) {
      @Override
      public void createAllTables(SupportSQLiteDatabase db) {
        // Column types and NOT NULL flags here must match onValidateSchema exactly, or opening
        // fails validation. id is the TEXT primary key.
        db.execSQL("CREATE TABLE IF NOT EXISTS `DiffProject` (`id` TEXT NOT NULL, `img1Path` TEXT, `img2Path` TEXT, `modifyDate` INTEGER, `resultFileName` TEXT, `songId` TEXT, `name` TEXT NOT NULL, `audioConfig` TEXT NOT NULL, `codecConfig` TEXT NOT NULL, `aspectRatio` TEXT, `dividerColor` INTEGER NOT NULL, `isGradient` INTEGER NOT NULL, `time` REAL NOT NULL, `direction` INTEGER NOT NULL, `lineSize` REAL NOT NULL, `duration` REAL NOT NULL, `matrix1` TEXT, `matrix2` TEXT, `stageBefore` TEXT, `stageAfter` TEXT, `stageOverlay` TEXT, `beforeCanvasColor` TEXT, `afterCanvasColor` TEXT, `interpolatorId` TEXT, PRIMARY KEY(`id`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the schema identity hash. On later opens RoomOpenHelper compares it with the hash
        // passed to its constructor to detect a schema mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '937addc64ded93712da32cba6300670d')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase db) {
        // Used when Room falls back to a destructive migration. Every stored project is lost, and
        // each registered callback is then told of the destruction.
        db.execSQL("DROP TABLE IF EXISTS `DiffProject`");
        // Null check covers the case where no callback list is set.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(SupportSQLiteDatabase db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase db) {
        // Stores the connection first so the invalidation tracker and later callbacks can use
        // mDatabase. The tracker is set up before user onOpen callbacks run any queries.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(db);
          }
        }
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase db) {
        // Drops Room's full-text-search sync triggers before any migration touches the schema.
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase db) {
      }

      @Override
      public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
        // Builds the expected table description: 24 columns, each with a name, SQL type, NOT NULL
        // flag and primary-key position.
        final HashMap<String, TableInfo.Column> _columnsDiffProject = new HashMap<String, TableInfo.Column>(24);
        // Primary-key position 1 marks id as the only key column; every other column uses 0.
        _columnsDiffProject.put("id", new TableInfo.Column("id", "TEXT", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("img1Path", new TableInfo.Column("img1Path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("img2Path", new TableInfo.Column("img2Path", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("modifyDate", new TableInfo.Column("modifyDate", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("resultFileName", new TableInfo.Column("resultFileName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("songId", new TableInfo.Column("songId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("audioConfig", new TableInfo.Column("audioConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("codecConfig", new TableInfo.Column("codecConfig", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("aspectRatio", new TableInfo.Column("aspectRatio", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("dividerColor", new TableInfo.Column("dividerColor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("isGradient", new TableInfo.Column("isGradient", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("time", new TableInfo.Column("time", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("direction", new TableInfo.Column("direction", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("lineSize", new TableInfo.Column("lineSize", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("duration", new TableInfo.Column("duration", "REAL", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("matrix1", new TableInfo.Column("matrix1", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("matrix2", new TableInfo.Column("matrix2", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("stageBefore", new TableInfo.Column("stageBefore", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("stageAfter", new TableInfo.Column("stageAfter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("stageOverlay", new TableInfo.Column("stageOverlay", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("beforeCanvasColor", new TableInfo.Column("beforeCanvasColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("afterCanvasColor", new TableInfo.Column("afterCanvasColor", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsDiffProject.put("interpolatorId", new TableInfo.Column("interpolatorId", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // Empty sets declare that the table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysDiffProject = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesDiffProject = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoDiffProject = new TableInfo("DiffProject", _columnsDiffProject, _foreignKeysDiffProject, _indicesDiffProject);
        // Reads the live table's actual columns, keys and indices from SQLite for comparison.
        final TableInfo _existingDiffProject = TableInfo.read(db, "DiffProject");
        // On any mismatch, returns an invalid result whose message prints both the expected and
        // the found schema, and the open fails with that message.
        if (!_infoDiffProject.equals(_existingDiffProject)) {
          return new RoomOpenHelper.ValidationResult(false, "DiffProject(com.garlero.sidly.data.DiffProject).\n"
                  + " Expected:\n" + _infoDiffProject + "\n"
                  + " Found:\n" + _existingDiffProject);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "937addc64ded93712da32cba6300670d", "d8a6b32b983c1dccf60a7a7a82fc6f6a");
    // Combines the app context, the database file name from the configuration and the callback
    // above into the SQLite helper configuration.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    // The factory carried in the configuration picks the concrete helper implementation.
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Empty maps mean there are no FTS shadow tables and no views, so only DiffProject itself is
    // tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "DiffProject");
  }

  @Override
  public void clearAllTables() {
    // Guards against running this blocking delete and VACUUM on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // Runs the delete inside Room's transaction so the invalidation tracker sees the change when
      // the transaction ends.
      super.beginTransaction();
      _db.execSQL("DELETE FROM `DiffProject`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint flushes the write-ahead log into the main file before VACUUM. VACUUM cannot
      // run inside a transaction, hence the check below.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // If this call was nested inside an outer transaction, VACUUM is skipped and the file stays
      // uncompacted.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Lists the type-converter classes ProjectDao_Impl needs, so Room can check they were supplied
    // when the database was built.
    _typeConvertersMap.put(ProjectDao.class, ProjectDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // No auto-migration specs are required, so each call returns a new empty set.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  public List<Migration> getAutoMigrations(
      Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // No auto migrations are declared, so the given spec map is not used.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public ProjectDao projectDao() {
    // Double-checked locking: once the DAO is built, the fast path skips the lock. The second null
    // check inside synchronized keeps two threads from each creating a DAO.
    if (_projectDao != null) {
      return _projectDao;
    } else {
      synchronized(this) {
        if(_projectDao == null) {
          _projectDao = new ProjectDao_Impl(this);
        }
        return _projectDao;
      }
    }
  }
}
