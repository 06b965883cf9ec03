/*
 * Converts sticker data between layers: Gson-parsed API items become database rows, and database
 * rows become core entities. Null API fields become empty strings, zero or empty lists. Category
 * titles are localized by matching the device country against translation codes.
 */
package com.garlero.sidly.data.convert

import android.content.Context

import androidx.core.os.ConfigurationCompat

import com.garlero.sidly.core.entity.StickerCategoryEntity
import com.garlero.sidly.core.entity.StickerEntity
import com.garlero.sidly.core.entity.StickerPreset
import com.garlero.sidly.data.api.dto.sticker.StickerCategoryItem
import com.garlero.sidly.data.api.dto.sticker.StickerItem
import com.garlero.sidly.data.db.content.model.Sticker
import com.garlero.sidly.data.db.content.model.StickerCategory
import com.garlero.sidly.data.db.content.model.StickerPresetDao
import com.garlero.sidly.data.db.content.model.StickerWithFile

fun StickerCategory.toStickerCategoryEntity() = StickerCategoryEntity(
    id = id,
    title = title,
    position = position
)

fun StickerCategoryItem.toDaoItem(context: Context): StickerCategory {
    // Only the first configured locale is used, and a missing locale gives an empty country.
    val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
    val country = locale?.country.orEmpty()
    // For example, country "DE" matches code "de". With no match or no translations, the API title
    // is kept, and a null title becomes an empty string.
    val translatedTitle = translations?.firstOrNull {
        it.code.equals(country, true)
    }?.name ?: this.title

    return StickerCategory(
        id = id.orEmpty(),
        title = translatedTitle.orEmpty(),
        position = position ?: 0
    )
}

/**
 * The item's own category id wins, and categoryId is used only when category or its id is null.
 */
fun StickerItem.toDaoSticker(categoryId: String) =
    Sticker(
        id = id.orEmpty(),
        categoryId = category?.id ?: categoryId,
        imageUrl = image.orEmpty(),
        position = position ?: 0,
        previewUrl = preview.orEmpty(),
        title = title.orEmpty(),
        presets = presets?.map { StickerPresetDao(it.id.orEmpty(), it.colors.orEmpty()) }.orEmpty()
    )

/**
 * cached is true only when a cached sticker file is attached.
 */
fun StickerWithFile.toStickerEntity(): StickerEntity = StickerEntity(
    id = sticker.id,
    categoryId = sticker.categoryId,
    imageUrl = sticker.imageUrl,
    position = sticker.position,
    previewUrl = sticker.previewUrl,
    title = sticker.title,
    presets = sticker.presets.map { StickerPreset(it.id, it.colors) },
    cached = this.cachedSticker != null
)
