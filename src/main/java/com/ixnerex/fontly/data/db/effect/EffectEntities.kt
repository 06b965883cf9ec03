package com.ixnerex.fontly.data.db.effect

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.Relation

@Entity
data class EffectDbEntity(
    @PrimaryKey val id: Int,
    val title: String,
    val squareImageUrl: String,
    val storyImageUrl: String,
    val categoryId: Int,
)

@Entity
data class EffectCategoryDbEntity(@PrimaryKey val id: Int, val title: String)

/** Marks that the square image of the effect with this id is on disk. */
@Entity
data class DownloadedSquareEffect(@PrimaryKey val id: Int)

/** Marks that the story image of the effect with this id is on disk. */
@Entity
data class DownloadedStoryEffect(@PrimaryKey val id: Int)

data class EffectWithFiles(
    @Embedded val effectDbEntity: EffectDbEntity,
    @Relation(parentColumn = "id", entityColumn = "id")
    val downloadedSquareEffect: DownloadedSquareEffect?,
    @Relation(parentColumn = "id", entityColumn = "id")
    val downloadedStoryEffect: DownloadedStoryEffect?,
)
