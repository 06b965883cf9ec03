/*
 * Implements StickerDao on a Room database. It stores stickers, sticker categories and
 * starred-category marks through adapters built once, and reads them back either once through
 * suspending calls or as Flows that run their query again when the tables they watch change.
 * Writes run on a writable connection inside a transaction, and one-shot reads run read-only
 * outside one. The category listing pairs each category with its starred mark: it collects the
 * category ids, looks them up in StarredStickerCategory through a private helper, then maps the
 * rows in a second pass. Every query looks up its column indices by name before stepping through
 * rows, and closes its statement in a finally block.
 */
package com.garlero.staticsticker.data.db

import androidx.collection.LongSparseArray
import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchLongSparseArray
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.garlero.staticsticker.data.db.model.sticker.StarredStickerCategory
import com.garlero.staticsticker.data.db.model.sticker.StickerCategoryDbEntity
import com.garlero.staticsticker.data.db.model.sticker.StickerCategoryWithFavouriteMarker
import com.garlero.staticsticker.data.db.model.sticker.StickerDbEntity

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class StickerDao_Impl(
  __db: RoomDatabase,
) : StickerDao {
  /**
   * The database every method runs against: performSuspending and createFlow use it to get a
   * connection, and the Flows use it to learn when their tables change.
   */
  private val __db: RoomDatabase

  /**
   * Built once in init and reused by every insert call; the adapter prepares its query and binds
   * each entity in turn.
   */
  private val __insertAdapterOfStickerDbEntity: EntityInsertAdapter<StickerDbEntity>

  private val __insertAdapterOfStickerCategoryDbEntity: EntityInsertAdapter<StickerCategoryDbEntity>

  private val __insertAdapterOfStarredStickerCategory: EntityInsertAdapter<StarredStickerCategory>

  /**
   * Matches rows on id alone, so only the id of the entity passed in affects which row is deleted.
   */
  private val __deleteAdapterOfStarredStickerCategory: EntityDeleteOrUpdateAdapter<StarredStickerCategory>
  init {
    this.__db = __db
    this.__insertAdapterOfStickerDbEntity = object : EntityInsertAdapter<StickerDbEntity>() {
      // With INSERT OR REPLACE, a conflict on a unique or primary key deletes the old row and
      // inserts the new one. Re-inserting a sticker therefore overwrites all six columns instead
      // of failing.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `StickerDbEntity` (`id`,`categoryId`,`imageUrl`,`thumbnailImageUrl`,`updatedAt`,`position`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StickerDbEntity) {
        // Bind positions 1 to 6 must follow the column order in the query string; changing only
        // one side would store values in the wrong columns.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.categoryId.toLong())
        statement.bindText(3, entity.imageUrl)
        statement.bindText(4, entity.thumbnailImageUrl)
        statement.bindLong(5, entity.updatedAt)
        statement.bindLong(6, entity.position.toLong())
      }
    }
    this.__insertAdapterOfStickerCategoryDbEntity = object : EntityInsertAdapter<StickerCategoryDbEntity>() {
      // Same replace rule as stickers: a category arriving again overwrites its stored row,
      // including position and timestamps.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `StickerCategoryDbEntity` (`id`,`title`,`imageUrl`,`thumbnailImageUrl`,`paid`,`position`,`previewUrl`,`backgroundUrl`,`updatedAt`,`createdAt`) VALUES (?,?,?,?,?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: StickerCategoryDbEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindText(2, entity.title)
        statement.bindText(3, entity.imageUrl)
        statement.bindText(4, entity.thumbnailImageUrl)
        // The Boolean is stored as integer 1 or 0, and every reader below turns any non-zero value
        // back into true, so the flag survives a round trip.
        val _tmp: Int = if (entity.paid) 1 else 0
        statement.bindLong(5, _tmp.toLong())
        statement.bindLong(6, entity.position.toLong())
        statement.bindText(7, entity.previewUrl)
        statement.bindText(8, entity.backgroundUrl)
        statement.bindLong(9, entity.updatedAt)
        statement.bindLong(10, entity.createdAt)
      }
    }
    this.__insertAdapterOfStarredStickerCategory = object : EntityInsertAdapter<StarredStickerCategory>() {
      // Starring an id that is already starred replaces its row instead of throwing, so repeated
      // calls leave one row per id.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `StarredStickerCategory` (`id`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: StarredStickerCategory) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
    this.__deleteAdapterOfStarredStickerCategory = object : EntityDeleteOrUpdateAdapter<StarredStickerCategory>() {
      // Deleting an id that has no row affects zero rows and raises no error.
      protected override fun createQuery(): String = "DELETE FROM `StarredStickerCategory` WHERE `id` = ?"

      protected override fun bind(statement: SQLiteStatement, entity: StarredStickerCategory) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, so if one insert throws, the
   * whole list is rolled back. An empty list writes nothing.
   */
  public override suspend fun insertAllStickers(stickers: List<StickerDbEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStickerDbEntity.insert(_connection, stickers)
  }

  public override suspend fun insertAllStickerCategories(stickerCategories: List<StickerCategoryDbEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStickerCategoryDbEntity.insert(_connection, stickerCategories)
  }

  /**
   * Runs in its own write transaction; the new row makes getAllStickerCategories emit again.
   */
  public override suspend fun insertStarredStickerCategory(starredStickerCategory: StarredStickerCategory): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfStarredStickerCategory.insert(_connection, starredStickerCategory)
  }

  /**
   * Removing the row also makes getAllStickerCategories emit again, with a null mark for this
   * category.
   */
  public override suspend fun deleteStarredStickerCategory(starredStickerCategory: StarredStickerCategory): Unit = performSuspending(__db, false, true) { _connection ->
    __deleteAdapterOfStarredStickerCategory.handle(_connection, starredStickerCategory)
  }

  /**
   * The block runs when the Flow is collected and again whenever StickerDbEntity changes, emitting
   * a new list each time. The query has no ORDER BY, so the list follows SQLite's row order, not
   * the position column.
   */
  public override fun getStickersForCategory(categoryId: Int): Flow<List<StickerDbEntity>> {
    val _sql: String = "SELECT * FROM StickerDbEntity where categoryId = ?"
    return createFlow(__db, false, arrayOf("StickerDbEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        // SQLite bind indices start at 1.
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, categoryId.toLong())
        // Indices are looked up by name once, before stepping. getColumnIndexOrThrow throws if a
        // column is missing, so a mismatched schema fails here instead of reading the wrong
        // column.
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailImageUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailImageUrl")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: MutableList<StickerDbEntity> = mutableListOf()
        // step returns false after the last row, so a category with no stickers yields an empty
        // list, not null.
        while (_stmt.step()) {
          val _item: StickerDbEntity
          val _tmpId: Int
          // Integer columns are read as Long and narrowed with toInt, which keeps only the low 32
          // bits of a value outside the Int range.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailImageUrl: String
          _tmpThumbnailImageUrl = _stmt.getText(_columnIndexOfThumbnailImageUrl)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item = StickerDbEntity(_tmpId,_tmpCategoryId,_tmpImageUrl,_tmpThumbnailImageUrl,_tmpUpdatedAt,_tmpPosition)
          _result.add(_item)
        }
        _result
      } finally {
        // Closing in finally releases the prepared statement even when binding or mapping throws.
        _stmt.close()
      }
    }
  }

  public override fun getStickerById(id: Int): Flow<StickerDbEntity?> {
    // With limit 1 and a single step, the Flow emits the matching sticker or null. It emits again
    // after any change to StickerDbEntity, even one to other rows.
    val _sql: String = "SELECT * FROM StickerDbEntity where id = ? limit 1"
    return createFlow(__db, false, arrayOf("StickerDbEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailImageUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailImageUrl")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: StickerDbEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailImageUrl: String
          _tmpThumbnailImageUrl = _stmt.getText(_columnIndexOfThumbnailImageUrl)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _result = StickerDbEntity(_tmpId,_tmpCategoryId,_tmpImageUrl,_tmpThumbnailImageUrl,_tmpUpdatedAt,_tmpPosition)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * One-shot read. The builder adds one placeholder per id. For example, ids [4, 9, 4] give "in
   * (?,?,?)" bound to 4, 9, 4, and because IN matches each row once, the result holds stickers 4
   * and 9 once each, in SQLite's order rather than the list's. Ids with no row simply add nothing.
   */
  public override suspend fun getStickersByIds(ids: List<Int>): List<StickerDbEntity> {
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT * FROM StickerDbEntity where id in (")
    val _inputSize: Int = ids.size
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    // The flags ask for a read-only connection with no transaction.
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Values are bound in list order, so the i-th id fills the i-th placeholder.
        for (_item: Int in ids) {
          _stmt.bindLong(_argIndex, _item.toLong())
          _argIndex++
        }
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailImageUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailImageUrl")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: MutableList<StickerDbEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item_1: StickerDbEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailImageUrl: String
          _tmpThumbnailImageUrl = _stmt.getText(_columnIndexOfThumbnailImageUrl)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item_1 = StickerDbEntity(_tmpId,_tmpCategoryId,_tmpImageUrl,_tmpThumbnailImageUrl,_tmpUpdatedAt,_tmpPosition)
          _result.add(_item_1)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Matches the exact imageUrl text. If several stickers share that text, limit 1 with no ORDER BY
   * returns one of them without a defined choice.
   */
  public override fun getStickerByPath(imageUrl: String): Flow<StickerDbEntity?> {
    val _sql: String = "SELECT * FROM StickerDbEntity where imageUrl = ? limit 1"
    return createFlow(__db, false, arrayOf("StickerDbEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindText(_argIndex, imageUrl)
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailImageUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailImageUrl")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: StickerDbEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailImageUrl: String
          _tmpThumbnailImageUrl = _stmt.getText(_columnIndexOfThumbnailImageUrl)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _result = StickerDbEntity(_tmpId,_tmpCategoryId,_tmpImageUrl,_tmpThumbnailImageUrl,_tmpUpdatedAt,_tmpPosition)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The true flag runs both queries, the categories and their starred ids, in one transaction so
   * they see the same data. The Flow watches both tables, so starring or unstarring a category
   * sends the whole list again.
   */
  public override fun getAllStickerCategories(): Flow<List<StickerCategoryWithFavouriteMarker>> {
    val _sql: String = "SELECT * FROM StickerCategoryDbEntity"
    return createFlow(__db, true, arrayOf("StarredStickerCategory", "StickerCategoryDbEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailImageUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailImageUrl")
        val _columnIndexOfPaid: Int = getColumnIndexOrThrow(_stmt, "paid")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "previewUrl")
        val _columnIndexOfBackgroundUrl: Int = getColumnIndexOrThrow(_stmt, "backgroundUrl")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        // Keyed by category id. Every id starts with a null value, and the helper replaces the
        // value for each starred id. One entry is kept per key.
        val _collectionStarredMark: LongSparseArray<StarredStickerCategory?> = LongSparseArray<StarredStickerCategory?>()
        // The first pass only collects ids; no entity is built yet.
        while (_stmt.step()) {
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          _collectionStarredMark.put(_tmpKey, null)
        }
        // reset rewinds the statement so the second loop reads the same rows from the start.
        // Without it, step would return false at once and the result would be empty.
        _stmt.reset()
        // Must run after every id is in the map and before the second pass reads marks from it.
        fetchStarredStickerCategoryRelationship(_connection, _collectionStarredMark)
        val _result: MutableList<StickerCategoryWithFavouriteMarker> = mutableListOf()
        while (_stmt.step()) {
          val _item: StickerCategoryWithFavouriteMarker
          val _tmpCategory: StickerCategoryDbEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailImageUrl: String
          _tmpThumbnailImageUrl = _stmt.getText(_columnIndexOfThumbnailImageUrl)
          val _tmpPaid: Boolean
          val _tmp: Int
          // The paid column is read as an integer; any non-zero value becomes true.
          _tmp = _stmt.getLong(_columnIndexOfPaid).toInt()
          _tmpPaid = _tmp != 0
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpPreviewUrl: String
          _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
          val _tmpBackgroundUrl: String
          _tmpBackgroundUrl = _stmt.getText(_columnIndexOfBackgroundUrl)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _tmpCategory = StickerCategoryDbEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpThumbnailImageUrl,_tmpPaid,_tmpPosition,_tmpPreviewUrl,_tmpBackgroundUrl,_tmpUpdatedAt,_tmpCreatedAt)
          val _tmpStarredMark: StarredStickerCategory?
          val _tmpKey_1: Long
          // The key is read again from the current row, and get returns the mark the helper
          // stored, or null. For example, categories 3, 5 and 7 with starred rows 5 and 9 give the
          // map {3: null, 5: mark, 7: null}. So 5 is paired with its mark, 3 and 7 get null, and 9
          // never appears.
          _tmpKey_1 = _stmt.getLong(_columnIndexOfId)
          _tmpStarredMark = _collectionStarredMark.get(_tmpKey_1)
          _item = StickerCategoryWithFavouriteMarker(_tmpCategory,_tmpStarredMark)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns a list of at most one category: whichever row SQLite yields first, since there is no
   * ordering. An empty table gives an empty list.
   */
  public override suspend fun getOneStickerCategory(): List<StickerCategoryDbEntity> {
    val _sql: String = "SELECT * FROM StickerCategoryDbEntity limit 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailImageUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailImageUrl")
        val _columnIndexOfPaid: Int = getColumnIndexOrThrow(_stmt, "paid")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "previewUrl")
        val _columnIndexOfBackgroundUrl: Int = getColumnIndexOrThrow(_stmt, "backgroundUrl")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: MutableList<StickerCategoryDbEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StickerCategoryDbEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailImageUrl: String
          _tmpThumbnailImageUrl = _stmt.getText(_columnIndexOfThumbnailImageUrl)
          val _tmpPaid: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPaid).toInt()
          _tmpPaid = _tmp != 0
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpPreviewUrl: String
          _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
          val _tmpBackgroundUrl: String
          _tmpBackgroundUrl = _stmt.getText(_columnIndexOfBackgroundUrl)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _item = StickerCategoryDbEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpThumbnailImageUrl,_tmpPaid,_tmpPosition,_tmpPreviewUrl,_tmpBackgroundUrl,_tmpUpdatedAt,_tmpCreatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The SQL has no limit, but only the first row is stepped and mapped. The Flow emits null when
   * no category has this id, and it reacts only to changes in StickerCategoryDbEntity.
   */
  public override fun getStickerCategory(categoryId: Int): Flow<StickerCategoryDbEntity?> {
    val _sql: String = "SELECT * FROM StickerCategoryDbEntity where id = ?"
    return createFlow(__db, false, arrayOf("StickerCategoryDbEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, categoryId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailImageUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailImageUrl")
        val _columnIndexOfPaid: Int = getColumnIndexOrThrow(_stmt, "paid")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "previewUrl")
        val _columnIndexOfBackgroundUrl: Int = getColumnIndexOrThrow(_stmt, "backgroundUrl")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _result: StickerCategoryDbEntity?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailImageUrl: String
          _tmpThumbnailImageUrl = _stmt.getText(_columnIndexOfThumbnailImageUrl)
          val _tmpPaid: Boolean
          val _tmp: Int
          _tmp = _stmt.getLong(_columnIndexOfPaid).toInt()
          _tmpPaid = _tmp != 0
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          val _tmpPreviewUrl: String
          _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
          val _tmpBackgroundUrl: String
          _tmpBackgroundUrl = _stmt.getText(_columnIndexOfBackgroundUrl)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          _result = StickerCategoryDbEntity(_tmpId,_tmpTitle,_tmpImageUrl,_tmpThumbnailImageUrl,_tmpPaid,_tmpPosition,_tmpPreviewUrl,_tmpBackgroundUrl,_tmpUpdatedAt,_tmpCreatedAt)
        } else {
          _result = null
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Returns at most one sticker for the category, chosen without ordering, or an empty list if the
   * category has none.
   */
  public override suspend fun getOneStickerForCategory(categoryId: Int): List<StickerDbEntity> {
    val _sql: String = "SELECT * FROM StickerDbEntity where categoryId = ? limit 1"
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, categoryId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
        val _columnIndexOfThumbnailImageUrl: Int = getColumnIndexOrThrow(_stmt, "thumbnailImageUrl")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
        val _result: MutableList<StickerDbEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: StickerDbEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpImageUrl: String
          _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
          val _tmpThumbnailImageUrl: String
          _tmpThumbnailImageUrl = _stmt.getText(_columnIndexOfThumbnailImageUrl)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpPosition: Int
          _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
          _item = StickerDbEntity(_tmpId,_tmpCategoryId,_tmpImageUrl,_tmpThumbnailImageUrl,_tmpUpdatedAt,_tmpPosition)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills the given map in place. Each key found in StarredStickerCategory gets a
   * StarredStickerCategory with that id, and keys not found keep null. The caller must put every
   * key in first, because only keys already in the map are queried and updated. It uses the
   * caller's connection, so it runs inside the caller's transaction.
   */
  private fun fetchStarredStickerCategoryRelationship(_connection: SQLiteConnection, _map: LongSparseArray<StarredStickerCategory?>) {
    // No category ids means nothing to look up, so the query is skipped.
    if (_map.isEmpty()) {
      return
    }
    // Large key sets are fetched in chunks to stay within SQLite's bound-variable limit
    if (_map.size() > 999) {
      // Each chunk passed back in holds at most 999 keys, so it takes the direct query path below.
      // With false as the flag, each chunk's results are copied back into _map.
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        fetchStarredStickerCategoryRelationship(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id` FROM `StarredStickerCategory` WHERE `id` IN (")
    // One placeholder per key: keys {3, 5, 7} give IN (?,?,?).
    val _inputSize: Int = _map.size()
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // keyAt walks the keys in ascending order, and each key fills the next placeholder.
    for (_mapIndex in 0 until _map.size()) {
      val _item: Long = _map.keyAt(_mapIndex)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // getColumnIndex returns -1 instead of throwing. If id is missing, the early return leaves
      // every mark null, and the finally block still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // The query selects only id, so column 0 holds the id used to build the entity.
      val _columnIndexOfId: Int = 0
      while (_stmt.step()) {
        val _tmpKey: Long
        _tmpKey = _stmt.getLong(_itemKeyIndex)
        // Only keys that were asked for are updated, so the map's key set never grows.
        if (_map.containsKey(_tmpKey)) {
          val _item_1: StarredStickerCategory
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          _item_1 = StarredStickerCategory(_tmpId)
          _map.put(_tmpKey, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * Returns an empty list: every column here is stored as an integer or text, so this DAO
     * declares no type converter classes.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
