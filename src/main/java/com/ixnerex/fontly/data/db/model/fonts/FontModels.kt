/*
 * The font tables. FontDbEntity holds the catalogue row, CachedFont and StarredFont are marker
 * rows that use the font's id as their key, and FontWithFile joins a font to both, each null when
 * no marker row exists.
 */
package com.ixnerex.fontly.data.db.model.fonts

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Relation

@Entity
data class FontDbEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val position: Int,
    val premium: Boolean,
    val hasColors: Boolean,
    val isColor: Boolean,
    val fileUrl: String,
    val backgroundUrl: String,
    val storyImageUrl: String,
    val storyBackgroundImageUrl: String,
)

/** The font's file is on disk, or being downloaded while inProgress. */
@Entity
data class CachedFont(@PrimaryKey val id: Int, val inProgress: Boolean)

/**
 * Present only while the font is starred.
 */
@Entity
data class StarredFont(@PrimaryKey val id: Int)

data class FontWithFile(
    @Embedded val font: FontDbEntity,
    @Relation(parentColumn = "id", entityColumn = "id")
    val cachedFont: CachedFont?,
    @Relation(parentColumn = "id", entityColumn = "id")
    val starredFont: StarredFont?,
)
