/*
 * Room row for one sticker; presets is saved as JSON text through StickerTypeConverter.
 */
package com.garlero.sidly.data.db.content.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
class Sticker(@PrimaryKey val id: String, val categoryId: String, val imageUrl: String, val position: Int, val previewUrl: String, val title: String, val presets: List<StickerPresetDao>)
