/*
 * Maps network DTOs into Room rows and Room rows into the core FontEntity. Each nullable DTO field
 * falls back to 0, false or an empty string, except colorEnd, which stays nullable. Filter and
 * effect rows take their category id from the caller. Font rows become FontEntity only once the
 * caller knows whether a cached or starred row exists.
 */
package com.ixnerex.fontly.data.convert

import com.ixnerex.fontly.core.entity.CacheStatus
import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.fontly.data.api.ColorDto
import com.ixnerex.fontly.data.api.EffectCategoryDto
import com.ixnerex.fontly.data.api.EffectDto
import com.ixnerex.fontly.data.api.FilterCategoryDto
import com.ixnerex.fontly.data.api.FilterDto
import com.ixnerex.fontly.data.api.FontDto
import com.ixnerex.fontly.data.db.colors.ColorDbEntity
import com.ixnerex.fontly.data.db.effect.EffectCategoryDbEntity
import com.ixnerex.fontly.data.db.effect.EffectDbEntity
import com.ixnerex.fontly.data.db.filters.FilterCategoryDbEntity
import com.ixnerex.fontly.data.db.filters.FilterDbEntity
import com.ixnerex.fontly.data.db.model.fonts.FontDbEntity

/**
 * A DTO with no id becomes row 0. Since the DAOs insert with REPLACE, several such DTOs in one
 * list overwrite one another and leave just the last.
 */
fun FilterDto.toFilterDbEntity(categoryId: Int) = FilterDbEntity(
    id = id ?: 0,
    createdAt = createdAt ?: 0,
    fileAndroidUrl = fileAndroidUrl.orEmpty(),
    title = title.orEmpty(),
    updatedAt = updatedAt ?: 0,
    categoryId = categoryId,
)

fun FilterCategoryDto.toCategoryFilterDbEntity() = FilterCategoryDbEntity(
    id = id ?: 0,
    createdAt = createdAt ?: 0,
    title = title.orEmpty(),
    updatedAt = updatedAt ?: 0,
)

fun EffectDto.toEffectDbEntity(categoryId: Int) = EffectDbEntity(
    id = id ?: 0,
    title = title.orEmpty(),
    squareImageUrl = squareImageUrl.orEmpty(),
    storyImageUrl = storyImageUrl.orEmpty(),
    categoryId = categoryId,
)

fun EffectCategoryDto.toCategoryEffectDbEntity() = EffectCategoryDbEntity(id = id ?: 0, title = title.orEmpty())

fun FontDto.toFontDbEntity() = FontDbEntity(
    id = id ?: 0,
    title = title.orEmpty(),
    position = position ?: 0,
    premium = premium ?: false,
    hasColors = hasColors ?: false,
    isColor = isColor ?: false,
    fileUrl = fileUrl.orEmpty(),
    backgroundUrl = backgroundUrl.orEmpty(),
    storyImageUrl = storyImageUrl.orEmpty(),
    storyBackgroundImageUrl = storyBackgroundImageUrl.orEmpty(),
)

/**
 * A cached row still in progress means the file is being downloaded; without one the font is
 * only online.
 */
fun FontDbEntity.toFontEntity(cached: Boolean, inProgress: Boolean, starred: Boolean) = FontEntity(
    id = id,
    title = title,
    position = position,
    premium = premium,
    starred = starred,
    hasColors = hasColors,
    isColor = isColor,
    fileUrl = fileUrl,
    backgroundUrl = backgroundUrl,
    storyImageUrl = storyImageUrl,
    storyBackgroundImageUrl = storyBackgroundImageUrl,
    offlineStatus = when {
        // inProgress is checked first because a download in progress also has a cached row. For
        // example, CachedFont(5, inProgress = true) gives cached = true and inProgress = true,
        // which yields Downloading(0), not AvailableOffline.
        inProgress -> CacheStatus.Downloading(0)
        cached -> CacheStatus.AvailableOffline
        else -> CacheStatus.None
    },
)

/**
 * colorEnd keeps its null rather than becoming an empty string, as the entity column is nullable.
 */
fun ColorDto.toColorDbEntity() = ColorDbEntity(id = id ?: 0, color = color.orEmpty(), colorEnd = colorEnd, position = position ?: 0)
