/*
 * Returned by the DAO's sticker queries: a Sticker plus the CachedSticker with the same id, or
 * null if none exists.
 */
package com.garlero.sidly.data.db.content.model

import androidx.room.Embedded
import androidx.room.Relation

class StickerWithFile(
    @Embedded val sticker: Sticker,
    @Relation(
        parentColumn = "id",
        entityColumn = "id"
    )
    val cachedSticker: CachedSticker?
) {
    override fun toString(): String {
        return "StickerWithFile(user=$sticker, cachedSong=$cachedSticker)"
    }
}
