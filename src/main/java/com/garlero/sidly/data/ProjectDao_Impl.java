/*
 * Stores and reads project records in one SQLite table through Room; SQLite ignores case in table
 * names, so `DiffProject` and `diffproject` name the same table. The constructor builds reusable
 * statement adapters once. Each write method then follows the same pattern: assert, open a
 * transaction, run one adapter or shared statement, mark success, end the transaction. Read
 * methods return Flows that re-run their query whenever the table changes. Each row becomes either
 * a full DiffProject with a nested SceneConfigEntity or a lighter DiffProjectSimple. Object-valued
 * columns pass through two converter instances that are fetched lazily from the database and
 * cached in fields that every method shares.
 */
package com.garlero.sidly.data;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.garlero.engine.codec.CodecConfig;
import com.garlero.engine.compilation.AudioConfig;
import com.garlero.engine.model.GradientColor;
import com.garlero.engine.model.MatrixConfig;
import com.garlero.engine.scene.Stage;
import com.garlero.sidly.model.AnimDirection;
import com.ixnerex.commonandroid.ui.AspectRationModel;
import com.ixnerex.commonandroid.utils.CommonConverters;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlinx.coroutines.flow.Flow;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProjectDao_Impl implements ProjectDao {
  // Database that every adapter, shared statement and Flow query runs against; all transactions in
  // this class are opened and closed on it.
  private final RoomDatabase __db;

  // Adapter for the batch insert. With ABORT, a constraint conflict throws instead of overwriting,
  // and the surrounding transaction then rolls back the whole batch.
  private final EntityInsertionAdapter<DiffProject> __insertionAdapterOfDiffProject;

  // Adapter for the single-item insert. With REPLACE, a conflicting existing row is removed and
  // the new values are written in its place instead of throwing.
  private final EntityInsertionAdapter<DiffProject> __insertionAdapterOfDiffProject_1;

  // Delete adapter that matches on id alone; no other field of the passed entity affects which row
  // is removed.
  private final EntityDeletionOrUpdateAdapter<DiffProject> __deletionAdapterOfDiffProject;

  // Update adapter that rewrites all 24 columns of the row whose id matches the entity's id.
  private final EntityDeletionOrUpdateAdapter<DiffProject> __updateAdapterOfDiffProject;

  // Shared statement for deleteById, reused across calls through acquire and release rather than
  // rebuilt each time.
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Shared statement for rename; its two placeholders take the new name first and the id second.
  private final SharedSQLiteStatement __preparedStmtOfRename;

  // Null until the first conversion needs it; read only through the synchronized getter near the
  // end of the class.
  private CommonConverters __commonConverters;

  // Same lazy caching as the field above, for the app-specific converters (aspect ratio and
  // direction).
  private SidlyConverters __sidlyConverters;

  // Builds all adapters and shared statements up front; each one keeps the SQL text returned by
  // its createQuery.
  public ProjectDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfDiffProject = new EntityInsertionAdapter<DiffProject>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // Column order here fixes the bind indices below: id is 1, and so on through
        // interpolatorId at 24. Adding a column means changing this list, the placeholder count
        // and every bind and read method together.
        return "INSERT OR ABORT INTO `DiffProject` (`id`,`img1Path`,`img2Path`,`modifyDate`,`resultFileName`,`songId`,`name`,`audioConfig`,`codecConfig`,`aspectRatio`,`dividerColor`,`isGradient`,`time`,`direction`,`lineSize`,`duration`,`matrix1`,`matrix2`,`stageBefore`,`stageAfter`,`stageOverlay`,`beforeCanvasColor`,`afterCanvasColor`,`interpolatorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DiffProject entity) {
        // id and name are bound with no null branch, unlike the optional paths, song id and result
        // file name, so callers must supply non-null values for both.
        statement.bindString(1, entity.getId());
        if (entity.getImg1Path() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImg1Path());
        }
        if (entity.getImg2Path() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImg2Path());
        }
        // The modify date goes through the converter to a Long. A null result is stored as SQL
        // NULL, and the read paths turn it back with longToDate.
        final Long _tmp = __commonConverters().modDateToLong(entity.getModifyDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        if (entity.getResultFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getResultFileName());
        }
        if (entity.getSongId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSongId());
        }
        statement.bindString(7, entity.getName());
        statement.bindString(8, __commonConverters().stringToAudioConfig(entity.getAudioConfig()));
        statement.bindString(9, __commonConverters().codecConfigToString(entity.getCodecConfig()));
        // The nested scene config is flattened into columns 10 to 24 of the same row, so it has no
        // table of its own; getConfig must return a non-null object because its getters are called
        // directly.
        final SceneConfigEntity _tmpConfig = entity.getConfig();
        final String _tmp_1 = __sidlyConverters().aspectToString(_tmpConfig.getAspectRatio());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        statement.bindLong(11, _tmpConfig.getDividerColor());
        // Booleans are stored as 0 or 1. The readers treat any non-zero integer as true.
        final int _tmp_2 = _tmpConfig.isGradient() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        // Time, line size and duration are bound as doubles but read back with getFloat, so they
        // round-trip at float precision.
        statement.bindDouble(13, _tmpConfig.getTime());
        // The direction is stored as the integer its converter returns; the read paths map it back
        // with intToDirection.
        statement.bindLong(14, __sidlyConverters().directionToInt(_tmpConfig.getDirection()));
        statement.bindDouble(15, _tmpConfig.getLineSize());
        statement.bindDouble(16, _tmpConfig.getDuration());
        // Each matrix config is serialized to text by the shared converter. If the converter
        // returns null, the column gets NULL, so matrix1 and matrix2 can be absent independently.
        final String _tmp_3 = __commonConverters().matrixConfigToString(_tmpConfig.getMatrix1());
        if (_tmp_3 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_3);
        }
        final String _tmp_4 = __commonConverters().matrixConfigToString(_tmpConfig.getMatrix2());
        if (_tmp_4 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_4);
        }
        // The before, after and overlay stages are serialized one by one, each to its own nullable
        // column (19, 20 and 21).
        final String _tmp_5 = __commonConverters().stageToString(_tmpConfig.getStageBefore());
        if (_tmp_5 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_5);
        }
        final String _tmp_6 = __commonConverters().stageToString(_tmpConfig.getStageAfter());
        if (_tmp_6 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_6);
        }
        final String _tmp_7 = __commonConverters().stageToString(_tmpConfig.getStageOverlay());
        if (_tmp_7 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_7);
        }
        // Both canvas gradient colors are stored as converter text in columns 22 and 23, and
        // either may be NULL.
        final String _tmp_8 = __commonConverters().gradientColorToString(_tmpConfig.getBeforeCanvasColor());
        if (_tmp_8 == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, _tmp_8);
        }
        final String _tmp_9 = __commonConverters().gradientColorToString(_tmpConfig.getAfterCanvasColor());
        if (_tmp_9 == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, _tmp_9);
        }
        // The interpolator id is stored as plain text, with no converter.
        if (_tmpConfig.getInterpolatorId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, _tmpConfig.getInterpolatorId());
        }
      }
    };
    // This bind body is identical to the ABORT adapter's; only the conflict clause in the SQL
    // differs, so any column change must be applied to both.
    this.__insertionAdapterOfDiffProject_1 = new EntityInsertionAdapter<DiffProject>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // REPLACE makes single inserts act as upserts, so saving the same project again overwrites
        // it instead of failing.
        return "INSERT OR REPLACE INTO `DiffProject` (`id`,`img1Path`,`img2Path`,`modifyDate`,`resultFileName`,`songId`,`name`,`audioConfig`,`codecConfig`,`aspectRatio`,`dividerColor`,`isGradient`,`time`,`direction`,`lineSize`,`duration`,`matrix1`,`matrix2`,`stageBefore`,`stageAfter`,`stageOverlay`,`beforeCanvasColor`,`afterCanvasColor`,`interpolatorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DiffProject entity) {
        statement.bindString(1, entity.getId());
        if (entity.getImg1Path() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImg1Path());
        }
        if (entity.getImg2Path() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImg2Path());
        }
        final Long _tmp = __commonConverters().modDateToLong(entity.getModifyDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        if (entity.getResultFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getResultFileName());
        }
        if (entity.getSongId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSongId());
        }
        statement.bindString(7, entity.getName());
        statement.bindString(8, __commonConverters().stringToAudioConfig(entity.getAudioConfig()));
        statement.bindString(9, __commonConverters().codecConfigToString(entity.getCodecConfig()));
        // The config is flattened into columns 10 to 24 exactly as in the ABORT adapter above.
        final SceneConfigEntity _tmpConfig = entity.getConfig();
        final String _tmp_1 = __sidlyConverters().aspectToString(_tmpConfig.getAspectRatio());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        statement.bindLong(11, _tmpConfig.getDividerColor());
        final int _tmp_2 = _tmpConfig.isGradient() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        statement.bindDouble(13, _tmpConfig.getTime());
        statement.bindLong(14, __sidlyConverters().directionToInt(_tmpConfig.getDirection()));
        statement.bindDouble(15, _tmpConfig.getLineSize());
        statement.bindDouble(16, _tmpConfig.getDuration());
        final String _tmp_3 = __commonConverters().matrixConfigToString(_tmpConfig.getMatrix1());
        if (_tmp_3 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_3);
        }
        final String _tmp_4 = __commonConverters().matrixConfigToString(_tmpConfig.getMatrix2());
        if (_tmp_4 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_4);
        }
        final String _tmp_5 = __commonConverters().stageToString(_tmpConfig.getStageBefore());
        if (_tmp_5 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_5);
        }
        final String _tmp_6 = __commonConverters().stageToString(_tmpConfig.getStageAfter());
        if (_tmp_6 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_6);
        }
        final String _tmp_7 = __commonConverters().stageToString(_tmpConfig.getStageOverlay());
        if (_tmp_7 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_7);
        }
        final String _tmp_8 = __commonConverters().gradientColorToString(_tmpConfig.getBeforeCanvasColor());
        if (_tmp_8 == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, _tmp_8);
        }
        final String _tmp_9 = __commonConverters().gradientColorToString(_tmpConfig.getAfterCanvasColor());
        if (_tmp_9 == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, _tmp_9);
        }
        if (_tmpConfig.getInterpolatorId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, _tmpConfig.getInterpolatorId());
        }
      }
    };
    this.__deletionAdapterOfDiffProject = new EntityDeletionOrUpdateAdapter<DiffProject>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // A missing id matches no row; handle then reports zero rows changed rather than throwing.
        return "DELETE FROM `DiffProject` WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DiffProject entity) {
        // Only the id is bound; it fills the single WHERE placeholder.
        statement.bindString(1, entity.getId());
      }
    };
    this.__updateAdapterOfDiffProject = new EntityDeletionOrUpdateAdapter<DiffProject>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The statement has 25 placeholders: 24 SET values in the insert column order, then the
        // WHERE id as the 25th.
        return "UPDATE OR ABORT `DiffProject` SET `id` = ?,`img1Path` = ?,`img2Path` = ?,`modifyDate` = ?,`resultFileName` = ?,`songId` = ?,`name` = ?,`audioConfig` = ?,`codecConfig` = ?,`aspectRatio` = ?,`dividerColor` = ?,`isGradient` = ?,`time` = ?,`direction` = ?,`lineSize` = ?,`duration` = ?,`matrix1` = ?,`matrix2` = ?,`stageBefore` = ?,`stageAfter` = ?,`stageOverlay` = ?,`beforeCanvasColor` = ?,`afterCanvasColor` = ?,`interpolatorId` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          final DiffProject entity) {
        // Parameter 1 sets id to the entity's own id. It matches the WHERE value at 25, so this
        // update never changes a row's key.
        statement.bindString(1, entity.getId());
        if (entity.getImg1Path() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getImg1Path());
        }
        if (entity.getImg2Path() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImg2Path());
        }
        final Long _tmp = __commonConverters().modDateToLong(entity.getModifyDate());
        if (_tmp == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, _tmp);
        }
        if (entity.getResultFileName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getResultFileName());
        }
        if (entity.getSongId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getSongId());
        }
        statement.bindString(7, entity.getName());
        statement.bindString(8, __commonConverters().stringToAudioConfig(entity.getAudioConfig()));
        statement.bindString(9, __commonConverters().codecConfigToString(entity.getCodecConfig()));
        // Columns 10 to 24 come from the nested config, in the same order the insert adapters use.
        final SceneConfigEntity _tmpConfig = entity.getConfig();
        final String _tmp_1 = __sidlyConverters().aspectToString(_tmpConfig.getAspectRatio());
        if (_tmp_1 == null) {
          statement.bindNull(10);
        } else {
          statement.bindString(10, _tmp_1);
        }
        statement.bindLong(11, _tmpConfig.getDividerColor());
        final int _tmp_2 = _tmpConfig.isGradient() ? 1 : 0;
        statement.bindLong(12, _tmp_2);
        statement.bindDouble(13, _tmpConfig.getTime());
        statement.bindLong(14, __sidlyConverters().directionToInt(_tmpConfig.getDirection()));
        statement.bindDouble(15, _tmpConfig.getLineSize());
        statement.bindDouble(16, _tmpConfig.getDuration());
        final String _tmp_3 = __commonConverters().matrixConfigToString(_tmpConfig.getMatrix1());
        if (_tmp_3 == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, _tmp_3);
        }
        final String _tmp_4 = __commonConverters().matrixConfigToString(_tmpConfig.getMatrix2());
        if (_tmp_4 == null) {
          statement.bindNull(18);
        } else {
          statement.bindString(18, _tmp_4);
        }
        final String _tmp_5 = __commonConverters().stageToString(_tmpConfig.getStageBefore());
        if (_tmp_5 == null) {
          statement.bindNull(19);
        } else {
          statement.bindString(19, _tmp_5);
        }
        final String _tmp_6 = __commonConverters().stageToString(_tmpConfig.getStageAfter());
        if (_tmp_6 == null) {
          statement.bindNull(20);
        } else {
          statement.bindString(20, _tmp_6);
        }
        final String _tmp_7 = __commonConverters().stageToString(_tmpConfig.getStageOverlay());
        if (_tmp_7 == null) {
          statement.bindNull(21);
        } else {
          statement.bindString(21, _tmp_7);
        }
        final String _tmp_8 = __commonConverters().gradientColorToString(_tmpConfig.getBeforeCanvasColor());
        if (_tmp_8 == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, _tmp_8);
        }
        final String _tmp_9 = __commonConverters().gradientColorToString(_tmpConfig.getAfterCanvasColor());
        if (_tmp_9 == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, _tmp_9);
        }
        if (_tmpConfig.getInterpolatorId() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, _tmpConfig.getInterpolatorId());
        }
        // The WHERE id uses the same getter as parameter 1, so the update targets the row whose id
        // equals the entity's id.
        statement.bindString(25, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Uses lowercase `diffproject`, which SQLite resolves to the same table; `==` is SQLite
        // equality, the same as `=`.
        final String _query = "DELETE FROM diffproject where id == ?";
        return _query;
      }
    };
    this.__preparedStmtOfRename = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Only the name column changes; modifyDate stays as it was.
        final String _query = "UPDATE diffproject SET name =? where id == ?";
        return _query;
      }
    };
  }

  // Inserts the whole list in one transaction with ABORT. If any item conflicts, the exception
  // skips setTransactionSuccessful and every earlier item from this call is rolled back. An empty
  // list commits nothing.
  @Override
  public void insert(final List<DiffProject> items) {
    // Room throws here if this blocking call is made inside a suspending (coroutine) transaction
    // on the same database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiffProject.insert(items);
      // Reached only when every insert succeeded. endTransaction in the finally then commits; if
      // something threw, it rolls back instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Uses the REPLACE adapter, unlike the list overload. Example: inserting two items that conflict
  // on a unique key one at a time leaves the second's values, while passing both in one list to
  // the other overload aborts and leaves neither.
  @Override
  public void insert(final DiffProject item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfDiffProject_1.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Removes the row matching item's id inside its own transaction; a missing row is not an error.
  @Override
  public void delete(final DiffProject item) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfDiffProject.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Rewrites every stored column of the row matching project's id. If no row matches, nothing
  // changes. A constraint conflict aborts and the transaction rolls back.
  @Override
  public void updateProj(final DiffProject project) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfDiffProject.handle(project);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The argument is bound before the transaction starts. The outer finally returns the shared
  // statement even if the delete throws, so later calls can acquire it again.
  @Override
  public void deleteById(final String uid) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, or a fresh one if another caller is using
    // it; release puts it back.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, uid);
    try {
      __db.beginTransaction();
      try {
        // The count of deleted rows is ignored, so an unknown uid silently removes nothing.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releasing here, after endTransaction, keeps the shared statement usable for the next
      // deleteById call.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Changes only the name. modifyDate is untouched, so a renamed project keeps its position in the
  // lists returned by getAll and getAllSimple.
  @Override
  public void rename(final String uid, final String name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfRename.acquire();
    int _argIndex = 1;
    // The name goes to placeholder 1 and the uid to placeholder 2, matching "SET name =? where id
    // == ?".
    _stmt.bindString(_argIndex, name);
    _argIndex = 2;
    _stmt.bindString(_argIndex, uid);
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Releases the shared rename statement whether or not the update threw.
      __preparedStmtOfRename.release(_stmt);
    }
  }

  // Returns all projects, newest modifyDate first. SQLite sorts NULL below every value, so rows
  // with a NULL modifyDate come last under DESC.
  @Override
  public Flow<List<DiffProject>> getAll() {
    final String _sql = "SELECT * FROM diffproject ORDER by modifyDate DESC";
    // The query has no arguments. The same query object is reused on every re-run of the callable
    // and is released only in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag means the query does not run inside a transaction. The table array tells
    // Room's invalidation tracker which table's changes re-run the callable, so each change emits
    // a freshly built list.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"diffproject"}, new Callable<List<DiffProject>>() {
      @Override
      public List<DiffProject> call() throws Exception {
        // The Callable runs this on each emission; passing null means no cancellation signal is
        // attached.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up by name on each run. getColumnIndexOrThrow throws if
          // SELECT * ever stops returning one of these 24 columns.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImg1Path = CursorUtil.getColumnIndexOrThrow(_cursor, "img1Path");
          final int _cursorIndexOfImg2Path = CursorUtil.getColumnIndexOrThrow(_cursor, "img2Path");
          final int _cursorIndexOfModifyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyDate");
          final int _cursorIndexOfResultFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "resultFileName");
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAudioConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "audioConfig");
          final int _cursorIndexOfCodecConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "codecConfig");
          final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspectRatio");
          final int _cursorIndexOfDividerColor = CursorUtil.getColumnIndexOrThrow(_cursor, "dividerColor");
          final int _cursorIndexOfIsGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "isGradient");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfLineSize = CursorUtil.getColumnIndexOrThrow(_cursor, "lineSize");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMatrix1 = CursorUtil.getColumnIndexOrThrow(_cursor, "matrix1");
          final int _cursorIndexOfMatrix2 = CursorUtil.getColumnIndexOrThrow(_cursor, "matrix2");
          final int _cursorIndexOfStageBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "stageBefore");
          final int _cursorIndexOfStageAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "stageAfter");
          final int _cursorIndexOfStageOverlay = CursorUtil.getColumnIndexOrThrow(_cursor, "stageOverlay");
          final int _cursorIndexOfBeforeCanvasColor = CursorUtil.getColumnIndexOrThrow(_cursor, "beforeCanvasColor");
          final int _cursorIndexOfAfterCanvasColor = CursorUtil.getColumnIndexOrThrow(_cursor, "afterCanvasColor");
          final int _cursorIndexOfInterpolatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "interpolatorId");
          // Pre-sized to the row count; an empty table yields an empty list, not null.
          final List<DiffProject> _result = new ArrayList<DiffProject>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DiffProject _item;
            final String _tmpId;
            // id is read without a null check, consistent with the writers never binding NULL for
            // it.
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpImg1Path;
            if (_cursor.isNull(_cursorIndexOfImg1Path)) {
              _tmpImg1Path = null;
            } else {
              _tmpImg1Path = _cursor.getString(_cursorIndexOfImg1Path);
            }
            final String _tmpImg2Path;
            if (_cursor.isNull(_cursorIndexOfImg2Path)) {
              _tmpImg2Path = null;
            } else {
              _tmpImg2Path = _cursor.getString(_cursorIndexOfImg2Path);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfModifyDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfModifyDate);
            }
            final Date _tmpModifyDate;
            // A NULL column reaches longToDate as a null Long; the converter decides what Date, if
            // any, that becomes.
            _tmpModifyDate = __commonConverters().longToDate(_tmp);
            final String _tmpResultFileName;
            if (_cursor.isNull(_cursorIndexOfResultFileName)) {
              _tmpResultFileName = null;
            } else {
              _tmpResultFileName = _cursor.getString(_cursorIndexOfResultFileName);
            }
            final String _tmpSongId;
            if (_cursor.isNull(_cursorIndexOfSongId)) {
              _tmpSongId = null;
            } else {
              _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmp_1;
            // The audio and codec text is read without a null check, before being passed to the
            // converters.
            _tmp_1 = _cursor.getString(_cursorIndexOfAudioConfig);
            final AudioConfig _tmpAudioConfig;
            _tmpAudioConfig = __commonConverters().stringToAudioConfig(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCodecConfig);
            final CodecConfig _tmpCodecConfig;
            _tmpCodecConfig = __commonConverters().stringToCodecConfig(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAspectRatio);
            }
            final AspectRationModel _tmpAspectRatio;
            // A NULL aspect column is handed to stringToAspect as null, leaving the result to the
            // converter.
            _tmpAspectRatio = __sidlyConverters().stringToAspect(_tmp_3);
            final int _tmpDividerColor;
            _tmpDividerColor = _cursor.getInt(_cursorIndexOfDividerColor);
            final boolean _tmpIsGradient;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsGradient);
            // Decodes the stored integer: 1 gives true, 0 gives false, and any other non-zero
            // value such as 2 also gives true.
            _tmpIsGradient = _tmp_4 != 0;
            final float _tmpTime;
            _tmpTime = _cursor.getFloat(_cursorIndexOfTime);
            final AnimDirection _tmpDirection;
            final Integer _tmp_5;
            // The direction integer is boxed before going to intToDirection, which turns it back
            // into an AnimDirection.
            _tmp_5 = _cursor.getInt(_cursorIndexOfDirection);
            _tmpDirection = __sidlyConverters().intToDirection(_tmp_5);
            final float _tmpLineSize;
            _tmpLineSize = _cursor.getFloat(_cursorIndexOfLineSize);
            final float _tmpDuration;
            _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
            final MatrixConfig _tmpMatrix1;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMatrix1)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMatrix1);
            }
            // Matrix, stage and gradient columns below follow one pattern: NULL becomes a null
            // string, then the matching converter turns the string into an object.
            _tmpMatrix1 = __commonConverters().stringToMatrixConfig(_tmp_6);
            final MatrixConfig _tmpMatrix2;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfMatrix2)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfMatrix2);
            }
            _tmpMatrix2 = __commonConverters().stringToMatrixConfig(_tmp_7);
            final Stage _tmpStageBefore;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfStageBefore)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfStageBefore);
            }
            _tmpStageBefore = __commonConverters().stringToStage(_tmp_8);
            final Stage _tmpStageAfter;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfStageAfter)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfStageAfter);
            }
            _tmpStageAfter = __commonConverters().stringToStage(_tmp_9);
            final Stage _tmpStageOverlay;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfStageOverlay)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfStageOverlay);
            }
            _tmpStageOverlay = __commonConverters().stringToStage(_tmp_10);
            final GradientColor _tmpBeforeCanvasColor;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfBeforeCanvasColor)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfBeforeCanvasColor);
            }
            _tmpBeforeCanvasColor = __commonConverters().stringToGradientColor(_tmp_11);
            final GradientColor _tmpAfterCanvasColor;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfAfterCanvasColor)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfAfterCanvasColor);
            }
            _tmpAfterCanvasColor = __commonConverters().stringToGradientColor(_tmp_12);
            final String _tmpInterpolatorId;
            if (_cursor.isNull(_cursorIndexOfInterpolatorId)) {
              _tmpInterpolatorId = null;
            } else {
              _tmpInterpolatorId = _cursor.getString(_cursorIndexOfInterpolatorId);
            }
            // Rebuilds the config from columns 10 to 24; the argument order must match the
            // SceneConfigEntity constructor, not the column order of the insert SQL.
            final SceneConfigEntity _tmpConfig = new SceneConfigEntity(_tmpAspectRatio,_tmpDividerColor,_tmpIsGradient,_tmpTime,_tmpDirection,_tmpLineSize,_tmpDuration,_tmpMatrix1,_tmpMatrix2,_tmpStageBefore,_tmpStageAfter,_tmpStageOverlay,_tmpBeforeCanvasColor,_tmpAfterCanvasColor,_tmpInterpolatorId);
            // The DiffProject constructor takes config after resultFileName and before songId,
            // which differs from the column order, so each argument here must be mapped by name.
            _item = new DiffProject(_tmpId,_tmpImg1Path,_tmpImg2Path,_tmpModifyDate,_tmpResultFileName,_tmpConfig,_tmpSongId,_tmpName,_tmpAudioConfig,_tmpCodecConfig);
            _result.add(_item);
          }
          return _result;
        } finally {
          // The cursor is closed on every run, including when a converter throws partway through a
          // row.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query object is returned to Room's pool only when this callable is
        // garbage-collected, because the Flow may re-run it any number of times before then.
        _statement.release();
      }
    });
  }

  // Same query and ordering as getAll, but only the seven top-level columns are mapped. The
  // config, audio and codec columns are fetched by SELECT * and then ignored, so no converters run
  // except the date one.
  @Override
  public Flow<List<DiffProjectSimple>> getAllSimple() {
    final String _sql = "SELECT * FROM diffproject ORDER by modifyDate DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"diffproject"}, new Callable<List<DiffProjectSimple>>() {
      @Override
      public List<DiffProjectSimple> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImg1Path = CursorUtil.getColumnIndexOrThrow(_cursor, "img1Path");
          final int _cursorIndexOfImg2Path = CursorUtil.getColumnIndexOrThrow(_cursor, "img2Path");
          final int _cursorIndexOfModifyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyDate");
          final int _cursorIndexOfResultFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "resultFileName");
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          // Built fresh on each table change, so collectors receive a new list rather than an
          // updated one.
          final List<DiffProjectSimple> _result = new ArrayList<DiffProjectSimple>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final DiffProjectSimple _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpImg1Path;
            if (_cursor.isNull(_cursorIndexOfImg1Path)) {
              _tmpImg1Path = null;
            } else {
              _tmpImg1Path = _cursor.getString(_cursorIndexOfImg1Path);
            }
            final String _tmpImg2Path;
            if (_cursor.isNull(_cursorIndexOfImg2Path)) {
              _tmpImg2Path = null;
            } else {
              _tmpImg2Path = _cursor.getString(_cursorIndexOfImg2Path);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfModifyDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfModifyDate);
            }
            final Date _tmpModifyDate;
            _tmpModifyDate = __commonConverters().longToDate(_tmp);
            final String _tmpResultFileName;
            if (_cursor.isNull(_cursorIndexOfResultFileName)) {
              _tmpResultFileName = null;
            } else {
              _tmpResultFileName = _cursor.getString(_cursorIndexOfResultFileName);
            }
            final String _tmpSongId;
            if (_cursor.isNull(_cursorIndexOfSongId)) {
              _tmpSongId = null;
            } else {
              _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            // DiffProjectSimple takes its arguments in column order, without a config, audio or
            // codec value.
            _item = new DiffProjectSimple(_tmpId,_tmpImg1Path,_tmpImg2Path,_tmpModifyDate,_tmpResultFileName,_tmpSongId,_tmpName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  // Binds uid once, when the Flow is created; every re-run reuses that binding. Because
  // invalidation is per table, a change to any project re-emits this one too.
  @Override
  public Flow<DiffProject> getById(final String uid) {
    final String _sql = "SELECT * FROM diffproject where id == ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, uid);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"diffproject"}, new Callable<DiffProject>() {
      @Override
      public DiffProject call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfImg1Path = CursorUtil.getColumnIndexOrThrow(_cursor, "img1Path");
          final int _cursorIndexOfImg2Path = CursorUtil.getColumnIndexOrThrow(_cursor, "img2Path");
          final int _cursorIndexOfModifyDate = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyDate");
          final int _cursorIndexOfResultFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "resultFileName");
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfAudioConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "audioConfig");
          final int _cursorIndexOfCodecConfig = CursorUtil.getColumnIndexOrThrow(_cursor, "codecConfig");
          final int _cursorIndexOfAspectRatio = CursorUtil.getColumnIndexOrThrow(_cursor, "aspectRatio");
          final int _cursorIndexOfDividerColor = CursorUtil.getColumnIndexOrThrow(_cursor, "dividerColor");
          final int _cursorIndexOfIsGradient = CursorUtil.getColumnIndexOrThrow(_cursor, "isGradient");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfDirection = CursorUtil.getColumnIndexOrThrow(_cursor, "direction");
          final int _cursorIndexOfLineSize = CursorUtil.getColumnIndexOrThrow(_cursor, "lineSize");
          final int _cursorIndexOfDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "duration");
          final int _cursorIndexOfMatrix1 = CursorUtil.getColumnIndexOrThrow(_cursor, "matrix1");
          final int _cursorIndexOfMatrix2 = CursorUtil.getColumnIndexOrThrow(_cursor, "matrix2");
          final int _cursorIndexOfStageBefore = CursorUtil.getColumnIndexOrThrow(_cursor, "stageBefore");
          final int _cursorIndexOfStageAfter = CursorUtil.getColumnIndexOrThrow(_cursor, "stageAfter");
          final int _cursorIndexOfStageOverlay = CursorUtil.getColumnIndexOrThrow(_cursor, "stageOverlay");
          final int _cursorIndexOfBeforeCanvasColor = CursorUtil.getColumnIndexOrThrow(_cursor, "beforeCanvasColor");
          final int _cursorIndexOfAfterCanvasColor = CursorUtil.getColumnIndexOrThrow(_cursor, "afterCanvasColor");
          final int _cursorIndexOfInterpolatorId = CursorUtil.getColumnIndexOrThrow(_cursor, "interpolatorId");
          final DiffProject _result;
          // Only the first row is mapped; when no row matches, for example after deleteById, the
          // Flow emits null.
          if (_cursor.moveToFirst()) {
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final String _tmpImg1Path;
            if (_cursor.isNull(_cursorIndexOfImg1Path)) {
              _tmpImg1Path = null;
            } else {
              _tmpImg1Path = _cursor.getString(_cursorIndexOfImg1Path);
            }
            final String _tmpImg2Path;
            if (_cursor.isNull(_cursorIndexOfImg2Path)) {
              _tmpImg2Path = null;
            } else {
              _tmpImg2Path = _cursor.getString(_cursorIndexOfImg2Path);
            }
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfModifyDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfModifyDate);
            }
            final Date _tmpModifyDate;
            _tmpModifyDate = __commonConverters().longToDate(_tmp);
            final String _tmpResultFileName;
            if (_cursor.isNull(_cursorIndexOfResultFileName)) {
              _tmpResultFileName = null;
            } else {
              _tmpResultFileName = _cursor.getString(_cursorIndexOfResultFileName);
            }
            final String _tmpSongId;
            if (_cursor.isNull(_cursorIndexOfSongId)) {
              _tmpSongId = null;
            } else {
              _tmpSongId = _cursor.getString(_cursorIndexOfSongId);
            }
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            final String _tmp_1;
            _tmp_1 = _cursor.getString(_cursorIndexOfAudioConfig);
            final AudioConfig _tmpAudioConfig;
            _tmpAudioConfig = __commonConverters().stringToAudioConfig(_tmp_1);
            final String _tmp_2;
            _tmp_2 = _cursor.getString(_cursorIndexOfCodecConfig);
            final CodecConfig _tmpCodecConfig;
            _tmpCodecConfig = __commonConverters().stringToCodecConfig(_tmp_2);
            final String _tmp_3;
            if (_cursor.isNull(_cursorIndexOfAspectRatio)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getString(_cursorIndexOfAspectRatio);
            }
            final AspectRationModel _tmpAspectRatio;
            _tmpAspectRatio = __sidlyConverters().stringToAspect(_tmp_3);
            final int _tmpDividerColor;
            _tmpDividerColor = _cursor.getInt(_cursorIndexOfDividerColor);
            final boolean _tmpIsGradient;
            final int _tmp_4;
            _tmp_4 = _cursor.getInt(_cursorIndexOfIsGradient);
            _tmpIsGradient = _tmp_4 != 0;
            final float _tmpTime;
            _tmpTime = _cursor.getFloat(_cursorIndexOfTime);
            final AnimDirection _tmpDirection;
            final Integer _tmp_5;
            _tmp_5 = _cursor.getInt(_cursorIndexOfDirection);
            _tmpDirection = __sidlyConverters().intToDirection(_tmp_5);
            final float _tmpLineSize;
            _tmpLineSize = _cursor.getFloat(_cursorIndexOfLineSize);
            final float _tmpDuration;
            _tmpDuration = _cursor.getFloat(_cursorIndexOfDuration);
            final MatrixConfig _tmpMatrix1;
            final String _tmp_6;
            if (_cursor.isNull(_cursorIndexOfMatrix1)) {
              _tmp_6 = null;
            } else {
              _tmp_6 = _cursor.getString(_cursorIndexOfMatrix1);
            }
            _tmpMatrix1 = __commonConverters().stringToMatrixConfig(_tmp_6);
            final MatrixConfig _tmpMatrix2;
            final String _tmp_7;
            if (_cursor.isNull(_cursorIndexOfMatrix2)) {
              _tmp_7 = null;
            } else {
              _tmp_7 = _cursor.getString(_cursorIndexOfMatrix2);
            }
            _tmpMatrix2 = __commonConverters().stringToMatrixConfig(_tmp_7);
            final Stage _tmpStageBefore;
            final String _tmp_8;
            if (_cursor.isNull(_cursorIndexOfStageBefore)) {
              _tmp_8 = null;
            } else {
              _tmp_8 = _cursor.getString(_cursorIndexOfStageBefore);
            }
            _tmpStageBefore = __commonConverters().stringToStage(_tmp_8);
            final Stage _tmpStageAfter;
            final String _tmp_9;
            if (_cursor.isNull(_cursorIndexOfStageAfter)) {
              _tmp_9 = null;
            } else {
              _tmp_9 = _cursor.getString(_cursorIndexOfStageAfter);
            }
            _tmpStageAfter = __commonConverters().stringToStage(_tmp_9);
            final Stage _tmpStageOverlay;
            final String _tmp_10;
            if (_cursor.isNull(_cursorIndexOfStageOverlay)) {
              _tmp_10 = null;
            } else {
              _tmp_10 = _cursor.getString(_cursorIndexOfStageOverlay);
            }
            _tmpStageOverlay = __commonConverters().stringToStage(_tmp_10);
            final GradientColor _tmpBeforeCanvasColor;
            final String _tmp_11;
            if (_cursor.isNull(_cursorIndexOfBeforeCanvasColor)) {
              _tmp_11 = null;
            } else {
              _tmp_11 = _cursor.getString(_cursorIndexOfBeforeCanvasColor);
            }
            _tmpBeforeCanvasColor = __commonConverters().stringToGradientColor(_tmp_11);
            final GradientColor _tmpAfterCanvasColor;
            final String _tmp_12;
            if (_cursor.isNull(_cursorIndexOfAfterCanvasColor)) {
              _tmp_12 = null;
            } else {
              _tmp_12 = _cursor.getString(_cursorIndexOfAfterCanvasColor);
            }
            _tmpAfterCanvasColor = __commonConverters().stringToGradientColor(_tmp_12);
            final String _tmpInterpolatorId;
            if (_cursor.isNull(_cursorIndexOfInterpolatorId)) {
              _tmpInterpolatorId = null;
            } else {
              _tmpInterpolatorId = _cursor.getString(_cursorIndexOfInterpolatorId);
            }
            // Columns 10 to 24 are reassembled in the same constructor order getAll uses.
            final SceneConfigEntity _tmpConfig = new SceneConfigEntity(_tmpAspectRatio,_tmpDividerColor,_tmpIsGradient,_tmpTime,_tmpDirection,_tmpLineSize,_tmpDuration,_tmpMatrix1,_tmpMatrix2,_tmpStageBefore,_tmpStageAfter,_tmpStageOverlay,_tmpBeforeCanvasColor,_tmpAfterCanvasColor,_tmpInterpolatorId);
            _result = new DiffProject(_tmpId,_tmpImg1Path,_tmpImg2Path,_tmpModifyDate,_tmpResultFileName,_tmpConfig,_tmpSongId,_tmpName,_tmpAudioConfig,_tmpCodecConfig);
          } else {
            // A null result is emitted, not an error, so collectors must handle an absent project.
            _result = null;
          }
          return _result;
        } finally {
          // Closes the cursor after every emission, on success or exception.
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // Releases the single-argument query once the callable is collected, since its bound uid
        // stays needed until then.
        _statement.release();
      }
    });
  }

  // Names the two converter classes the database must provide; these are the classes the lazy
  // getters below request from it.
  public static List<Class<?>> getRequiredConverters() {
    return Arrays.<Class<?>>asList(CommonConverters.class, SidlyConverters.class);
  }

  // Synchronized so the null check and assignment happen atomically when the first calls come at
  // once from callers' threads and Flow query threads. Later calls return the cached instance.
  private synchronized CommonConverters __commonConverters() {
    if (__commonConverters == null) {
      __commonConverters = __db.getTypeConverter(CommonConverters.class);
    }
    return __commonConverters;
  }

  // Same lazy, synchronized caching as the method above, for the converters used for aspect ratio
  // and direction.
  private synchronized SidlyConverters __sidlyConverters() {
    if (__sidlyConverters == null) {
      __sidlyConverters = __db.getTypeConverter(SidlyConverters.class);
    }
    return __sidlyConverters;
  }
}
