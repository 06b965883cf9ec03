/*
 * Stores and reads fonts, stickers, colors and sticker categories in a RoomDatabase, and records
 * which fonts and stickers have a cached entry. Each write passes through a per-entity
 * EntityInsertAdapter, which pairs a fixed INSERT statement with a bind step, and runs inside a
 * performSuspending write transaction. Reads either return a Flow from createFlow, which re-runs
 * the query whenever a listed table changes, or return a list once through performSuspending. The
 * reads that pair a font or sticker with its cache entry first collect every row id. They then
 * fill a map from one IN query on CachedFont or CachedSticker, rewind the statement, and build the
 * joined results.
 */
package com.garlero.sidly.data.db.content

import androidx.collection.ArrayMap
import androidx.room.EntityInsertAdapter
import androidx.room.RoomDatabase
import androidx.room.coroutines.createFlow
import androidx.room.util.appendPlaceholders
import androidx.room.util.getColumnIndex
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.performSuspending
import androidx.room.util.recursiveFetchArrayMap
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement

import com.garlero.sidly.data.db.content.model.CachedFont
import com.garlero.sidly.data.db.content.model.CachedSticker
import com.garlero.sidly.data.db.content.model.Color
import com.garlero.sidly.data.db.content.model.Font
import com.garlero.sidly.data.db.content.model.FontWithFile
import com.garlero.sidly.data.db.content.model.Sticker
import com.garlero.sidly.data.db.content.model.StickerCategory
import com.garlero.sidly.data.db.content.model.StickerPresetDao
import com.garlero.sidly.data.db.content.model.StickerTypeConverter
import com.garlero.sidly.data.db.content.model.StickerWithFile

import kotlin.reflect.KClass

import kotlinx.coroutines.flow.Flow

/**
 * Keeps the database, one sticker converter and one insert adapter per entity for the life of the
 * instance. Every query method prepares its own statement on the connection it is given and closes
 * it in a finally block, so no statement outlives a call.
 */
@Suppress("UNCHECKED_CAST", "LocalVariableName")
public class ContentDao_Impl(
    __db: RoomDatabase,
) : ContentDao {
    /**
     * Every insert and query method passes this database to performSuspending or createFlow to get
     * a connection and, where requested, a transaction.
     */
    private val __db: RoomDatabase

    /**
     * A single instance serves both directions. The Sticker insert adapter turns presets into JSON
     * text, and every Sticker read turns that text back with toPresets, so the two conversions
     * must stay in agreement.
     */
    private val __stickerTypeConverter: StickerTypeConverter = StickerTypeConverter()

    /**
     * Font rows use INSERT OR IGNORE, so a row that conflicts with an existing one is skipped and
     * the stored values are kept.
     */
    private val __insertAdapterOfFont: EntityInsertAdapter<Font>

    /**
     * A CachedFont row holds only an id, and the font reads use the presence of that id to fill
     * the file half of FontWithFile. OR IGNORE makes inserting the same id twice a no-op.
     */
    private val __insertAdapterOfCachedFont: EntityInsertAdapter<CachedFont>

    /**
     * This works like the CachedFont adapter: the presence of an id here is what the sticker reads
     * report as the sticker's cached entry, and repeating an id is ignored.
     */
    private val __insertAdapterOfCachedSticker: EntityInsertAdapter<CachedSticker>

    /**
     * Sticker is the only entity inserted with OR REPLACE. A conflicting existing row is
     * overwritten with the new values, including a freshly serialized presets list.
     */
    private val __insertAdapterOfSticker: EntityInsertAdapter<Sticker>

    /**
     * Colors go into the lowercase table `color`, which is also the name the color queries select
     * from and observe. Conflicts are ignored.
     */
    private val __insertAdapterOfColor: EntityInsertAdapter<Color>

    /**
     * Categories go into `stickercategory`, the name getStickerCategories observes. Conflicting
     * rows are skipped by OR IGNORE.
     */
    private val __insertAdapterOfStickerCategory: EntityInsertAdapter<StickerCategory>
    /**
     * Each adapter is built once here. The adapters are stateless anonymous objects, so every
     * insert call reuses the same instance.
     */
    init {
        this.__db = __db
        this.__insertAdapterOfFont = object : EntityInsertAdapter<Font>() {
            override fun createQuery(): String =
                "INSERT OR IGNORE INTO `Font` (`id`,`url`,`title`,`position`) VALUES (?,?,?,?)"

            // Bind indexes start at 1 and must follow the column order in createQuery. Position is
            // widened to Long because SQLite integers are 64-bit, and the reads narrow it back
            // with toInt.
            override fun bind(statement: SQLiteStatement, entity: Font) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.url)
                statement.bindText(3, entity.title)
                statement.bindLong(4, entity.position.toLong())
            }
        }
        this.__insertAdapterOfCachedFont = object : EntityInsertAdapter<CachedFont>() {
            override fun createQuery(): String =
                "INSERT OR IGNORE INTO `CachedFont` (`id`) VALUES (?)"

            override fun bind(statement: SQLiteStatement, entity: CachedFont) {
                statement.bindText(1, entity.id)
            }
        }
        this.__insertAdapterOfCachedSticker = object : EntityInsertAdapter<CachedSticker>() {
            override fun createQuery(): String =
                "INSERT OR IGNORE INTO `CachedSticker` (`id`) VALUES (?)"

            override fun bind(statement: SQLiteStatement, entity: CachedSticker) {
                statement.bindText(1, entity.id)
            }
        }
        this.__insertAdapterOfSticker = object : EntityInsertAdapter<Sticker>() {
            override fun createQuery(): String =
                "INSERT OR REPLACE INTO `Sticker` (`id`,`categoryId`,`imageUrl`,`position`,`previewUrl`,`title`,`presets`) VALUES (?,?,?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: Sticker) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.categoryId)
                statement.bindText(3, entity.imageUrl)
                statement.bindLong(4, entity.position.toLong())
                statement.bindText(5, entity.previewUrl)
                statement.bindText(6, entity.title)
                // Presets are stored as one JSON text column rather than a separate table. A list
                // of two presets becomes a single string that toPresets splits back into two
                // StickerPresetDao values on read.
                statement.bindText(7, __stickerTypeConverter.toJsonString(entity.presets))
            }
        }
        this.__insertAdapterOfColor = object : EntityInsertAdapter<Color>() {
            override fun createQuery(): String =
                "INSERT OR IGNORE INTO `color` (`id`,`colorCode`,`colorEnd`,`textColor`,`position`) VALUES (?,?,?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: Color) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.colorCode)
                // The nullable colorEnd is written as SQL NULL when absent. The color reads check
                // isNull on this column before reading text, so a color without an end value comes
                // back with colorEnd null.
                val _tmpColorEnd: String? = entity.colorEnd
                if (_tmpColorEnd == null) {
                    statement.bindNull(3)
                } else {
                    statement.bindText(3, _tmpColorEnd)
                }
                statement.bindText(4, entity.textColor)
                statement.bindLong(5, entity.position.toLong())
            }
        }
        this.__insertAdapterOfStickerCategory = object : EntityInsertAdapter<StickerCategory>() {
            override fun createQuery(): String =
                "INSERT OR IGNORE INTO `stickercategory` (`id`,`title`,`position`) VALUES (?,?,?)"

            override fun bind(statement: SQLiteStatement, entity: StickerCategory) {
                statement.bindText(1, entity.id)
                statement.bindText(2, entity.title)
                statement.bindLong(3, entity.position.toLong())
            }
        }
    }

    /**
     * performSuspending is called with read-only false and in-transaction true, so the whole list
     * is written inside one transaction. An empty list writes no rows.
     */
    public override suspend fun insertAllFonts(songs: List<Font>): Unit = performSuspending(__db,
            false, true) { _connection ->
        __insertAdapterOfFont.insert(_connection, songs)
    }

    /**
     * This inserts a single CachedFont. Because the font flow observes CachedFont, a successful
     * insert makes getFontsAndFiles emit a new list in which that font's file is no longer null.
     */
    public override suspend fun insertCachedFont(cachedFont: CachedFont): Unit = performSuspending(__db,
            false, true) { _connection ->
        __insertAdapterOfCachedFont.insert(_connection, cachedFont)
    }

    /**
     * This inserts a single CachedSticker. getStickersAndFiles observes this table, so the insert
     * triggers a fresh emission of the sticker list.
     */
    public override suspend fun insertCachedSticker(cachedSticker: CachedSticker): Unit = performSuspending(__db,
            false, true) { _connection ->
        __insertAdapterOfCachedSticker.insert(_connection, cachedSticker)
    }

    /**
     * Because of OR REPLACE, calling this again with changed stickers updates the matching rows
     * instead of leaving the old ones in place.
     */
    public override suspend fun insertAllStickers(stickers: List<Sticker>): Unit = performSuspending(__db,
            false, true) { _connection ->
        __insertAdapterOfSticker.insert(_connection, stickers)
    }

    /**
     * The list is written in one transaction, and colors that conflict with stored rows are
     * skipped.
     */
    public override suspend fun insertAllColors(songs: List<Color>): Unit = performSuspending(__db,
            false, true) { _connection ->
        __insertAdapterOfColor.insert(_connection, songs)
    }

    /**
     * Categories are written in one transaction with OR IGNORE, so existing entries keep their
     * stored title and position.
     */
    public override suspend fun insertAllStickerCategories(songs: List<StickerCategory>): Unit =
            performSuspending(__db, false, true) { _connection ->
        __insertAdapterOfStickerCategory.insert(_connection, songs)
    }

    /**
     * The flow re-runs the query when either CachedFont or Font changes. It runs in a transaction
     * (second argument true), so the font rows and the cache lookup read the same state.
     */
    public override fun getFontsAndFiles(): Flow<List<FontWithFile>> {
        val _sql: String = "SELECT * FROM Font"
        return createFlow(__db, true, arrayOf("CachedFont", "Font")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                // Keys are font ids and values start as null placeholders, which the relationship
                // fetch replaces for ids that have a CachedFont row.
                val _collectionCachedFont: ArrayMap<String, CachedFont?> = androidx.collection.ArrayMap<String,
                        CachedFont?>()
                // The first pass over the result only gathers ids. If two rows share an id, the
                // map simply keeps one key.
                while (_stmt.step()) {
                    val _tmpKey: String = _stmt.getText(_columnIndexOfId)
                    _collectionCachedFont.put(_tmpKey, null)
                }
                // Rewinds the same statement so the second loop reads the rows again from the
                // first one. Without the reset, step would return false at once and the result
                // would be empty.
                _stmt.reset()
                // Fills the map before any FontWithFile is built, because the second loop only
                // reads finished values from it.
                __fetchRelationshipCachedFontAscomGarleroSidlyDataDbContentModelCachedFont(_connection, _collectionCachedFont)
                val _result: MutableList<FontWithFile> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpFont: Font
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPosition: Int
                    // The stored 64-bit integer is narrowed to Int, mirroring the widening done in
                    // the Font adapter.
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _tmpFont = Font(_tmpId, _tmpUrl, _tmpTitle, _tmpPosition)
                    val _tmpFileCachedFont: CachedFont?
                    val _tmpKey_1: String = _stmt.getText(_columnIndexOfId)
                    // Suppose Font holds ids "a" and "b" and CachedFont holds only "b". The map is
                    // then {a=null, b=CachedFont("b")}, and the result is FontWithFile(a, null)
                    // followed by FontWithFile(b, CachedFont("b")).
                    _tmpFileCachedFont = _collectionCachedFont.get(_tmpKey_1)
                    _result.add(FontWithFile(_tmpFont, _tmpFileCachedFont))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This has the same two-pass shape as getFontsAndFiles. The flow re-queries when Sticker or
     * CachedSticker changes, and both reads happen in one transaction.
     */
    public override fun getStickersAndFiles(): Flow<List<StickerWithFile>> {
        val _sql: String = "SELECT * FROM Sticker"
        return createFlow(__db, true, arrayOf("CachedSticker", "Sticker")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "previewUrl")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
                val _collectionCachedSticker: ArrayMap<String, CachedSticker?> =
                        androidx.collection.ArrayMap<String, CachedSticker?>()
                while (_stmt.step()) {
                    val _tmpKey: String = _stmt.getText(_columnIndexOfId)
                    _collectionCachedSticker.put(_tmpKey, null)
                }
                // Rewinds the statement so the second loop can rebuild each sticker after the
                // cache map is filled. Without it, the loop would see no rows.
                _stmt.reset()
                __fetchRelationshipCachedStickerAscomGarleroSidlyDataDbContentModelCachedSticker(_connection, _collectionCachedSticker)
                val _result: MutableList<StickerWithFile> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpSticker: Sticker
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpCategoryId: String
                    _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpPreviewUrl: String
                    _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPresets: List<StickerPresetDao>
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfPresets)
                    // Decodes the JSON text written by the insert adapter back into the presets
                    // list.
                    _tmpPresets = __stickerTypeConverter.toPresets(_tmp)
                    _tmpSticker = Sticker(_tmpId, _tmpCategoryId, _tmpImageUrl, _tmpPosition,
                        _tmpPreviewUrl, _tmpTitle, _tmpPresets)
                    val _tmpFileCachedSticker: CachedSticker?
                    val _tmpKey_1: String = _stmt.getText(_columnIndexOfId)
                    // Stickers without a CachedSticker row keep the null placeholder, so
                    // StickerWithFile gets a null file for them.
                    _tmpFileCachedSticker = _collectionCachedSticker.get(_tmpKey_1)
                    _result.add(StickerWithFile(_tmpSticker, _tmpFileCachedSticker))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This is the one-shot form of getFontsAndFiles. It reads once, read-only, inside a
     * transaction and returns the list without observing later changes.
     */
    public override suspend fun getFontsAndFilesSync(): List<FontWithFile> {
        val _sql: String = "SELECT * FROM Font"
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _collectionCachedFont: ArrayMap<String, CachedFont?> = androidx.collection.ArrayMap<String,
                        CachedFont?>()
                while (_stmt.step()) {
                    val _tmpKey: String = _stmt.getText(_columnIndexOfId)
                    _collectionCachedFont.put(_tmpKey, null)
                }
                _stmt.reset()
                __fetchRelationshipCachedFontAscomGarleroSidlyDataDbContentModelCachedFont(_connection, _collectionCachedFont)
                val _result: MutableList<FontWithFile> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpFont: Font
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _tmpFont = Font(_tmpId, _tmpUrl, _tmpTitle, _tmpPosition)
                    val _tmpFileCachedFont: CachedFont?
                    val _tmpKey_1: String = _stmt.getText(_columnIndexOfId)
                    _tmpFileCachedFont = _collectionCachedFont.get(_tmpKey_1)
                    _result.add(FontWithFile(_tmpFont, _tmpFileCachedFont))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * A single plain query needs no transaction, so inTransaction is false. Only writes to `color`
     * re-trigger this flow.
     */
    public override fun getColors(): Flow<List<Color>> {
        val _sql: String = "SELECT * FROM color "
        return createFlow(__db, false, arrayOf("color")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfColorCode: Int = getColumnIndexOrThrow(_stmt, "colorCode")
                val _columnIndexOfColorEnd: Int = getColumnIndexOrThrow(_stmt, "colorEnd")
                val _columnIndexOfTextColor: Int = getColumnIndexOrThrow(_stmt, "textColor")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _result: MutableList<Color> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Color
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpColorCode: String
                    _tmpColorCode = _stmt.getText(_columnIndexOfColorCode)
                    val _tmpColorEnd: String?
                    if (_stmt.isNull(_columnIndexOfColorEnd)) {
                        _tmpColorEnd = null
                    } else {
                        _tmpColorEnd = _stmt.getText(_columnIndexOfColorEnd)
                    }
                    val _tmpTextColor: String
                    _tmpTextColor = _stmt.getText(_columnIndexOfTextColor)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _item = Color(_tmpId, _tmpColorCode, _tmpColorEnd, _tmpTextColor, _tmpPosition)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This emits every category each time `stickercategory` changes. Rows come back in whatever
     * order SQLite returns them, since the query has no ORDER BY.
     */
    public override fun getStickerCategories(): Flow<List<StickerCategory>> {
        val _sql: String = "SELECT * FROM stickercategory "
        return createFlow(__db, false, arrayOf("stickercategory")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _result: MutableList<StickerCategory> = mutableListOf()
                while (_stmt.step()) {
                    val _item: StickerCategory
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _item = StickerCategory(_tmpId, _tmpTitle, _tmpPosition)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This returns stickers without cache information and observes only the sticker table.
     * Inserting a CachedSticker therefore does not make this flow emit.
     */
    public override fun getStickers(): Flow<List<Sticker>> {
        val _sql: String = "SELECT * FROM sticker"
        return createFlow(__db, false, arrayOf("sticker")) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "previewUrl")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
                val _result: MutableList<Sticker> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Sticker
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpCategoryId: String
                    _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpPreviewUrl: String
                    _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPresets: List<StickerPresetDao>
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfPresets)
                    _tmpPresets = __stickerTypeConverter.toPresets(_tmp)
                    _item = Sticker(_tmpId, _tmpCategoryId, _tmpImageUrl, _tmpPosition, _tmpPreviewUrl,
                        _tmpTitle, _tmpPresets)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This is the one-shot form of getStickersAndFiles. It collects ids, fills the cache map,
     * rewinds the statement and builds StickerWithFile values, all in one read-only transaction.
     */
    public override suspend fun getStickerAndFilesSync(): List<StickerWithFile> {
        val _sql: String = "SELECT * FROM Sticker"
        return performSuspending(__db, true, true) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfCategoryId: Int = getColumnIndexOrThrow(_stmt, "categoryId")
                val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _columnIndexOfPreviewUrl: Int = getColumnIndexOrThrow(_stmt, "previewUrl")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPresets: Int = getColumnIndexOrThrow(_stmt, "presets")
                val _collectionCachedSticker: ArrayMap<String, CachedSticker?> =
                        androidx.collection.ArrayMap<String, CachedSticker?>()
                while (_stmt.step()) {
                    val _tmpKey: String = _stmt.getText(_columnIndexOfId)
                    _collectionCachedSticker.put(_tmpKey, null)
                }
                _stmt.reset()
                __fetchRelationshipCachedStickerAscomGarleroSidlyDataDbContentModelCachedSticker(_connection, _collectionCachedSticker)
                val _result: MutableList<StickerWithFile> = mutableListOf()
                while (_stmt.step()) {
                    val _tmpSticker: Sticker
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpCategoryId: String
                    _tmpCategoryId = _stmt.getText(_columnIndexOfCategoryId)
                    val _tmpImageUrl: String
                    _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    val _tmpPreviewUrl: String
                    _tmpPreviewUrl = _stmt.getText(_columnIndexOfPreviewUrl)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPresets: List<StickerPresetDao>
                    val _tmp: String
                    _tmp = _stmt.getText(_columnIndexOfPresets)
                    _tmpPresets = __stickerTypeConverter.toPresets(_tmp)
                    _tmpSticker = Sticker(_tmpId, _tmpCategoryId, _tmpImageUrl, _tmpPosition,
                        _tmpPreviewUrl, _tmpTitle, _tmpPresets)
                    val _tmpFileCachedSticker: CachedSticker?
                    val _tmpKey_1: String = _stmt.getText(_columnIndexOfId)
                    _tmpFileCachedSticker = _collectionCachedSticker.get(_tmpKey_1)
                    _result.add(StickerWithFile(_tmpSticker, _tmpFileCachedSticker))
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * LIMIT 1 makes the returned list hold at most one color, and an empty table yields an empty
     * list. It runs read-only without a transaction because it is a single statement.
     */
    public override suspend fun getOneColor(): List<Color> {
        val _sql: String = "SELECT * FROM color limit 1 "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfColorCode: Int = getColumnIndexOrThrow(_stmt, "colorCode")
                val _columnIndexOfColorEnd: Int = getColumnIndexOrThrow(_stmt, "colorEnd")
                val _columnIndexOfTextColor: Int = getColumnIndexOrThrow(_stmt, "textColor")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _result: MutableList<Color> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Color
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpColorCode: String
                    _tmpColorCode = _stmt.getText(_columnIndexOfColorCode)
                    val _tmpColorEnd: String?
                    if (_stmt.isNull(_columnIndexOfColorEnd)) {
                        _tmpColorEnd = null
                    } else {
                        _tmpColorEnd = _stmt.getText(_columnIndexOfColorEnd)
                    }
                    val _tmpTextColor: String
                    _tmpTextColor = _stmt.getText(_columnIndexOfTextColor)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _item = Color(_tmpId, _tmpColorCode, _tmpColorEnd, _tmpTextColor, _tmpPosition)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * This works like getOneColor for the font table: it returns zero or one Font and takes no row
     * from CachedFont.
     */
    public override suspend fun getOneFont(): List<Font> {
        val _sql: String = "SELECT * FROM font limit 1 "
        return performSuspending(__db, true, false) { _connection ->
            val _stmt: SQLiteStatement = _connection.prepare(_sql)
            try {
                val _columnIndexOfId: Int = getColumnIndexOrThrow(_stmt, "id")
                val _columnIndexOfUrl: Int = getColumnIndexOrThrow(_stmt, "url")
                val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                val _columnIndexOfPosition: Int = getColumnIndexOrThrow(_stmt, "position")
                val _result: MutableList<Font> = mutableListOf()
                while (_stmt.step()) {
                    val _item: Font
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    val _tmpUrl: String
                    _tmpUrl = _stmt.getText(_columnIndexOfUrl)
                    val _tmpTitle: String
                    _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    val _tmpPosition: Int
                    _tmpPosition = _stmt.getLong(_columnIndexOfPosition).toInt()
                    _item = Font(_tmpId, _tmpUrl, _tmpTitle, _tmpPosition)
                    _result.add(_item)
                }
                _result
            } finally {
                _stmt.close()
            }
        }
    }

    /**
     * Fills _map in place. Each key that exists as an id in CachedFont gets a CachedFont value,
     * and every other key keeps its null. Callers read the map after this returns.
     */
    private
        fun __fetchRelationshipCachedFontAscomGarleroSidlyDataDbContentModelCachedFont(_connection: SQLiteConnection,
        _map: ArrayMap<String, CachedFont?>) {
        val _mapKeySet: Set<String> = _map.keys
        // With no keys there is nothing to look up, so no statement is prepared.
        if (_mapKeySet.isEmpty()) {
            return
        }
        // For example, 2,500 ids are handed to recursiveFetchArrayMap, which calls this method
        // back on smaller maps of at most 999 keys and stores their results in _map.
        if (_map.size > 999) {
            // Recursively fetch in chunks to stay under the SQLite bind parameter limit
            recursiveFetchArrayMap(_map, false) { _tmpMap ->
                __fetchRelationshipCachedFontAscomGarleroSidlyDataDbContentModelCachedFont(_connection,
                    _tmpMap)
            }
            // Returns early so the single large IN query below is never built for an oversized
            // map.
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        _stringBuilder.append("SELECT `id` FROM `CachedFont` WHERE `id` IN (")
        val _inputSize: Int = _mapKeySet.size
        // Adds one placeholder per key. Three keys produce "IN (?,?,?)", and the key set is then
        // bound in the same iteration order.
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        // SQLite bind indexes are 1-based, so the first key goes to index 1.
        var _argIndex: Int = 1
        for (_item: String in _mapKeySet) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            // getColumnIndex returns -1 when the column is absent. In that case the early return
            // leaves every value null, and the finally block still closes the statement.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
            if (_itemKeyIndex == -1) {
                return
            }
            // Index 0 is correct because the query selects the id column alone.
            val _columnIndexOfId: Int = 0
            while (_stmt.step()) {
                val _tmpKey: String = _stmt.getText(_itemKeyIndex)
                // Only ids that were asked for are written back, so the map never gains keys that
                // the caller did not put in.
                if (_map.containsKey(_tmpKey)) {
                    val _item_1: CachedFont?
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    _item_1 = CachedFont(_tmpId)
                    // Replaces the null placeholder. The caller then finds a CachedFont for this
                    // id.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    /**
     * This mirrors the CachedFont fetch for CachedSticker. Ids found in the table get a
     * CachedSticker value, missing ids stay null, and more than 999 keys are split into chunks
     * first.
     */
    private
        fun __fetchRelationshipCachedStickerAscomGarleroSidlyDataDbContentModelCachedSticker(_connection: SQLiteConnection,
        _map: ArrayMap<String, CachedSticker?>) {
        val _mapKeySet: Set<String> = _map.keys
        if (_mapKeySet.isEmpty()) {
            return
        }
        if (_map.size > 999) {
            // Recursively fetch in chunks to stay under the SQLite bind parameter limit
            recursiveFetchArrayMap(_map, false) { _tmpMap ->
                __fetchRelationshipCachedStickerAscomGarleroSidlyDataDbContentModelCachedSticker(_connection,
                    _tmpMap)
            }
            return
        }
        val _stringBuilder: StringBuilder = StringBuilder()
        // The IN list is sized to the key set, so one statement checks every requested sticker id
        // at once.
        _stringBuilder.append("SELECT `id` FROM `CachedSticker` WHERE `id` IN (")
        val _inputSize: Int = _mapKeySet.size
        appendPlaceholders(_stringBuilder, _inputSize)
        _stringBuilder.append(")")
        val _sql: String = _stringBuilder.toString()
        val _stmt: SQLiteStatement = _connection.prepare(_sql)
        var _argIndex: Int = 1
        for (_item: String in _mapKeySet) {
            _stmt.bindText(_argIndex, _item)
            _argIndex++
        }
        try {
            // If the id column is missing, the method returns with all values still null. The
            // finally block below still closes the statement.
            val _itemKeyIndex: Int = getColumnIndex(_stmt, "id")
            if (_itemKeyIndex == -1) {
                return
            }
            // The query returns only id, so the value for the CachedSticker comes from column 0.
            val _columnIndexOfId: Int = 0
            while (_stmt.step()) {
                val _tmpKey: String = _stmt.getText(_itemKeyIndex)
                if (_map.containsKey(_tmpKey)) {
                    val _item_1: CachedSticker?
                    val _tmpId: String
                    _tmpId = _stmt.getText(_columnIndexOfId)
                    _item_1 = CachedSticker(_tmpId)
                    // The found sticker's placeholder is replaced, and keys absent from
                    // CachedSticker stay null for the caller.
                    _map.put(_tmpKey, _item_1)
                }
            }
        } finally {
            _stmt.close()
        }
    }

    public companion object {
        /**
         * An empty list means no converter instance has to be supplied from outside for this DAO.
         * The sticker converter is created directly in its field.
         */
        public fun getRequiredConverters(): List<KClass<*>> = emptyList()
    }
}
