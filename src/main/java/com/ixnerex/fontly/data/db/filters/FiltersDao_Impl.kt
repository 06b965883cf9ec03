/*
 * Implements FiltersDao on a Room database. Three upsert adapters write filter rows, category rows
 * and downloaded-filter ids. The readers turn FilterDbEntity and FilterCategoryDbEntity rows back
 * into objects. Readers that return FilterWithFile step through their query twice on one
 * statement. The first pass gathers every filter id into a LongSparseArray; a private helper then
 * fills that map with matching DownloadedFilter rows, and the second pass pairs each filter with
 * its entry or null. Flow readers re-run their query when the tables they name change, while
 * suspend readers run once. The database and the three adapters built in init are the only state
 * the methods share.
 */
package com.ixnerex.fontly.data.db.filters

import androidx.collection.LongSparseArray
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
import kotlinx.coroutines.flow.Flow
import kotlin.reflect.KClass

@Suppress("UNCHECKED_CAST")
public class FiltersDao_Impl(
  __db: RoomDatabase,
) : FiltersDao {
  /**
   * The database that every insert, one-shot query and observed Flow in this class runs against;
   * it is handed to performSuspending and createFlow, which supply the connection.
   */
  private val __db: RoomDatabase

  /**
   * Upserts filter rows. Because the statement is INSERT OR REPLACE, a row that conflicts with an
   * existing one replaces it instead of failing the insert.
   */
  private val __insertAdapterOfFilterDbEntity: EntityInsertAdapter<FilterDbEntity>

  private val __insertAdapterOfFilterCategoryDbEntity: EntityInsertAdapter<FilterCategoryDbEntity>

  private val __insertAdapterOfDownloadedFilter: EntityInsertAdapter<DownloadedFilter>
  /**
   * The constructor parameter shadows the field, so the field is set through this. All three
   * adapters must exist before any DAO method runs, because every insert method uses one of them.
   */
  init {
    this.__db = __db
    this.__insertAdapterOfFilterDbEntity = object : EntityInsertAdapter<FilterDbEntity>() {
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FilterDbEntity` (`id`,`createdAt`,`fileAndroidUrl`,`title`,`updatedAt`,`categoryId`) VALUES (?,?,?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FilterDbEntity) {
        // Bind positions are 1-based and must follow the column order written in createQuery. Int
        // ids are widened to Long because bindLong takes 64-bit values.
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.createdAt)
        statement.bindText(3, entity.fileAndroidUrl)
        statement.bindText(4, entity.title)
        statement.bindLong(5, entity.updatedAt)
        statement.bindLong(6, entity.categoryId.toLong())
      }
    }
    this.__insertAdapterOfFilterCategoryDbEntity = object : EntityInsertAdapter<FilterCategoryDbEntity>() {
      // Categories carry no file URL; only these four columns are written, in the order the bind
      // positions below assume.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `FilterCategoryDbEntity` (`id`,`createdAt`,`title`,`updatedAt`) VALUES (?,?,?,?)"

      protected override fun bind(statement: SQLiteStatement, entity: FilterCategoryDbEntity) {
        statement.bindLong(1, entity.id.toLong())
        statement.bindLong(2, entity.createdAt)
        statement.bindText(3, entity.title)
        statement.bindLong(4, entity.updatedAt)
      }
    }
    this.__insertAdapterOfDownloadedFilter = object : EntityInsertAdapter<DownloadedFilter>() {
      // Only the id is stored. The FilterWithFile readers attach a DownloadedFilter to a filter
      // exactly when a row with that filter's id exists here, and null otherwise.
      protected override fun createQuery(): String = "INSERT OR REPLACE INTO `DownloadedFilter` (`id`) VALUES (?)"

      protected override fun bind(statement: SQLiteStatement, entity: DownloadedFilter) {
        statement.bindLong(1, entity.id.toLong())
      }
    }
  }

  /**
   * The flags ask for a writable connection inside a transaction, so the whole list is written as
   * one unit; an empty list writes nothing.
   */
  public override suspend fun insertAllFilters(filters: List<FilterDbEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFilterDbEntity.insert(_connection, filters)
  }

  /**
   * The parameter is named filters but holds categories. The write uses the same writable,
   * transactional call as insertAllFilters.
   */
  public override suspend fun insertAllCategories(filters: List<FilterCategoryDbEntity>): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfFilterCategoryDbEntity.insert(_connection, filters)
  }

  /**
   * Writes one id. Inserting an id that is already present goes through the same INSERT OR REPLACE
   * path, so no duplicate row results.
   */
  public override suspend fun insertDownloadedFilter(downloadedFilter: DownloadedFilter): Unit = performSuspending(__db, false, true) { _connection ->
    __insertAdapterOfDownloadedFilter.insert(_connection, downloadedFilter)
  }

  /**
   * The Flow watches both DownloadedFilter and FilterDbEntity, so inserting a downloaded id
   * re-emits the list with the new pairing. Each emission re-runs the whole block inside a
   * transaction, so both passes see the same data.
   */
  public override fun getAllFilters(): Flow<List<FilterWithFile>> {
    val _sql: String = "SELECT * FROM FilterDbEntity"
    return createFlow(__db, true, arrayOf("DownloadedFilter", "FilterDbEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfFileAndroidUrl: Int = getColumnIndexOrThrow(_stmt, "fileAndroidUrl")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        // Keys are filter ids and values start as null placeholders; the relationship helper
        // overwrites only the keys it finds in DownloadedFilter.
        val _collectionDownloadedFilter: LongSparseArray<DownloadedFilter?> =
            LongSparseArray<DownloadedFilter?>()
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          _collectionDownloadedFilter.put(_key, null)
        }
        // Rewinds the statement so the second loop reads the same rows again. Without the reset,
        // step would return false at once and the result would be empty.
        _stmt.reset()
        // Must run after the map holds every id and before the rows are built, because the second
        // loop only reads from the map.
        __fetchRelationshipDownloadedFilterAscomIxnerexFontlyDataDbFiltersDownloadedFilter(_connection, _collectionDownloadedFilter)
        val _result: MutableList<FilterWithFile> = mutableListOf()
        while (_stmt.step()) {
          val _item: FilterWithFile
          val _tmpId: Int
          // The id is stored as a 64-bit integer and narrowed to Int, the type FilterDbEntity
          // takes.
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpFileAndroidUrl: String
          _tmpFileAndroidUrl = _stmt.getText(_columnIndexOfFileAndroidUrl)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpFilterDbEntity: FilterDbEntity
          _tmpFilterDbEntity = FilterDbEntity(_tmpId,_tmpCreatedAt,_tmpFileAndroidUrl,_tmpTitle,_tmpUpdatedAt,_tmpCategoryId)
          val _tmpDownloadedFilter: DownloadedFilter?
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          // Example: rows with ids 3 and 7, with DownloadedFilter holding only 7. The map becomes
          // {3: null, 7: DownloadedFilter(7)}, so the result is [(filter 3, null), (filter 7,
          // DownloadedFilter(7))].
          _tmpDownloadedFilter = _collectionDownloadedFilter.get(_tmpKey)
          _item = FilterWithFile(_tmpFilterDbEntity,_tmpDownloadedFilter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Builds the same result as getAllFilters, but once, in a read-only transaction, with no change
   * observation; callers get a snapshot list.
   */
  public override suspend fun getAllFiltersSync(): List<FilterWithFile> {
    val _sql: String = "SELECT * FROM FilterDbEntity"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfFileAndroidUrl: Int = getColumnIndexOrThrow(_stmt, "fileAndroidUrl")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _collectionDownloadedFilter: LongSparseArray<DownloadedFilter?> =
            LongSparseArray<DownloadedFilter?>()
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          _collectionDownloadedFilter.put(_key, null)
        }
        _stmt.reset()
        __fetchRelationshipDownloadedFilterAscomIxnerexFontlyDataDbFiltersDownloadedFilter(_connection, _collectionDownloadedFilter)
        val _result: MutableList<FilterWithFile> = mutableListOf()
        while (_stmt.step()) {
          val _item: FilterWithFile
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpFileAndroidUrl: String
          _tmpFileAndroidUrl = _stmt.getText(_columnIndexOfFileAndroidUrl)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpFilterDbEntity: FilterDbEntity
          _tmpFilterDbEntity = FilterDbEntity(_tmpId,_tmpCreatedAt,_tmpFileAndroidUrl,_tmpTitle,_tmpUpdatedAt,_tmpCategoryId)
          val _tmpDownloadedFilter: DownloadedFilter?
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          _tmpDownloadedFilter = _collectionDownloadedFilter.get(_tmpKey)
          _item = FilterWithFile(_tmpFilterDbEntity,_tmpDownloadedFilter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Uses the same two-pass pairing, narrowed to rows whose id equals the argument.
   */
  public override suspend fun getFilterById(id: Int): FilterWithFile? {
    val _sql: String = "SELECT * FROM FilterDbEntity where id = ?"
    return performSuspending(__db, true, true) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        _stmt.bindLong(_argIndex, id.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfFileAndroidUrl: Int = getColumnIndexOrThrow(_stmt, "fileAndroidUrl")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _collectionDownloadedFilter: LongSparseArray<DownloadedFilter?> =
            LongSparseArray<DownloadedFilter?>()
        // When no row matches, the map stays empty; the helper then returns at its empty check,
        // and the method returns null.
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          _collectionDownloadedFilter.put(_key, null)
        }
        _stmt.reset()
        __fetchRelationshipDownloadedFilterAscomIxnerexFontlyDataDbFiltersDownloadedFilter(_connection, _collectionDownloadedFilter)
        val _result: FilterWithFile?
        if (_stmt.step()) {
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpFileAndroidUrl: String
          _tmpFileAndroidUrl = _stmt.getText(_columnIndexOfFileAndroidUrl)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpFilterDbEntity: FilterDbEntity
          _tmpFilterDbEntity = FilterDbEntity(_tmpId,_tmpCreatedAt,_tmpFileAndroidUrl,_tmpTitle,_tmpUpdatedAt,_tmpCategoryId)
          val _tmpDownloadedFilter: DownloadedFilter?
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          _tmpDownloadedFilter = _collectionDownloadedFilter.get(_tmpKey)
          _result = FilterWithFile(_tmpFilterDbEntity,_tmpDownloadedFilter)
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
   * Category rows have no relation to attach, so one pass is enough and no transaction is
   * requested. The Flow re-emits only when FilterCategoryDbEntity changes.
   */
  public override fun getAllCategories(): Flow<List<FilterCategoryDbEntity>> {
    val _sql: String = "SELECT * FROM FilterCategoryDbEntity"
    return createFlow(__db, false, arrayOf("FilterCategoryDbEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _result: MutableList<FilterCategoryDbEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FilterCategoryDbEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          _item = FilterCategoryDbEntity(_tmpId,_tmpCreatedAt,_tmpTitle,_tmpUpdatedAt)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Runs read-only without a transaction. LIMIT 1 makes the list hold zero or one element, and the
   * element is a bare entity with no download info attached.
   */
  public override suspend fun getOneFilter(): List<FilterDbEntity> {
    val _sql: String = "SELECT * FROM FilterDbEntity limit 1 "
    return performSuspending(__db, true, false) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfFileAndroidUrl: Int = getColumnIndexOrThrow(_stmt, "fileAndroidUrl")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _result: MutableList<FilterDbEntity> = mutableListOf()
        while (_stmt.step()) {
          val _item: FilterDbEntity
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpFileAndroidUrl: String
          _tmpFileAndroidUrl = _stmt.getText(_columnIndexOfFileAndroidUrl)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          _item = FilterDbEntity(_tmpId,_tmpCreatedAt,_tmpFileAndroidUrl,_tmpTitle,_tmpUpdatedAt,_tmpCategoryId)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * The categoryId argument is bound again on every run of the block, so each re-emission after a
   * change in either watched table keeps the same filter.
   */
  public override fun getFiltersForCategory(categoryId: Int): Flow<List<FilterWithFile>> {
    val _sql: String = "SELECT * FROM FilterDbEntity where categoryId = ?"
    return createFlow(__db, true, arrayOf("DownloadedFilter", "FilterDbEntity")) { _connection ->
      val _stmt: SQLiteStatement = _connection.prepare(_sql)
      try {
        var _argIndex: Int = 1
        // Bind position 1 matches the single ? in the WHERE clause.
        _stmt.bindLong(_argIndex, categoryId.toLong())
        val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
        val _columnIndexOfCreatedAt: Int = getColumnIndexOrThrow(_stmt, "createdAt")
        val _columnIndexOfFileAndroidUrl: Int = getColumnIndexOrThrow(_stmt, "fileAndroidUrl")
        val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
        val _columnIndexOfUpdatedAt: Int = getColumnIndexOrThrow(_stmt, "updatedAt")
        val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
        val _collectionDownloadedFilter: LongSparseArray<DownloadedFilter?> =
            LongSparseArray<DownloadedFilter?>()
        while (_stmt.step()) {
          val _key: Long = _stmt.getLong(_columnIndexOfId)
          _collectionDownloadedFilter.put(_key, null)
        }
        _stmt.reset()
        __fetchRelationshipDownloadedFilterAscomIxnerexFontlyDataDbFiltersDownloadedFilter(_connection, _collectionDownloadedFilter)
        val _result: MutableList<FilterWithFile> = mutableListOf()
        while (_stmt.step()) {
          val _item: FilterWithFile
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          val _tmpCreatedAt: Long
          _tmpCreatedAt = _stmt.getLong(_columnIndexOfCreatedAt)
          val _tmpFileAndroidUrl: String
          _tmpFileAndroidUrl = _stmt.getText(_columnIndexOfFileAndroidUrl)
          val _tmpTitle: String
          _tmpTitle = _stmt.getText(_columnIndexOfTitle)
          val _tmpUpdatedAt: Long
          _tmpUpdatedAt = _stmt.getLong(_columnIndexOfUpdatedAt)
          val _tmpCategoryId: Int
          _tmpCategoryId = _stmt.getLong(_columnIndexOfCategoryId).toInt()
          val _tmpFilterDbEntity: FilterDbEntity
          _tmpFilterDbEntity = FilterDbEntity(_tmpId,_tmpCreatedAt,_tmpFileAndroidUrl,_tmpTitle,_tmpUpdatedAt,_tmpCategoryId)
          val _tmpDownloadedFilter: DownloadedFilter?
          val _tmpKey: Long
          _tmpKey = _stmt.getLong(_columnIndexOfId)
          _tmpDownloadedFilter = _collectionDownloadedFilter.get(_tmpKey)
          _item = FilterWithFile(_tmpFilterDbEntity,_tmpDownloadedFilter)
          _result.add(_item)
        }
        _result
      } finally {
        _stmt.close()
      }
    }
  }

  /**
   * Fills the map in place. A key gets a DownloadedFilter value when that id exists in
   * DownloadedFilter; every other key keeps its null placeholder, which callers read as not
   * downloaded.
   */
  private fun __fetchRelationshipDownloadedFilterAscomIxnerexFontlyDataDbFiltersDownloadedFilter(_connection: SQLiteConnection, _map: LongSparseArray<DownloadedFilter?>) {
    // An empty map means the caller's query returned no rows; returning here avoids building an
    // invalid "IN ()" statement.
    if (_map.isEmpty()) {
      return
    }
    // 999 is SQLite's long-standing default limit on bound parameters per statement. Larger maps
    // are split into smaller maps, and each one is sent back through this method and merged into
    // _map. Example: 2500 ids are processed as 999, 999 and 502.
    if (_map.size() > 999) {
      recursiveFetchLongSparseArray(_map, false) { _tmpMap ->
        __fetchRelationshipDownloadedFilterAscomIxnerexFontlyDataDbFiltersDownloadedFilter(_connection, _tmpMap)
      }
      return
    }
    val _stringBuilder: StringBuilder = StringBuilder()
    _stringBuilder.append("SELECT `id` FROM `DownloadedFilter` WHERE `id` IN (")
    val _inputSize: Int = _map.size()
    // Writes one comma-separated ? per key. Example: 3 keys give "IN (?,?,?)", so the placeholder
    // count always equals the number of keys bound below.
    appendPlaceholders(_stringBuilder, _inputSize)
    _stringBuilder.append(")")
    val _sql: String = _stringBuilder.toString()
    val _stmt: SQLiteStatement = _connection.prepare(_sql)
    var _argIndex: Int = 1
    // Keys are bound in the map's index order, starting at position 1, so every placeholder
    // receives exactly one id.
    for (i in 0 until _map.size()) {
      val _item: Long = _map.keyAt(i)
      _stmt.bindLong(_argIndex, _item)
      _argIndex++
    }
    try {
      // If the result has no id column, the method returns with all placeholders still null; the
      // finally block still closes the statement.
      val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
      if (_itemKeyIndex == -1) {
        return
      }
      // The query selects only `id`, so the entity's single field is always read from column 0,
      // the same column as the lookup key.
      val _columnIndexOfId: Int = 0
      while (_stmt.step()) {
        val _key: Long = _stmt.getLong(_itemKeyIndex)
        // The value is written only for ids the caller asked about, so the map never gains keys
        // beyond those collected in the first pass.
        if (_map.containsKey(_key)) {
          val _item_1: DownloadedFilter
          val _tmpId: Int
          _tmpId = _stmt.getLong(_columnIndexOfId).toInt()
          _item_1 = DownloadedFilter(_tmpId)
          // Replaces the null placeholder. The caller's second pass reads this value for the
          // matching filter row.
          _map.put(_key, _item_1)
        }
      }
    } finally {
      _stmt.close()
    }
  }

  public companion object {
    /**
     * None of the entities here need type converters, since every column binds directly as a long
     * or text; the list is therefore empty.
     */
    public fun getRequiredConverters(): List<KClass<*>> = emptyList()
  }
}
