/*
 * Opens, builds, checks and clears a database of six tables: Color, StickerCategory, Sticker,
 * Font, CachedFont and CachedSticker. The open delegate creates or drops all six tables and writes
 * the schema hash into room_master_table. It also checks on open that every table on disk still
 * matches the expected column layout. The invalidation tracker and clearAllTables name the same
 * six tables, so a table added to the schema must be added to every one of these lists. The single
 * DAO is created on first use and shared by all callers.
 */
package com.garlero.sidly.data.db.content

import androidx.room.InvalidationTracker
import androidx.room.RoomOpenDelegate
import androidx.room.migration.AutoMigrationSpec
import androidx.room.migration.Migration
import androidx.room.util.DBUtil
import androidx.room.util.TableInfo
import androidx.room.util.TableInfo.Companion.read
import androidx.sqlite.SQLite
import androidx.sqlite.SQLiteConnection
import kotlin.reflect.KClass

@Suppress(names = ["UNCHECKED_CAST", "DEPRECATION", "REDUNDANT_PROJECTION", "REMOVAL"])
public class ContentDB_Impl : ContentDB() {
  /**
   * Kotlin's default lazy is synchronized, so concurrent first calls still get one ContentDao_Impl
   * bound to this database.
   */
  private val _contentDao: Lazy<ContentDao> = lazy {
    ContentDao_Impl(this)
  }

  protected override fun createOpenDelegate(): RoomOpenDelegate {
    // The first hash string is the same one written into room_master_table in createAllTables, and
    // the two must change together when the schema changes.
    val _openDelegate: RoomOpenDelegate = object : RoomOpenDelegate(9,
        "128cebece37d6cf3f599b51ae281a7fa", "c1921dc7ea147790fb5bd9e071412121") {
      public override fun createAllTables(connection: SQLiteConnection) {
        // IF NOT EXISTS makes each statement do nothing when the table is already there. colorEnd
        // is the only column in the whole schema that may hold null.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Color` (`id` TEXT NOT NULL, `colorCode` TEXT NOT NULL, `colorEnd` TEXT, `textColor` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `StickerCategory` (`id` TEXT NOT NULL, `title` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Sticker` (`id` TEXT NOT NULL, `categoryId` TEXT NOT NULL, `imageUrl` TEXT NOT NULL, `position` INTEGER NOT NULL, `previewUrl` TEXT NOT NULL, `title` TEXT NOT NULL, `presets` TEXT NOT NULL, PRIMARY KEY(`id`))")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `Font` (`id` TEXT NOT NULL, `url` TEXT NOT NULL, `title` TEXT NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`id`))")
        // The cached tables hold only an id primary key, and no foreign key ties them to Font or
        // Sticker rows, so they are linked only by equal id values.
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CachedFont` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS `CachedSticker` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))")
        SQLite.execSQL(connection, "CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
        // INSERT OR REPLACE on the fixed id keeps room_master_table at one row, so running this
        // again overwrites the hash instead of adding a row.
        SQLite.execSQL(connection, "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '128cebece37d6cf3f599b51ae281a7fa')")
      }

      // Drops the six entity tables but leaves room_master_table in place. No table has a foreign
      // key, so the drop order does not matter.
      public override fun dropAllTables(connection: SQLiteConnection) {
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Color`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `StickerCategory`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Sticker`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `Font`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CachedFont`")
        SQLite.execSQL(connection, "DROP TABLE IF EXISTS `CachedSticker`")
      }

      // Nothing runs after creation beyond the table statements themselves.
      public override fun onCreate(connection: SQLiteConnection) {
      }

      public override fun onOpen(connection: SQLiteConnection) {
        // Starts change tracking on this connection, so observers of the six tables hear about
        // later writes.
        internalInitInvalidationTracker(connection)
      }

      public override fun onPreMigrate(connection: SQLiteConnection) {
        // The empty shadow-table map in createInvalidationTracker shows that no table here is
        // full-text indexed.
        DBUtil.dropFtsSyncTriggers(connection)
      }

      public override fun onPostMigrate(connection: SQLiteConnection) {
      }

      // Builds the expected shape of each table and compares it with what the database reports, in
      // the order Color, StickerCategory, Sticker, Font, CachedFont, CachedSticker. The first
      // mismatch returns at once, so a fault in a later table shows only after the earlier ones
      // agree.
      public override fun onValidateSchema(connection: SQLiteConnection): ValidationResult {
        val _columnsColor: MutableMap<String, TableInfo.Column> = mutableMapOf()
        // The arguments are the name, the type, not-null, the primary-key position and the
        // default. Here id is TEXT NOT NULL, the first and only key column, with no default.
        _columnsColor.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsColor.put("colorCode", TableInfo.Column("colorCode", "TEXT", true, 0, null, 1))
        // notNull is false only here, matching the nullable colorEnd in the CREATE statement.
        // Making either side NOT NULL alone would fail this check.
        _columnsColor.put("colorEnd", TableInfo.Column("colorEnd", "TEXT", false, 0, null, 1))
        _columnsColor.put("textColor", TableInfo.Column("textColor", "TEXT", true, 0, null, 1))
        _columnsColor.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
        val _foreignKeysColor: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesColor: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoColor: TableInfo = TableInfo("Color", _columnsColor, _foreignKeysColor,
            _indicesColor)
        // read inspects the live table, and the check passes only if its columns, foreign keys and
        // indices all equal the expected ones.
        val _existingColor: TableInfo = read(connection, "Color")
        if (!_infoColor.equals(_existingColor)) {
          // The message names the table and its model class, then prints the expected and found
          // layouts. trimMargin strips everything up to each leading bar.
          return ValidationResult(false, """
              |Color(com.garlero.sidly.data.db.content.model.Color).
              | Expected:
              |${_infoColor}
              | Found:
              |${_existingColor}
              """.trimMargin())
        }
        // StickerCategory gets the same check: a text key, a non-null title and an integer
        // position.
        val _columnsStickerCategory: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsStickerCategory.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsStickerCategory.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsStickerCategory.put("position", TableInfo.Column("position", "INTEGER", true, 0,
            null, 1))
        val _foreignKeysStickerCategory: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesStickerCategory: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoStickerCategory: TableInfo = TableInfo("StickerCategory", _columnsStickerCategory,
            _foreignKeysStickerCategory, _indicesStickerCategory)
        val _existingStickerCategory: TableInfo = read(connection, "StickerCategory")
        if (!_infoStickerCategory.equals(_existingStickerCategory)) {
          return ValidationResult(false, """
              |StickerCategory(com.garlero.sidly.data.db.content.model.StickerCategory).
              | Expected:
              |${_infoStickerCategory}
              | Found:
              |${_existingStickerCategory}
              """.trimMargin())
        }
        // Sticker has seven non-null columns. presets is stored as TEXT, so its value must reach
        // the column as a string.
        val _columnsSticker: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsSticker.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsSticker.put("categoryId", TableInfo.Column("categoryId", "TEXT", true, 0, null, 1))
        _columnsSticker.put("imageUrl", TableInfo.Column("imageUrl", "TEXT", true, 0, null, 1))
        _columnsSticker.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
        _columnsSticker.put("previewUrl", TableInfo.Column("previewUrl", "TEXT", true, 0, null, 1))
        _columnsSticker.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsSticker.put("presets", TableInfo.Column("presets", "TEXT", true, 0, null, 1))
        val _foreignKeysSticker: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesSticker: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoSticker: TableInfo = TableInfo("Sticker", _columnsSticker, _foreignKeysSticker,
            _indicesSticker)
        val _existingSticker: TableInfo = read(connection, "Sticker")
        if (!_infoSticker.equals(_existingSticker)) {
          return ValidationResult(false, """
              |Sticker(com.garlero.sidly.data.db.content.model.Sticker).
              | Expected:
              |${_infoSticker}
              | Found:
              |${_existingSticker}
              """.trimMargin())
        }
        // Font's expected columns mirror the fields filled by toDaoFont: id, url, title and
        // position.
        val _columnsFont: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsFont.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        _columnsFont.put("url", TableInfo.Column("url", "TEXT", true, 0, null, 1))
        _columnsFont.put("title", TableInfo.Column("title", "TEXT", true, 0, null, 1))
        _columnsFont.put("position", TableInfo.Column("position", "INTEGER", true, 0, null, 1))
        val _foreignKeysFont: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesFont: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoFont: TableInfo = TableInfo("Font", _columnsFont, _foreignKeysFont, _indicesFont)
        val _existingFont: TableInfo = read(connection, "Font")
        if (!_infoFont.equals(_existingFont)) {
          return ValidationResult(false, """
              |Font(com.garlero.sidly.data.db.content.model.Font).
              | Expected:
              |${_infoFont}
              | Found:
              |${_existingFont}
              """.trimMargin())
        }
        // A cache table passes only if it has exactly one column, id, as its primary key.
        val _columnsCachedFont: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedFont.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        val _foreignKeysCachedFont: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedFont: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedFont: TableInfo = TableInfo("CachedFont", _columnsCachedFont,
            _foreignKeysCachedFont, _indicesCachedFont)
        val _existingCachedFont: TableInfo = read(connection, "CachedFont")
        if (!_infoCachedFont.equals(_existingCachedFont)) {
          return ValidationResult(false, """
              |CachedFont(com.garlero.sidly.data.db.content.model.CachedFont).
              | Expected:
              |${_infoCachedFont}
              | Found:
              |${_existingCachedFont}
              """.trimMargin())
        }
        // CachedSticker is checked the same way as CachedFont.
        val _columnsCachedSticker: MutableMap<String, TableInfo.Column> = mutableMapOf()
        _columnsCachedSticker.put("id", TableInfo.Column("id", "TEXT", true, 1, null, 1))
        val _foreignKeysCachedSticker: MutableSet<TableInfo.ForeignKey> = mutableSetOf()
        val _indicesCachedSticker: MutableSet<TableInfo.Index> = mutableSetOf()
        val _infoCachedSticker: TableInfo = TableInfo("CachedSticker", _columnsCachedSticker,
            _foreignKeysCachedSticker, _indicesCachedSticker)
        val _existingCachedSticker: TableInfo = read(connection, "CachedSticker")
        if (!_infoCachedSticker.equals(_existingCachedSticker)) {
          return ValidationResult(false, """
              |CachedSticker(com.garlero.sidly.data.db.content.model.CachedSticker).
              | Expected:
              |${_infoCachedSticker}
              | Found:
              |${_existingCachedSticker}
              """.trimMargin())
        }
        // Reached only when all six tables match.
        return ValidationResult(true, null)
      }
    }
    return _openDelegate
  }

  protected override fun createInvalidationTracker(): InvalidationTracker {
    // Both maps stay empty because the schema has no full-text tables and no views. The tracker
    // watches the six tables by name.
    val _shadowTablesMap: MutableMap<String, String> = mutableMapOf()
    val _viewTables: MutableMap<String, Set<String>> = mutableMapOf()
    return InvalidationTracker(this, _shadowTablesMap, _viewTables, "Color", "StickerCategory",
        "Sticker", "Font", "CachedFont", "CachedSticker")
  }

  public override fun clearAllTables() {
    // false says no table has foreign keys, which matches the empty foreign-key sets in the schema
    // check.
    super.performClear(false, "Color", "StickerCategory", "Sticker", "Font", "CachedFont",
        "CachedSticker")
  }

  protected override fun getRequiredTypeConverterClasses(): Map<KClass<*>, List<KClass<*>>> {
    val _typeConvertersMap: MutableMap<KClass<*>, List<KClass<*>>> = mutableMapOf()
    // Records which converters ContentDao needs, so the database can check at build time that they
    // were supplied.
    _typeConvertersMap.put(ContentDao::class, ContentDao_Impl.getRequiredConverters())
    return _typeConvertersMap
  }

  /**
   * The set is empty, so no auto-migration spec needs to be provided.
   */
  public override fun getRequiredAutoMigrationSpecClasses(): Set<KClass<out AutoMigrationSpec>> {
    val _autoMigrationSpecsSet: MutableSet<KClass<out AutoMigrationSpec>> = mutableSetOf()
    return _autoMigrationSpecsSet
  }

  public override
      fun createAutoMigrations(autoMigrationSpecs: Map<KClass<out AutoMigrationSpec>, AutoMigrationSpec>):
      List<Migration> {
    // The list is always empty, so no schema change between versions is migrated automatically.
    val _autoMigrations: MutableList<Migration> = mutableListOf()
    return _autoMigrations
  }

  /**
   * Every call returns the same lazily built DAO.
   */
  public override fun contentDao(): ContentDao = _contentDao.value
}
