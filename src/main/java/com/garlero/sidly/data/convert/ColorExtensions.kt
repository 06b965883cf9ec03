/*
 * Maps a color from the API into a database row, turning each missing string into an empty one,
 * and maps a stored row into the core entity field by field.
 */
package com.garlero.sidly.data.convert

import com.garlero.sidly.core.entity.ColorEntity
import com.garlero.sidly.data.api.dto.color.ColorItem
import com.garlero.sidly.data.db.content.model.Color

fun ColorItem.toDaoColor() = Color(
    id = id.orEmpty(),
    colorCode = color.orEmpty(),
    colorEnd = colorEnd.orEmpty(),
    textColor = textColor.orEmpty(),
    position = position
)

fun Color.toColorEntity() = ColorEntity(
    id = id,
    colorCode = colorCode,
    colorEnd = colorEnd,
    textColor = textColor,
    position = position
)
