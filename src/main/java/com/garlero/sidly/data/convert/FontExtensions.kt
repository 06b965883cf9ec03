/*
 * Converts fonts between API, database and core forms. When a font is stored, its title is taken
 * from the translation whose code matches the device country, else from the plain title.
 */
package com.garlero.sidly.data.convert

import android.content.Context
import androidx.core.os.ConfigurationCompat
import com.garlero.sidly.core.entity.FontEntity
import com.garlero.sidly.data.api.dto.fonts.FontItem
import com.garlero.sidly.data.db.content.model.Font
import com.garlero.sidly.data.db.content.model.FontWithFile

/**
 * cached is true only when a cached font row came with this font.
 */
fun FontWithFile.toFontEntity() = FontEntity(
    id = font.id,
    url = font.url,
    title = font.title,
    position = font.position,
    cached = this.cachedFont != null
)

fun FontItem.toDaoFont(context: Context) = Font(
    id = id.orEmpty(),
    url = font.orEmpty(),
    title = run {
        // Возьми локаль устройства
        val locale = ConfigurationCompat.getLocales(context.resources.configuration)[0]
        // With no first locale the country is empty, so only a translation whose code is exactly
        // empty can match.
        val country = locale?.country.orEmpty()

        // Попробуй найти перевод по коду страны
        val translationTitle = translations?.firstOrNull {
            // Only the first match counts: codes "RU" and "ru" both match country "RU", but if
            // that match has a null name the plain title is used, even when a later match has a
            // name.
            it?.code.equals(country, ignoreCase = true)
        }?.name

        // Fallback: если нет перевода, берём просто title
        translationTitle ?: title.orEmpty()
    },
    position = position ?: 0
)
