/*
 * Room DAO for the content tables. Batch inserts fill the tables, and queries read them either
 * once (suspend) or as Flows that re-emit whenever the queried tables change. The *AndFiles
 * queries pair each sticker or font with its cached row through a relation on id.
 */
package com.garlero.sidly.data.db.content

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.garlero.sidly.data.db.content.model.CachedFont
import com.garlero.sidly.data.db.content.model.CachedSticker
import com.garlero.sidly.data.db.content.model.Color
import com.garlero.sidly.data.db.content.model.Font
import com.garlero.sidly.data.db.content.model.FontWithFile
import com.garlero.sidly.data.db.content.model.Sticker
import com.garlero.sidly.data.db.content.model.StickerCategory
import com.garlero.sidly.data.db.content.model.StickerWithFile
import kotlinx.coroutines.flow.Flow

@Dao
interface ContentDao {
    /**
     * IGNORE keeps a row whose id already exists, so re-syncing the same list adds only new rows.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllColors(songs: List<Color>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllStickerCategories(songs: List<StickerCategory>)

    /**
     * Unlike the other batch inserts, REPLACE overwrites an existing sticker with the incoming
     * fields, so changed URLs, titles or presets take effect.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllStickers(stickers: List<Sticker>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertCachedSticker(cachedSticker: CachedSticker)

    /**
     * Transaction makes Room run the sticker query and the follow-up CachedSticker lookup as one
     * consistent read.
     */
    @Transaction
    @Query("SELECT * FROM sticker")
    fun getStickersAndFiles(): Flow<List<StickerWithFile>>

    @Transaction
    @Query("SELECT * FROM sticker")
    suspend fun getStickerAndFilesSync(): List<StickerWithFile>

    @Query("SELECT * FROM color")
    fun getColors(): Flow<List<Color>>

    @Query("SELECT * FROM sticker")
    fun getStickers(): Flow<List<Sticker>>

    /**
     * Returns an empty list when no color is stored, otherwise one row; which row is not fixed,
     * because there is no ORDER BY.
     */
    @Query("SELECT * FROM color LIMIT 1")
    suspend fun getOneColor(): List<Color>

    @Query("SELECT * FROM stickercategory")
    fun getStickerCategories(): Flow<List<StickerCategory>>

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertAllFonts(songs: List<Font>)

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insertCachedFont(cachedFont: CachedFont)

    @Transaction
    @Query("SELECT * FROM font")
    fun getFontsAndFiles(): Flow<List<FontWithFile>>

    @Transaction
    @Query("SELECT * FROM font")
    suspend fun getFontsAndFilesSync(): List<FontWithFile>

    /**
     * Same as getOneColor for fonts: an empty list means the font table is empty.
     */
    @Query("SELECT * FROM font LIMIT 1")
    suspend fun getOneFont(): List<Font>
}
