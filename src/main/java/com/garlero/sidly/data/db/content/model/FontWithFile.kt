/*
 * Pairs a Font with the CachedFont sharing its id; cachedFont is null when no such row exists.
 */
package com.garlero.sidly.data.db.content.model

import androidx.room.Embedded
import androidx.room.Relation

class FontWithFile(@Embedded val font: Font, @Relation(
    parentColumn = "id",
    entityColumn = "id"
) val cachedFont: CachedFont?) {
    override fun toString(): String {
        return "SongWithFile(user=$font, cachedSong=$cachedFont)"
    }
}
