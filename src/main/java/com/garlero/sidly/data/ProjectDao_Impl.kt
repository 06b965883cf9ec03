/*
 * Stores and observes DiffProject rows in the diffproject SQLite table through Room, turning each
 * project and its nested SceneConfigEntity into column values and back. The constructor builds
 * four statement adapters that share one column order of 24 fields. insert, delete and updateProj
 * hand an entity to one of those adapters inside a blocking write transaction, while deleteById
 * and rename prepare their own SQL. Reads return Flows that re-run their SELECT whenever the
 * diffproject table changes. Both converter instances are fetched lazily from the database, so the
 * database must hold the classes named by getRequiredConverters before any conversion runs.
 */
package com.garlero.sidly.data

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performBlocking
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.compilation.AudioConfig
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.MatrixConfig
import com.garlero.engine.scene.Stage
import com.garlero.sidly.model.AnimDirection
import com.ixnerex.commonandroid.ui.AspectRationModel
import com.ixnerex.commonandroid.utils.CommonConverters

import java.util.Date

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Implements ProjectDao over one RoomDatabase; every method borrows a connection from __db for a
 * single block, and the statements it prepares itself are closed in finally blocks, so none
 * outlives a call.
 */
@Suppress("ktlint:standard:max-line-length", "ktlint:standard:class-naming", "ktlint:standard:property-naming")
class ProjectDao_Impl(
    __db: RoomDatabase,
) : ProjectDao {
    /**
     * Database whose connections every call borrows and whose type-converter registry supplies the
     * two converter instances below.
     */
    private val __db: RoomDatabase

    /**
     * Batch insert adapter used by insert(items); with INSERT OR ABORT, a constraint conflict
     * fails the statement with an exception instead of overwriting the stored row.
     */
    private val __insertAdapterOfDiffProject: EntityInsertAdapter<DiffProject>

    /**
     * Single-item insert adapter used by insert(item); INSERT OR REPLACE deletes any row that
     * conflicts on a constraint and writes the new one, so re-inserting a conflicting entity
     * replaces the row rather than failing.
     */
    private val __insertAdapterOfDiffProject_1: EntityInsertAdapter<DiffProject>

    /**
     * Deletes by matching only the id column; every other field of the entity passed in is
     * ignored.
     */
    private val __deleteAdapterOfDiffProject: EntityDeleteOrUpdateAdapter<DiffProject>

    /**
     * Rewrites every column of the row whose id equals the entity's id; an entity with no stored
     * row changes nothing.
     */
    private val __updateAdapterOfDiffProject: EntityDeleteOrUpdateAdapter<DiffProject>

    /**
     * Resolved on first access rather than at construction, so building the DAO does not touch
     * converters; checkNotNull throws IllegalStateException if the database holds no
     * CommonConverters instance.
     */
    private val __commonConverters: CommonConverters by lazy { checkNotNull(__db.getTypeConverter(CommonConverters::class)) }

    /**
     * Same lazy lookup for SidlyConverters, which handles the aspect ratio and direction columns;
     * if it is missing, the first use fails with IllegalStateException.
     */
    private val __sidlyConverters: SidlyConverters by lazy { checkNotNull(__db.getTypeConverter(SidlyConverters::class)) }

    /**
     * Fills the adapter fields once. Each adapter's bind writes placeholders in the exact order of
     * its column list, so adding or moving a column means changing the SQL strings, every index in
     * all three bind bodies and the readers below together.
     */
    init {
        // Assigned before the adapters exist because the lazy converter fields read __db the first
        // time a bind body runs.
        this.__db = __db
        this.__insertAdapterOfDiffProject =
            object : EntityInsertAdapter<DiffProject>() {
                // Placeholder n receives the value bound at index n in bind: for example, index 7
                // goes to name and index 24 to interpolatorId.
                protected override fun createQuery(): String =
                    "INSERT OR ABORT INTO `DiffProject` (`id`,`img1Path`,`img2Path`,`modifyDate`,`resultFileName`,`songId`,`name`,`audioConfig`,`codecConfig`,`aspectRatio`,`dividerColor`,`isGradient`,`time`,`direction`,`lineSize`,`duration`,`matrix1`,`matrix2`,`stageBefore`,`stageAfter`,`stageOverlay`,`beforeCanvasColor`,`afterCanvasColor`,`interpolatorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                // Binds the 24 placeholders from the entity, top-level fields first (1 to 9) and
                // then the nested config (10 to 24); nullable values become SQL NULL rather than
                // text.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: DiffProject,
                ) {
                    // id is non-null and bound straight as text; it is the only column the delete
                    // and update adapters match on.
                    statement.bindText(1, entity.id)
                    val _tmpImg1Path: String? = entity.img1Path
                    // A null path is stored as SQL NULL, which the readers turn back into null
                    // through isNull, so an absent image round-trips.
                    if (_tmpImg1Path == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpImg1Path)
                    }
                    val _tmpImg2Path: String? = entity.img2Path
                    if (_tmpImg2Path == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpImg2Path)
                    }
                    val _tmp: Date = entity.modifyDate
                    // The date is written as a Long; a null result from the converter is written
                    // as NULL, and the readers pass that NULL back into longToDate.
                    val _tmp_1: Long? = __commonConverters.modDateToLong(_tmp)
                    if (_tmp_1 == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindLong(4, _tmp_1)
                    }
                    val _tmpResultFileName: String? = entity.resultFileName
                    if (_tmpResultFileName == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpResultFileName)
                    }
                    val _tmpSongId: String? = entity.songId
                    if (_tmpSongId == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpSongId)
                    }
                    // name is a non-null String bound directly, and the readers fetch it with
                    // getText and no null check.
                    statement.bindText(7, entity.name)
                    statement.bindText(8, __commonConverters.stringToAudioConfig(entity.audioConfig))
                    // codecConfig is stored as the text from codecConfigToString and read back
                    // with stringToCodecConfig, so those two converter methods must stay inverse
                    // to each other.
                    statement.bindText(9, __commonConverters.codecConfigToString(entity.codecConfig))
                    // All remaining columns come from the embedded config object, flattened into
                    // this same table rather than a separate one.
                    val _tmpConfig: SceneConfigEntity = entity.config
                    val _tmpAspectRatio: AspectRationModel = _tmpConfig.aspectRatio
                    // Aspect ratio goes through SidlyConverters, not CommonConverters; a null
                    // string from the converter is stored as NULL, and stringToAspect receives
                    // that null on read.
                    val _tmp_2: String? = __sidlyConverters.aspectToString(_tmpAspectRatio)
                    if (_tmp_2 == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindText(10, _tmp_2)
                    }
                    // dividerColor widens from Int to Long with its sign kept. A color such as
                    // 0xFF000000, which is -16777216 as an Int, is stored as -16777216, and
                    // toInt() on read restores the same Int.
                    statement.bindLong(11, _tmpConfig.dividerColor.toLong())
                    // SQLite has no boolean type, so true is stored as 1 and false as 0; the
                    // readers treat any non-zero value as true.
                    val _tmp_3: Int = if (_tmpConfig.isGradient) 1 else 0
                    statement.bindLong(12, _tmp_3.toLong())
                    // Floats are widened to double for the REAL column. Widening is exact and the
                    // reader's toFloat() returns the same float: 0.1f is stored as
                    // 0.10000000149011612 and read back as 0.1f.
                    statement.bindDouble(13, _tmpConfig.time.toDouble())
                    // Direction is stored as the Int from directionToInt, and intToDirection must
                    // map that Int back to the same AnimDirection.
                    val _tmp_4: Int = __sidlyConverters.directionToInt(_tmpConfig.direction)
                    statement.bindLong(14, _tmp_4.toLong())
                    statement.bindDouble(15, _tmpConfig.lineSize.toDouble())
                    statement.bindDouble(16, _tmpConfig.duration.toDouble())
                    val _tmpMatrix1: MatrixConfig = _tmpConfig.matrix1
                    // Matrices, stages and canvas colors are stored as text produced by a
                    // converter; each converter may return null, which is written as NULL.
                    val _tmp_5: String? = __commonConverters.matrixConfigToString(_tmpMatrix1)
                    if (_tmp_5 == null) {
                        statement.bindNull(17)
                    } else {
                        statement.bindText(17, _tmp_5)
                    }
                    val _tmpMatrix2: MatrixConfig = _tmpConfig.matrix2
                    val _tmp_6: String? = __commonConverters.matrixConfigToString(_tmpMatrix2)
                    if (_tmp_6 == null) {
                        statement.bindNull(18)
                    } else {
                        statement.bindText(18, _tmp_6)
                    }
                    // The three Stage values share stageToString and occupy columns 19 to 21, in
                    // before, after, overlay order.
                    val _tmpStageBefore: Stage = _tmpConfig.stageBefore
                    val _tmp_7: String? = __commonConverters.stageToString(_tmpStageBefore)
                    if (_tmp_7 == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindText(19, _tmp_7)
                    }
                    val _tmpStageAfter: Stage = _tmpConfig.stageAfter
                    val _tmp_8: String? = __commonConverters.stageToString(_tmpStageAfter)
                    if (_tmp_8 == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindText(20, _tmp_8)
                    }
                    val _tmpStageOverlay: Stage = _tmpConfig.stageOverlay
                    val _tmp_9: String? = __commonConverters.stageToString(_tmpStageOverlay)
                    if (_tmp_9 == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindText(21, _tmp_9)
                    }
                    // The before and after canvas colors use the same gradient converter and go to
                    // columns 22 and 23.
                    val _tmpBeforeCanvasColor: GradientColor = _tmpConfig.beforeCanvasColor
                    val _tmp_10: String? = __commonConverters.gradientColorToString(_tmpBeforeCanvasColor)
                    if (_tmp_10 == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindText(22, _tmp_10)
                    }
                    val _tmpAfterCanvasColor: GradientColor = _tmpConfig.afterCanvasColor
                    val _tmp_11: String? = __commonConverters.gradientColorToString(_tmpAfterCanvasColor)
                    if (_tmp_11 == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindText(23, _tmp_11)
                    }
                    // interpolatorId is optional; NULL is stored when the config has none.
                    val _tmpInterpolatorId: String? = _tmpConfig.interpolatorId
                    if (_tmpInterpolatorId == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindText(24, _tmpInterpolatorId)
                    }
                }
            }
        // Binds exactly like the adapter above and differs only in its conflict clause, so any
        // edit to one bind body must be copied to the other.
        this.__insertAdapterOfDiffProject_1 =
            object : EntityInsertAdapter<DiffProject>() {
                // REPLACE resolves a conflict by deleting the existing row and inserting this one,
                // so no value from the old row survives unless it is bound here.
                protected override fun createQuery(): String =
                    "INSERT OR REPLACE INTO `DiffProject` (`id`,`img1Path`,`img2Path`,`modifyDate`,`resultFileName`,`songId`,`name`,`audioConfig`,`codecConfig`,`aspectRatio`,`dividerColor`,`isGradient`,`time`,`direction`,`lineSize`,`duration`,`matrix1`,`matrix2`,`stageBefore`,`stageAfter`,`stageOverlay`,`beforeCanvasColor`,`afterCanvasColor`,`interpolatorId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)"

                // Same index layout as the ABORT adapter: 1 to 9 from the project, 10 to 24 from
                // its config.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: DiffProject,
                ) {
                    statement.bindText(1, entity.id)
                    val _tmpImg1Path: String? = entity.img1Path
                    if (_tmpImg1Path == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpImg1Path)
                    }
                    val _tmpImg2Path: String? = entity.img2Path
                    if (_tmpImg2Path == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpImg2Path)
                    }
                    // Date conversion matches the other adapters, so all three write the same Long
                    // for a given Date.
                    val _tmp: Date = entity.modifyDate
                    val _tmp_1: Long? = __commonConverters.modDateToLong(_tmp)
                    if (_tmp_1 == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindLong(4, _tmp_1)
                    }
                    val _tmpResultFileName: String? = entity.resultFileName
                    if (_tmpResultFileName == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpResultFileName)
                    }
                    val _tmpSongId: String? = entity.songId
                    if (_tmpSongId == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpSongId)
                    }
                    statement.bindText(7, entity.name)
                    statement.bindText(8, __commonConverters.stringToAudioConfig(entity.audioConfig))
                    statement.bindText(9, __commonConverters.codecConfigToString(entity.codecConfig))
                    // Config fields fill 10 to 24 exactly as in the ABORT adapter.
                    val _tmpConfig: SceneConfigEntity = entity.config
                    val _tmpAspectRatio: AspectRationModel = _tmpConfig.aspectRatio
                    val _tmp_2: String? = __sidlyConverters.aspectToString(_tmpAspectRatio)
                    if (_tmp_2 == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindText(10, _tmp_2)
                    }
                    // Signed widening here too; toInt() on read restores the original color value.
                    statement.bindLong(11, _tmpConfig.dividerColor.toLong())
                    // Same 1 and 0 encoding of the flag as in the other adapters.
                    val _tmp_3: Int = if (_tmpConfig.isGradient) 1 else 0
                    statement.bindLong(12, _tmp_3.toLong())
                    statement.bindDouble(13, _tmpConfig.time.toDouble())
                    val _tmp_4: Int = __sidlyConverters.directionToInt(_tmpConfig.direction)
                    statement.bindLong(14, _tmp_4.toLong())
                    statement.bindDouble(15, _tmpConfig.lineSize.toDouble())
                    statement.bindDouble(16, _tmpConfig.duration.toDouble())
                    val _tmpMatrix1: MatrixConfig = _tmpConfig.matrix1
                    val _tmp_5: String? = __commonConverters.matrixConfigToString(_tmpMatrix1)
                    if (_tmp_5 == null) {
                        statement.bindNull(17)
                    } else {
                        statement.bindText(17, _tmp_5)
                    }
                    val _tmpMatrix2: MatrixConfig = _tmpConfig.matrix2
                    val _tmp_6: String? = __commonConverters.matrixConfigToString(_tmpMatrix2)
                    if (_tmp_6 == null) {
                        statement.bindNull(18)
                    } else {
                        statement.bindText(18, _tmp_6)
                    }
                    val _tmpStageBefore: Stage = _tmpConfig.stageBefore
                    val _tmp_7: String? = __commonConverters.stageToString(_tmpStageBefore)
                    if (_tmp_7 == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindText(19, _tmp_7)
                    }
                    val _tmpStageAfter: Stage = _tmpConfig.stageAfter
                    val _tmp_8: String? = __commonConverters.stageToString(_tmpStageAfter)
                    if (_tmp_8 == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindText(20, _tmp_8)
                    }
                    val _tmpStageOverlay: Stage = _tmpConfig.stageOverlay
                    val _tmp_9: String? = __commonConverters.stageToString(_tmpStageOverlay)
                    if (_tmp_9 == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindText(21, _tmp_9)
                    }
                    val _tmpBeforeCanvasColor: GradientColor = _tmpConfig.beforeCanvasColor
                    val _tmp_10: String? = __commonConverters.gradientColorToString(_tmpBeforeCanvasColor)
                    if (_tmp_10 == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindText(22, _tmp_10)
                    }
                    val _tmpAfterCanvasColor: GradientColor = _tmpConfig.afterCanvasColor
                    val _tmp_11: String? = __commonConverters.gradientColorToString(_tmpAfterCanvasColor)
                    if (_tmp_11 == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindText(23, _tmp_11)
                    }
                    val _tmpInterpolatorId: String? = _tmpConfig.interpolatorId
                    if (_tmpInterpolatorId == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindText(24, _tmpInterpolatorId)
                    }
                }
            }
        // Matches by id alone, so an entity that carries only the right id deletes the stored row;
        // an unknown id deletes nothing and raises no error.
        this.__deleteAdapterOfDiffProject =
            object : EntityDeleteOrUpdateAdapter<DiffProject>() {
                protected override fun createQuery(): String = "DELETE FROM `DiffProject` WHERE `id` = ?"

                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: DiffProject,
                ) {
                    // The only placeholder is the WHERE id.
                    statement.bindText(1, entity.id)
                }
            }
        // UPDATE OR ABORT has 25 placeholders: 24 SET values in table column order and a 25th for
        // the WHERE clause.
        this.__updateAdapterOfDiffProject =
            object : EntityDeleteOrUpdateAdapter<DiffProject>() {
                protected override fun createQuery(): String =
                    "UPDATE OR ABORT `DiffProject` SET `id` = ?,`img1Path` = ?,`img2Path` = ?,`modifyDate` = ?,`resultFileName` = ?,`songId` = ?,`name` = ?,`audioConfig` = ?,`codecConfig` = ?,`aspectRatio` = ?,`dividerColor` = ?,`isGradient` = ?,`time` = ?,`direction` = ?,`lineSize` = ?,`duration` = ?,`matrix1` = ?,`matrix2` = ?,`stageBefore` = ?,`stageAfter` = ?,`stageOverlay` = ?,`beforeCanvasColor` = ?,`afterCanvasColor` = ?,`interpolatorId` = ? WHERE `id` = ?"

                // Binds the same 24 values as the insert adapters, then binds id again at 25 for
                // the WHERE clause. The row's id is therefore rewritten to its own value, so this
                // adapter cannot move a project to another id.
                protected override fun bind(
                    statement: SQLiteStatement,
                    entity: DiffProject,
                ) {
                    // Placeholder 1 sets id; because 25 binds the same id, the SET leaves the key
                    // unchanged.
                    statement.bindText(1, entity.id)
                    val _tmpImg1Path: String? = entity.img1Path
                    if (_tmpImg1Path == null) {
                        statement.bindNull(2)
                    } else {
                        statement.bindText(2, _tmpImg1Path)
                    }
                    val _tmpImg2Path: String? = entity.img2Path
                    if (_tmpImg2Path == null) {
                        statement.bindNull(3)
                    } else {
                        statement.bindText(3, _tmpImg2Path)
                    }
                    val _tmp: Date = entity.modifyDate
                    val _tmp_1: Long? = __commonConverters.modDateToLong(_tmp)
                    if (_tmp_1 == null) {
                        statement.bindNull(4)
                    } else {
                        statement.bindLong(4, _tmp_1)
                    }
                    val _tmpResultFileName: String? = entity.resultFileName
                    if (_tmpResultFileName == null) {
                        statement.bindNull(5)
                    } else {
                        statement.bindText(5, _tmpResultFileName)
                    }
                    val _tmpSongId: String? = entity.songId
                    if (_tmpSongId == null) {
                        statement.bindNull(6)
                    } else {
                        statement.bindText(6, _tmpSongId)
                    }
                    statement.bindText(7, entity.name)
                    statement.bindText(8, __commonConverters.stringToAudioConfig(entity.audioConfig))
                    statement.bindText(9, __commonConverters.codecConfigToString(entity.codecConfig))
                    // Config fields 10 to 24 follow the insert layout exactly, which keeps the
                    // three bind bodies interchangeable.
                    val _tmpConfig: SceneConfigEntity = entity.config
                    val _tmpAspectRatio: AspectRationModel = _tmpConfig.aspectRatio
                    val _tmp_2: String? = __sidlyConverters.aspectToString(_tmpAspectRatio)
                    if (_tmp_2 == null) {
                        statement.bindNull(10)
                    } else {
                        statement.bindText(10, _tmp_2)
                    }
                    // Same sign-preserving widening of the color as in the insert adapters.
                    statement.bindLong(11, _tmpConfig.dividerColor.toLong())
                    val _tmp_3: Int = if (_tmpConfig.isGradient) 1 else 0
                    statement.bindLong(12, _tmp_3.toLong())
                    statement.bindDouble(13, _tmpConfig.time.toDouble())
                    val _tmp_4: Int = __sidlyConverters.directionToInt(_tmpConfig.direction)
                    statement.bindLong(14, _tmp_4.toLong())
                    statement.bindDouble(15, _tmpConfig.lineSize.toDouble())
                    statement.bindDouble(16, _tmpConfig.duration.toDouble())
                    val _tmpMatrix1: MatrixConfig = _tmpConfig.matrix1
                    val _tmp_5: String? = __commonConverters.matrixConfigToString(_tmpMatrix1)
                    if (_tmp_5 == null) {
                        statement.bindNull(17)
                    } else {
                        statement.bindText(17, _tmp_5)
                    }
                    val _tmpMatrix2: MatrixConfig = _tmpConfig.matrix2
                    val _tmp_6: String? = __commonConverters.matrixConfigToString(_tmpMatrix2)
                    if (_tmp_6 == null) {
                        statement.bindNull(18)
                    } else {
                        statement.bindText(18, _tmp_6)
                    }
                    val _tmpStageBefore: Stage = _tmpConfig.stageBefore
                    val _tmp_7: String? = __commonConverters.stageToString(_tmpStageBefore)
                    if (_tmp_7 == null) {
                        statement.bindNull(19)
                    } else {
                        statement.bindText(19, _tmp_7)
                    }
                    val _tmpStageAfter: Stage = _tmpConfig.stageAfter
                    val _tmp_8: String? = __commonConverters.stageToString(_tmpStageAfter)
                    if (_tmp_8 == null) {
                        statement.bindNull(20)
                    } else {
                        statement.bindText(20, _tmp_8)
                    }
                    val _tmpStageOverlay: Stage = _tmpConfig.stageOverlay
                    val _tmp_9: String? = __commonConverters.stageToString(_tmpStageOverlay)
                    if (_tmp_9 == null) {
                        statement.bindNull(21)
                    } else {
                        statement.bindText(21, _tmp_9)
                    }
                    val _tmpBeforeCanvasColor: GradientColor = _tmpConfig.beforeCanvasColor
                    val _tmp_10: String? = __commonConverters.gradientColorToString(_tmpBeforeCanvasColor)
                    if (_tmp_10 == null) {
                        statement.bindNull(22)
                    } else {
                        statement.bindText(22, _tmp_10)
                    }
                    val _tmpAfterCanvasColor: GradientColor = _tmpConfig.afterCanvasColor
                    val _tmp_11: String? = __commonConverters.gradientColorToString(_tmpAfterCanvasColor)
                    if (_tmp_11 == null) {
                        statement.bindNull(23)
                    } else {
                        statement.bindText(23, _tmp_11)
                    }
                    val _tmpInterpolatorId: String? = _tmpConfig.interpolatorId
                    if (_tmpInterpolatorId == null) {
                        statement.bindNull(24)
                    } else {
                        statement.bindText(24, _tmpInterpolatorId)
                    }
                    // The WHERE placeholder selects the row to rewrite; if no row has this id, the
                    // update affects zero rows without error.
                    statement.bindText(25, entity.id)
                }
            }
    }

    /**
     * Writes the whole list with the ABORT adapter. In performBlocking, false marks a write and
     * true opens a transaction, so a conflict on any item throws and rolls back the items already
     * written in this call. An empty list writes nothing.
     */
    override fun insert(items: List<DiffProject>) {
        // Runs on the calling thread and returns only after the transaction has ended.
        performBlocking(
            __db,
            false,
            true,
            object : Function1<SQLiteConnection, Unit> {
                override fun invoke(_connection: SQLiteConnection): Unit {
                    // The adapter binds and runs its ABORT statement once for each item, in list
                    // order, on this one connection.
                    __insertAdapterOfDiffProject.insert(_connection, items)
                }
            },
        )
    }

    /**
     * Saves one project with the REPLACE adapter, so, unlike the list overload, a conflicting row
     * is overwritten instead of causing an exception.
     */
    override fun insert(item: DiffProject) {
        performBlocking(
            __db,
            false,
            true,
            object : Function1<SQLiteConnection, Unit> {
                override fun invoke(_connection: SQLiteConnection): Unit {
                    // A single REPLACE write of this item inside the transaction.
                    __insertAdapterOfDiffProject_1.insert(_connection, item)
                }
            },
        )
    }

    /**
     * Deletes the row with the entity's id inside a write transaction; the affected-row count from
     * handle is discarded, so callers cannot tell whether anything was removed.
     */
    override fun delete(item: DiffProject) {
        performBlocking(
            __db,
            false,
            true,
            object : Function1<SQLiteConnection, Unit> {
                override fun invoke(_connection: SQLiteConnection): Unit {
                    // handle binds the id and runs the DELETE on the borrowed connection.
                    __deleteAdapterOfDiffProject.handle(_connection, item)
                }
            },
        )
    }

    /**
     * Rewrites all columns of the stored row with the project's values; a missing row leaves the
     * table unchanged, and a constraint violation raises an exception through UPDATE OR ABORT.
     */
    override fun updateProj(project: DiffProject) {
        performBlocking(
            __db,
            false,
            true,
            object : Function1<SQLiteConnection, Unit> {
                override fun invoke(_connection: SQLiteConnection): Unit {
                    // handle binds all 25 placeholders and runs the UPDATE once.
                    __updateAdapterOfDiffProject.handle(_connection, project)
                }
            },
        )
    }

    /**
     * Returns a Flow that runs the SELECT when collected and again each time Room marks
     * diffproject as changed, emitting the full list newest first.
     */
    override fun getAll(): Flow<List<DiffProject>> {
        // DESC puts the largest modifyDate first; SQLite sorts NULL below every value, so rows
        // with a NULL date come last.
        val _sql: String = "SELECT * FROM diffproject ORDER by modifyDate DESC"
        // The false means no transaction wraps the read; the table array tells the invalidation
        // tracker which writes make the query run again.
        return createFlow(
            __db,
            false,
            arrayOf<String>("diffproject"),
            object : Function1<SQLiteConnection, List<DiffProject>> {
                override fun invoke(_connection: SQLiteConnection): List<DiffProject> {
                    // The statement lives for one emission and is closed in the finally block even
                    // if a converter throws while rows are read.
                    val _stmt: SQLiteStatement = _connection.prepare(_sql)
                    try {
                        // Column positions are looked up once per run by name, so they do not
                        // depend on the order in which SELECT * returns columns; a missing column
                        // throws IllegalArgumentException before any row is read.
                        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                        val _columnIndexOfImg1Path: Int = getColumnIndexOrThrow(_stmt, "img1Path")
                        val _columnIndexOfImg2Path: Int = getColumnIndexOrThrow(_stmt, "img2Path")
                        val _columnIndexOfModifyDate: Int = getColumnIndexOrThrow(_stmt, "modifyDate")
                        val _columnIndexOfResultFileName: Int = getColumnIndexOrThrow(_stmt, "resultFileName")
                        val _columnIndexOfSongId: Int = getColumnIndexOrThrow(_stmt, "songId")
                        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                        val _columnIndexOfAudioConfig: Int = getColumnIndexOrThrow(_stmt, "audioConfig")
                        val _columnIndexOfCodecConfig: Int = getColumnIndexOrThrow(_stmt, "codecConfig")
                        val _columnIndexOfAspectRatio: Int = getColumnIndexOrThrow(_stmt, "aspectRatio")
                        val _columnIndexOfDividerColor: Int = getColumnIndexOrThrow(_stmt, "dividerColor")
                        val _columnIndexOfIsGradient: Int = getColumnIndexOrThrow(_stmt, "isGradient")
                        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
                        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
                        val _columnIndexOfLineSize: Int = getColumnIndexOrThrow(_stmt, "lineSize")
                        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
                        val _columnIndexOfMatrix1: Int = getColumnIndexOrThrow(_stmt, "matrix1")
                        val _columnIndexOfMatrix2: Int = getColumnIndexOrThrow(_stmt, "matrix2")
                        val _columnIndexOfStageBefore: Int = getColumnIndexOrThrow(_stmt, "stageBefore")
                        val _columnIndexOfStageAfter: Int = getColumnIndexOrThrow(_stmt, "stageAfter")
                        val _columnIndexOfStageOverlay: Int = getColumnIndexOrThrow(_stmt, "stageOverlay")
                        val _columnIndexOfBeforeCanvasColor: Int = getColumnIndexOrThrow(_stmt, "beforeCanvasColor")
                        val _columnIndexOfAfterCanvasColor: Int = getColumnIndexOrThrow(_stmt, "afterCanvasColor")
                        val _columnIndexOfInterpolatorId: Int = getColumnIndexOrThrow(_stmt, "interpolatorId")
                        // An empty table gives an empty list, not an error.
                        val _result: MutableList<DiffProject> = mutableListOf<DiffProject>()
                        // step() advances one row and returns false after the last, which ends the
                        // loop.
                        while (_stmt.step()) {
                            val _item: DiffProject
                            val _tmpId: String
                            // id and name are read without isNull checks because the entity
                            // declares them non-null.
                            _tmpId = _stmt.getText(_columnIndexOfId)
                            val _tmpImg1Path: String?
                            if (_stmt.isNull(_columnIndexOfImg1Path)) {
                                _tmpImg1Path = null
                            } else {
                                _tmpImg1Path = _stmt.getText(_columnIndexOfImg1Path)
                            }
                            val _tmpImg2Path: String?
                            if (_stmt.isNull(_columnIndexOfImg2Path)) {
                                _tmpImg2Path = null
                            } else {
                                _tmpImg2Path = _stmt.getText(_columnIndexOfImg2Path)
                            }
                            // The date is read as Long?, and longToDate receives null when the
                            // column is NULL.
                            val _tmp: Long?
                            if (_stmt.isNull(_columnIndexOfModifyDate)) {
                                _tmp = null
                            } else {
                                _tmp = _stmt.getLong(_columnIndexOfModifyDate)
                            }
                            val _tmpModifyDate: Date?
                            _tmpModifyDate = __commonConverters.longToDate(_tmp)
                            val _tmpResultFileName: String?
                            if (_stmt.isNull(_columnIndexOfResultFileName)) {
                                _tmpResultFileName = null
                            } else {
                                _tmpResultFileName = _stmt.getText(_columnIndexOfResultFileName)
                            }
                            val _tmpSongId: String?
                            if (_stmt.isNull(_columnIndexOfSongId)) {
                                _tmpSongId = null
                            } else {
                                _tmpSongId = _stmt.getText(_columnIndexOfSongId)
                            }
                            val _tmpName: String
                            _tmpName = _stmt.getText(_columnIndexOfName)
                            // audioConfig and codecConfig have no NULL check; their text is passed
                            // straight to the converters.
                            val _tmpAudioConfig: AudioConfig
                            val _tmp_1: String
                            _tmp_1 = _stmt.getText(_columnIndexOfAudioConfig)
                            _tmpAudioConfig = __commonConverters.stringToAudioConfig(_tmp_1)
                            val _tmpCodecConfig: CodecConfig
                            val _tmp_2: String
                            _tmp_2 = _stmt.getText(_columnIndexOfCodecConfig)
                            _tmpCodecConfig = __commonConverters.stringToCodecConfig(_tmp_2)
                            val _tmpAspectRatio: AspectRationModel
                            val _tmp_3: String?
                            if (_stmt.isNull(_columnIndexOfAspectRatio)) {
                                _tmp_3 = null
                            } else {
                                _tmp_3 = _stmt.getText(_columnIndexOfAspectRatio)
                            }
                            // The converter gets the nullable string and decides which
                            // AspectRationModel a NULL column becomes.
                            _tmpAspectRatio = __sidlyConverters.stringToAspect(_tmp_3)
                            val _tmpDividerColor: Int
                            // Narrowing back to Int restores the color stored by the adapters'
                            // toLong().
                            _tmpDividerColor = _stmt.getLong(_columnIndexOfDividerColor).toInt()
                            val _tmpIsGradient: Boolean
                            val _tmp_4: Int
                            _tmp_4 = _stmt.getLong(_columnIndexOfIsGradient).toInt()
                            // Any non-zero stored value counts as true: 1 gives true and 0 gives
                            // false.
                            _tmpIsGradient = _tmp_4 != 0
                            val _tmpTime: Float
                            // REAL columns come back as Double and are narrowed to the Float
                            // fields.
                            _tmpTime = _stmt.getDouble(_columnIndexOfTime).toFloat()
                            val _tmpDirection: AnimDirection
                            val _tmp_5: Int
                            _tmp_5 = _stmt.getLong(_columnIndexOfDirection).toInt()
                            // intToDirection maps the stored Int back to an AnimDirection.
                            _tmpDirection = __sidlyConverters.intToDirection(_tmp_5)
                            val _tmpLineSize: Float
                            _tmpLineSize = _stmt.getDouble(_columnIndexOfLineSize).toFloat()
                            val _tmpDuration: Float
                            _tmpDuration = _stmt.getDouble(_columnIndexOfDuration).toFloat()
                            val _tmpMatrix1: MatrixConfig
                            val _tmp_6: String?
                            if (_stmt.isNull(_columnIndexOfMatrix1)) {
                                _tmp_6 = null
                            } else {
                                _tmp_6 = _stmt.getText(_columnIndexOfMatrix1)
                            }
                            // The matrix, stage and gradient columns pass their nullable text to
                            // the matching string-to-object converter.
                            _tmpMatrix1 = __commonConverters.stringToMatrixConfig(_tmp_6)
                            val _tmpMatrix2: MatrixConfig
                            val _tmp_7: String?
                            if (_stmt.isNull(_columnIndexOfMatrix2)) {
                                _tmp_7 = null
                            } else {
                                _tmp_7 = _stmt.getText(_columnIndexOfMatrix2)
                            }
                            _tmpMatrix2 = __commonConverters.stringToMatrixConfig(_tmp_7)
                            val _tmpStageBefore: Stage
                            val _tmp_8: String?
                            if (_stmt.isNull(_columnIndexOfStageBefore)) {
                                _tmp_8 = null
                            } else {
                                _tmp_8 = _stmt.getText(_columnIndexOfStageBefore)
                            }
                            _tmpStageBefore = __commonConverters.stringToStage(_tmp_8)
                            val _tmpStageAfter: Stage
                            val _tmp_9: String?
                            if (_stmt.isNull(_columnIndexOfStageAfter)) {
                                _tmp_9 = null
                            } else {
                                _tmp_9 = _stmt.getText(_columnIndexOfStageAfter)
                            }
                            _tmpStageAfter = __commonConverters.stringToStage(_tmp_9)
                            val _tmpStageOverlay: Stage
                            val _tmp_10: String?
                            if (_stmt.isNull(_columnIndexOfStageOverlay)) {
                                _tmp_10 = null
                            } else {
                                _tmp_10 = _stmt.getText(_columnIndexOfStageOverlay)
                            }
                            _tmpStageOverlay = __commonConverters.stringToStage(_tmp_10)
                            val _tmpBeforeCanvasColor: GradientColor
                            val _tmp_11: String?
                            if (_stmt.isNull(_columnIndexOfBeforeCanvasColor)) {
                                _tmp_11 = null
                            } else {
                                _tmp_11 = _stmt.getText(_columnIndexOfBeforeCanvasColor)
                            }
                            _tmpBeforeCanvasColor = __commonConverters.stringToGradientColor(_tmp_11)
                            val _tmpAfterCanvasColor: GradientColor
                            val _tmp_12: String?
                            if (_stmt.isNull(_columnIndexOfAfterCanvasColor)) {
                                _tmp_12 = null
                            } else {
                                _tmp_12 = _stmt.getText(_columnIndexOfAfterCanvasColor)
                            }
                            _tmpAfterCanvasColor = __commonConverters.stringToGradientColor(_tmp_12)
                            val _tmpInterpolatorId: String?
                            if (_stmt.isNull(_columnIndexOfInterpolatorId)) {
                                _tmpInterpolatorId = null
                            } else {
                                _tmpInterpolatorId = _stmt.getText(_columnIndexOfInterpolatorId)
                            }
                            // The config is rebuilt in the order of SceneConfigEntity's
                            // constructor, which matches columns 10 to 24.
                            val _tmpConfig: SceneConfigEntity =
                                SceneConfigEntity(
                                    _tmpAspectRatio,
                                    _tmpDividerColor,
                                    _tmpIsGradient,
                                    _tmpTime,
                                    _tmpDirection,
                                    _tmpLineSize,
                                    _tmpDuration,
                                    _tmpMatrix1,
                                    _tmpMatrix2,
                                    _tmpStageBefore,
                                    _tmpStageAfter,
                                    _tmpStageOverlay,
                                    _tmpBeforeCanvasColor,
                                    _tmpAfterCanvasColor,
                                    _tmpInterpolatorId,
                                )
                            // DiffProject's constructor takes config sixth, between resultFileName
                            // and songId, so its argument order differs from the table's column
                            // order.
                            _item =
                                DiffProject(_tmpId, _tmpImg1Path, _tmpImg2Path, _tmpModifyDate, _tmpResultFileName, _tmpConfig, _tmpSongId, _tmpName, _tmpAudioConfig, _tmpCodecConfig)
                            // Rows are appended in query order, which keeps the newest-first
                            // ordering.
                            _result.add(_item)
                        }
                        return _result
                    } finally {
                        _stmt.close()
                    }
                }
            },
        )
    }

    /**
     * Uses the same query and the same re-run trigger as getAll, but maps only the seven top-level
     * columns into DiffProjectSimple and skips every converter except the date one. It still emits
     * whenever any column of diffproject changes.
     */
    override fun getAllSimple(): Flow<List<DiffProjectSimple>> {
        // Same newest-first ordering as getAll; the whole row is selected even though only seven
        // columns are read below.
        val _sql: String = "SELECT * FROM diffproject ORDER by modifyDate DESC"
        return createFlow(
            __db,
            false,
            arrayOf<String>("diffproject"),
            object : Function1<SQLiteConnection, List<DiffProjectSimple>> {
                override fun invoke(_connection: SQLiteConnection): List<DiffProjectSimple> {
                    val _stmt: SQLiteStatement = _connection.prepare(_sql)
                    try {
                        // Only the seven needed columns are resolved; the other columns returned
                        // by SELECT * are never read.
                        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                        val _columnIndexOfImg1Path: Int = getColumnIndexOrThrow(_stmt, "img1Path")
                        val _columnIndexOfImg2Path: Int = getColumnIndexOrThrow(_stmt, "img2Path")
                        val _columnIndexOfModifyDate: Int = getColumnIndexOrThrow(_stmt, "modifyDate")
                        val _columnIndexOfResultFileName: Int = getColumnIndexOrThrow(_stmt, "resultFileName")
                        val _columnIndexOfSongId: Int = getColumnIndexOrThrow(_stmt, "songId")
                        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                        val _result: MutableList<DiffProjectSimple> = mutableListOf<DiffProjectSimple>()
                        while (_stmt.step()) {
                            val _item: DiffProjectSimple
                            val _tmpId: String
                            _tmpId = _stmt.getText(_columnIndexOfId)
                            val _tmpImg1Path: String?
                            if (_stmt.isNull(_columnIndexOfImg1Path)) {
                                _tmpImg1Path = null
                            } else {
                                _tmpImg1Path = _stmt.getText(_columnIndexOfImg1Path)
                            }
                            val _tmpImg2Path: String?
                            if (_stmt.isNull(_columnIndexOfImg2Path)) {
                                _tmpImg2Path = null
                            } else {
                                _tmpImg2Path = _stmt.getText(_columnIndexOfImg2Path)
                            }
                            // NULL dates reach longToDate as null, just as in getAll.
                            val _tmp: Long?
                            if (_stmt.isNull(_columnIndexOfModifyDate)) {
                                _tmp = null
                            } else {
                                _tmp = _stmt.getLong(_columnIndexOfModifyDate)
                            }
                            val _tmpModifyDate: Date?
                            _tmpModifyDate = __commonConverters.longToDate(_tmp)
                            val _tmpResultFileName: String?
                            if (_stmt.isNull(_columnIndexOfResultFileName)) {
                                _tmpResultFileName = null
                            } else {
                                _tmpResultFileName = _stmt.getText(_columnIndexOfResultFileName)
                            }
                            val _tmpSongId: String?
                            if (_stmt.isNull(_columnIndexOfSongId)) {
                                _tmpSongId = null
                            } else {
                                _tmpSongId = _stmt.getText(_columnIndexOfSongId)
                            }
                            val _tmpName: String
                            _tmpName = _stmt.getText(_columnIndexOfName)
                            // DiffProjectSimple takes its fields in the same order as the columns
                            // resolved above.
                            _item = DiffProjectSimple(_tmpId, _tmpImg1Path, _tmpImg2Path, _tmpModifyDate, _tmpResultFileName, _tmpSongId, _tmpName)
                            _result.add(_item)
                        }
                        // An empty table emits an empty list.
                        return _result
                    } finally {
                        _stmt.close()
                    }
                }
            },
        )
    }

    /**
     * Observes one project by id: the Flow emits the row at once and again after every change to
     * diffproject, including changes to other rows.
     */
    override fun getById(uid: String): Flow<DiffProject> {
        // The single placeholder takes uid; SQLite treats == the same as =.
        val _sql: String = "SELECT * FROM diffproject where id == ?"
        return createFlow(
            __db,
            false,
            arrayOf<String>("diffproject"),
            object : Function1<SQLiteConnection, DiffProject> {
                override fun invoke(_connection: SQLiteConnection): DiffProject {
                    val _stmt: SQLiteStatement = _connection.prepare(_sql)
                    try {
                        // Bound before the columns are resolved, so every re-run binds the same
                        // uid.
                        var _argIndex: Int = 1
                        _stmt.bindText(_argIndex, uid)
                        // Columns are resolved by name after binding; as in getAll, a missing
                        // column throws before any stepping.
                        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                        val _columnIndexOfImg1Path: Int = getColumnIndexOrThrow(_stmt, "img1Path")
                        val _columnIndexOfImg2Path: Int = getColumnIndexOrThrow(_stmt, "img2Path")
                        val _columnIndexOfModifyDate: Int = getColumnIndexOrThrow(_stmt, "modifyDate")
                        val _columnIndexOfResultFileName: Int = getColumnIndexOrThrow(_stmt, "resultFileName")
                        val _columnIndexOfSongId: Int = getColumnIndexOrThrow(_stmt, "songId")
                        val _columnIndexOfName: Int = getColumnIndexOrThrow(_stmt, "name")
                        val _columnIndexOfAudioConfig: Int = getColumnIndexOrThrow(_stmt, "audioConfig")
                        val _columnIndexOfCodecConfig: Int = getColumnIndexOrThrow(_stmt, "codecConfig")
                        val _columnIndexOfAspectRatio: Int = getColumnIndexOrThrow(_stmt, "aspectRatio")
                        val _columnIndexOfDividerColor: Int = getColumnIndexOrThrow(_stmt, "dividerColor")
                        val _columnIndexOfIsGradient: Int = getColumnIndexOrThrow(_stmt, "isGradient")
                        val _columnIndexOfTime: Int = getColumnIndexOrThrow(_stmt, "time")
                        val _columnIndexOfDirection: Int = getColumnIndexOrThrow(_stmt, "direction")
                        val _columnIndexOfLineSize: Int = getColumnIndexOrThrow(_stmt, "lineSize")
                        val _columnIndexOfDuration: Int = getColumnIndexOrThrow(_stmt, "duration")
                        val _columnIndexOfMatrix1: Int = getColumnIndexOrThrow(_stmt, "matrix1")
                        val _columnIndexOfMatrix2: Int = getColumnIndexOrThrow(_stmt, "matrix2")
                        val _columnIndexOfStageBefore: Int = getColumnIndexOrThrow(_stmt, "stageBefore")
                        val _columnIndexOfStageAfter: Int = getColumnIndexOrThrow(_stmt, "stageAfter")
                        val _columnIndexOfStageOverlay: Int = getColumnIndexOrThrow(_stmt, "stageOverlay")
                        val _columnIndexOfBeforeCanvasColor: Int = getColumnIndexOrThrow(_stmt, "beforeCanvasColor")
                        val _columnIndexOfAfterCanvasColor: Int = getColumnIndexOrThrow(_stmt, "afterCanvasColor")
                        val _columnIndexOfInterpolatorId: Int = getColumnIndexOrThrow(_stmt, "interpolatorId")
                        val _result: DiffProject
                        // Only the first matching row is read; any further rows with the same id
                        // would be ignored.
                        if (_stmt.step()) {
                            val _tmpId: String
                            _tmpId = _stmt.getText(_columnIndexOfId)
                            val _tmpImg1Path: String?
                            if (_stmt.isNull(_columnIndexOfImg1Path)) {
                                _tmpImg1Path = null
                            } else {
                                _tmpImg1Path = _stmt.getText(_columnIndexOfImg1Path)
                            }
                            val _tmpImg2Path: String?
                            if (_stmt.isNull(_columnIndexOfImg2Path)) {
                                _tmpImg2Path = null
                            } else {
                                _tmpImg2Path = _stmt.getText(_columnIndexOfImg2Path)
                            }
                            val _tmp: Long?
                            if (_stmt.isNull(_columnIndexOfModifyDate)) {
                                _tmp = null
                            } else {
                                _tmp = _stmt.getLong(_columnIndexOfModifyDate)
                            }
                            val _tmpModifyDate: Date?
                            _tmpModifyDate = __commonConverters.longToDate(_tmp)
                            val _tmpResultFileName: String?
                            if (_stmt.isNull(_columnIndexOfResultFileName)) {
                                _tmpResultFileName = null
                            } else {
                                _tmpResultFileName = _stmt.getText(_columnIndexOfResultFileName)
                            }
                            val _tmpSongId: String?
                            if (_stmt.isNull(_columnIndexOfSongId)) {
                                _tmpSongId = null
                            } else {
                                _tmpSongId = _stmt.getText(_columnIndexOfSongId)
                            }
                            val _tmpName: String
                            _tmpName = _stmt.getText(_columnIndexOfName)
                            val _tmpAudioConfig: AudioConfig
                            val _tmp_1: String
                            _tmp_1 = _stmt.getText(_columnIndexOfAudioConfig)
                            _tmpAudioConfig = __commonConverters.stringToAudioConfig(_tmp_1)
                            val _tmpCodecConfig: CodecConfig
                            val _tmp_2: String
                            _tmp_2 = _stmt.getText(_columnIndexOfCodecConfig)
                            _tmpCodecConfig = __commonConverters.stringToCodecConfig(_tmp_2)
                            val _tmpAspectRatio: AspectRationModel
                            val _tmp_3: String?
                            if (_stmt.isNull(_columnIndexOfAspectRatio)) {
                                _tmp_3 = null
                            } else {
                                _tmp_3 = _stmt.getText(_columnIndexOfAspectRatio)
                            }
                            _tmpAspectRatio = __sidlyConverters.stringToAspect(_tmp_3)
                            val _tmpDividerColor: Int
                            _tmpDividerColor = _stmt.getLong(_columnIndexOfDividerColor).toInt()
                            val _tmpIsGradient: Boolean
                            val _tmp_4: Int
                            _tmp_4 = _stmt.getLong(_columnIndexOfIsGradient).toInt()
                            _tmpIsGradient = _tmp_4 != 0
                            val _tmpTime: Float
                            _tmpTime = _stmt.getDouble(_columnIndexOfTime).toFloat()
                            val _tmpDirection: AnimDirection
                            val _tmp_5: Int
                            _tmp_5 = _stmt.getLong(_columnIndexOfDirection).toInt()
                            _tmpDirection = __sidlyConverters.intToDirection(_tmp_5)
                            val _tmpLineSize: Float
                            _tmpLineSize = _stmt.getDouble(_columnIndexOfLineSize).toFloat()
                            val _tmpDuration: Float
                            _tmpDuration = _stmt.getDouble(_columnIndexOfDuration).toFloat()
                            val _tmpMatrix1: MatrixConfig
                            val _tmp_6: String?
                            if (_stmt.isNull(_columnIndexOfMatrix1)) {
                                _tmp_6 = null
                            } else {
                                _tmp_6 = _stmt.getText(_columnIndexOfMatrix1)
                            }
                            _tmpMatrix1 = __commonConverters.stringToMatrixConfig(_tmp_6)
                            val _tmpMatrix2: MatrixConfig
                            val _tmp_7: String?
                            if (_stmt.isNull(_columnIndexOfMatrix2)) {
                                _tmp_7 = null
                            } else {
                                _tmp_7 = _stmt.getText(_columnIndexOfMatrix2)
                            }
                            _tmpMatrix2 = __commonConverters.stringToMatrixConfig(_tmp_7)
                            val _tmpStageBefore: Stage
                            val _tmp_8: String?
                            if (_stmt.isNull(_columnIndexOfStageBefore)) {
                                _tmp_8 = null
                            } else {
                                _tmp_8 = _stmt.getText(_columnIndexOfStageBefore)
                            }
                            _tmpStageBefore = __commonConverters.stringToStage(_tmp_8)
                            val _tmpStageAfter: Stage
                            val _tmp_9: String?
                            if (_stmt.isNull(_columnIndexOfStageAfter)) {
                                _tmp_9 = null
                            } else {
                                _tmp_9 = _stmt.getText(_columnIndexOfStageAfter)
                            }
                            _tmpStageAfter = __commonConverters.stringToStage(_tmp_9)
                            val _tmpStageOverlay: Stage
                            val _tmp_10: String?
                            if (_stmt.isNull(_columnIndexOfStageOverlay)) {
                                _tmp_10 = null
                            } else {
                                _tmp_10 = _stmt.getText(_columnIndexOfStageOverlay)
                            }
                            _tmpStageOverlay = __commonConverters.stringToStage(_tmp_10)
                            val _tmpBeforeCanvasColor: GradientColor
                            val _tmp_11: String?
                            if (_stmt.isNull(_columnIndexOfBeforeCanvasColor)) {
                                _tmp_11 = null
                            } else {
                                _tmp_11 = _stmt.getText(_columnIndexOfBeforeCanvasColor)
                            }
                            _tmpBeforeCanvasColor = __commonConverters.stringToGradientColor(_tmp_11)
                            val _tmpAfterCanvasColor: GradientColor
                            val _tmp_12: String?
                            if (_stmt.isNull(_columnIndexOfAfterCanvasColor)) {
                                _tmp_12 = null
                            } else {
                                _tmp_12 = _stmt.getText(_columnIndexOfAfterCanvasColor)
                            }
                            _tmpAfterCanvasColor = __commonConverters.stringToGradientColor(_tmp_12)
                            val _tmpInterpolatorId: String?
                            if (_stmt.isNull(_columnIndexOfInterpolatorId)) {
                                _tmpInterpolatorId = null
                            } else {
                                _tmpInterpolatorId = _stmt.getText(_columnIndexOfInterpolatorId)
                            }
                            val _tmpConfig: SceneConfigEntity =
                                SceneConfigEntity(
                                    _tmpAspectRatio,
                                    _tmpDividerColor,
                                    _tmpIsGradient,
                                    _tmpTime,
                                    _tmpDirection,
                                    _tmpLineSize,
                                    _tmpDuration,
                                    _tmpMatrix1,
                                    _tmpMatrix2,
                                    _tmpStageBefore,
                                    _tmpStageAfter,
                                    _tmpStageOverlay,
                                    _tmpBeforeCanvasColor,
                                    _tmpAfterCanvasColor,
                                    _tmpInterpolatorId,
                                )
                            // Same constructor order as in getAll, with config sixth.
                            _result =
                                DiffProject(_tmpId, _tmpImg1Path, _tmpImg2Path, _tmpModifyDate, _tmpResultFileName, _tmpConfig, _tmpSongId, _tmpName, _tmpAudioConfig, _tmpCodecConfig)
                        } else {
                            // When no row has this id, error throws IllegalStateException through
                            // the Flow. This happens whether the row is absent at first collection
                            // or is deleted while being observed, so collectors must handle that
                            // exception.
                            error("The query result was empty, but expected a single row to return a NON-NULL object of type 'com.garlero.sidly.`data`.DiffProject'.")
                        }
                        return _result
                    } finally {
                        _stmt.close()
                    }
                }
            },
        )
    }

    /**
     * Deletes by id with its own statement inside a write transaction; an unknown id deletes
     * nothing and throws nothing.
     */
    override fun deleteById(uid: String) {
        val _sql: String = "DELETE FROM diffproject where id == ?"
        performBlocking(
            __db,
            false,
            true,
            object : Function1<SQLiteConnection, Unit> {
                override fun invoke(_connection: SQLiteConnection): Unit {
                    val _stmt: SQLiteStatement = _connection.prepare(_sql)
                    try {
                        var _argIndex: Int = 1
                        _stmt.bindText(_argIndex, uid)
                        // step() runs the DELETE; its return value is not needed because a DELETE
                        // yields no rows.
                        _stmt.step()
                    } finally {
                        // Closed in finally so the statement is released even when the DELETE
                        // fails.
                        _stmt.close()
                    }
                }
            },
        )
    }

    /**
     * Changes only the name column of the row with this id, leaving modifyDate and every other
     * column as they were.
     */
    override fun rename(
        uid: String,
        name: String,
    ) {
        val _sql: String = "UPDATE diffproject SET name =? where id == ?"
        performBlocking(
            __db,
            false,
            true,
            object : Function1<SQLiteConnection, Unit> {
                override fun invoke(_connection: SQLiteConnection): Unit {
                    val _stmt: SQLiteStatement = _connection.prepare(_sql)
                    try {
                        // Placeholders bind in SQL order: name at 1 for SET and uid at 2 for
                        // WHERE. Swapped, the statement would look up the name as an id.
                        var _argIndex: Int = 1
                        _stmt.bindText(_argIndex, name)
                        _argIndex = 2
                        _stmt.bindText(_argIndex, uid)
                        // A missing id updates zero rows without error; a change that does land
                        // invalidates diffproject and makes the read Flows emit again.
                        _stmt.step()
                    } finally {
                        _stmt.close()
                    }
                }
            },
        )
    }

    /**
     * getRequiredConverters names the converter classes this DAO looks up through
     * __db.getTypeConverter; the database must hold an instance of each, or the lazy fields throw
     * on first use.
     */
    public companion object {
        public fun getRequiredConverters(): List<KClass<*>> =
            listOf(
                CommonConverters::class,
                SidlyConverters::class,
            )
    }
}
