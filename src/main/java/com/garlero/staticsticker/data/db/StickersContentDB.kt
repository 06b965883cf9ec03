/*
 * Room database with the sticker, category and star tables, reached only through the generated
 * StickerDao; it is at version 1 and exports no schema.
 */
package com.garlero.staticsticker.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.garlero.staticsticker.data.db.model.sticker.StarredStickerCategory
import com.garlero.staticsticker.data.db.model.sticker.StickerCategoryDbEntity
import com.garlero.staticsticker.data.db.model.sticker.StickerDbEntity

@Database(
    entities = [StickerDbEntity::class, StickerCategoryDbEntity::class, StarredStickerCategory::class],
    version = 1,
    exportSchema = false
)
abstract class StickersContentDB : RoomDatabase() {
    abstract fun stickerDao(): StickerDao
}
