/*
 * Room database for colors, sticker categories, stickers and fonts, plus two id-only tables that
 * pair with stickers and fonts, reached through contentDao. Two hand-written migrations rebuild
 * older schemas: 2→4 creates the five original tables and 4→5 adds CachedSticker. Each uses CREATE
 * TABLE IF NOT EXISTS, so a table that already exists is left untouched.
 */
package com.garlero.sidly.data.db.content

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.garlero.sidly.data.db.content.model.CachedFont
import com.garlero.sidly.data.db.content.model.CachedSticker
import com.garlero.sidly.data.db.content.model.Color
import com.garlero.sidly.data.db.content.model.Font
import com.garlero.sidly.data.db.content.model.Sticker
import com.garlero.sidly.data.db.content.model.StickerCategory
import com.garlero.sidly.data.db.content.model.StickerTypeConverter

/**
 * Schema version 9. Opening an older file without migrations covering every step fails unless
 * destructive fallback is configured. exportSchema false writes no schema JSON.
 */
@Database(
    entities = [Color::class, StickerCategory::class, Sticker::class, CachedSticker::class, Font::class, CachedFont::class],
    version = 9,
    exportSchema = false
)
/**
 * Lets Room store Sticker.presets, a list, in the single TEXT column presets.
 */
@TypeConverters(StickerTypeConverter::class)
abstract class ContentDB : RoomDatabase() {
    abstract fun contentDao(): ContentDao
}

val CONTENT_MIGRATION_2_4 = object : Migration(2, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `Color` (`id` TEXT NOT NULL, " +
                    "`colorCode` TEXT NOT NULL, " +
                    "`colorEnd` TEXT, " +
                    "`textColor` TEXT NOT NULL, " +
                    "`position` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `StickerCategory` (`id` TEXT NOT NULL, " +
                    "`title` TEXT NOT NULL, " +
                    "`position` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
        // presets is TEXT NOT NULL because StickerTypeConverter turns the list into a JSON string.
        // Columns must match the Sticker entity, or Room's schema check after migration fails.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `Sticker` (`id` TEXT NOT NULL, " +
                    "`categoryId` TEXT NOT NULL, " +
                    "`imageUrl` TEXT NOT NULL, " +
                    "`position` INTEGER NOT NULL, " +
                    "`previewUrl` TEXT NOT NULL, " +
                    "`title` TEXT NOT NULL, " +
                    "`presets` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `Font` (`id` TEXT NOT NULL, " +
                    "`url` TEXT NOT NULL, " +
                    "`title` TEXT NOT NULL, " +
                    "`position` INTEGER NOT NULL, PRIMARY KEY(`id`))"
        )
        // A row here holds only an id and pairs with the Font of the same id through FontWithFile.
        database.execSQL(
            "CREATE TABLE IF NOT EXISTS `CachedFont` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))"
        )
    }
}

val CONTENT_MIGRATION_4_5 = object : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("CREATE TABLE IF NOT EXISTS `CachedSticker` (`id` TEXT NOT NULL, PRIMARY KEY(`id`))")
    }
}
