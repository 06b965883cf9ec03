package com.ixnerex.fontly.data.db.filters

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import androidx.room.Relation

/**
 * One LUT filter; localPath is set only on the copies the repository hands out for downloaded
 * filters.
 */
@Entity
data class FilterDbEntity @Ignore constructor(
    @PrimaryKey val id: Int,
    val createdAt: Long,
    val fileAndroidUrl: String,
    val title: String,
    val updatedAt: Long,
    val categoryId: Int,
    @Ignore val localPath: String?,
) {
    constructor(id: Int, createdAt: Long, fileAndroidUrl: String, title: String, updatedAt: Long, categoryId: Int) :
            this(id, createdAt, fileAndroidUrl, title, updatedAt, categoryId, null)
}

@Entity
data class FilterCategoryDbEntity(
    @PrimaryKey val id: Int,
    val createdAt: Long,
    val title: String,
    val updatedAt: Long,
)

/** Marks that the PNG of the filter with this id is on disk. */
@Entity
data class DownloadedFilter(@PrimaryKey val id: Int)

data class FilterWithFile(
    @Embedded val filter: FilterDbEntity,
    @Relation(parentColumn = "id", entityColumn = "id")
    val cachedFilter: DownloadedFilter?,
)
