/*
 * Room rows for stickers, their categories and category stars, plus a read model that attaches
 * each category's star row by matching ids.
 */
package com.garlero.staticsticker.data.db.model.sticker

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Relation

@Entity
data class StickerDbEntity(
    @PrimaryKey val id: Int,
    val categoryId: Int,
    val imageUrl: String,
    val thumbnailImageUrl: String,
    val updatedAt: Long,
    val position: Int,
)

@Entity
data class StickerCategoryDbEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val imageUrl: String,
    val thumbnailImageUrl: String,
    val paid: Boolean,
    val position: Int,
    val previewUrl: String,
    val backgroundUrl: String,
    val updatedAt: Long,
    val createdAt: Long,
)

/** A row here marks the category with the same id as starred (favourite). */
@Entity
data class StarredStickerCategory(@PrimaryKey val id: Int)

/**
 * Both relation columns are id, so a category's marker is the star row with the same id, or null
 * when the category is not starred.
 */
data class StickerCategoryWithFavouriteMarker(
    @Embedded val category: StickerCategoryDbEntity,
    @Relation(parentColumn = "id", entityColumn = "id") val starredMark: StarredStickerCategory?,
)
