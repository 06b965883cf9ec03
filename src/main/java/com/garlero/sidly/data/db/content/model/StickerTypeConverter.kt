/*
 * Converts sticker preset lists to and from JSON array text using Gson.
 */
package com.garlero.sidly.data.db.content.model

import androidx.room.TypeConverter
import com.google.gson.Gson

class StickerTypeConverter {
    @TypeConverter
    fun toJsonString(presets: List<StickerPresetDao>): String {
        return Gson().toJson(presets)
    }

    @TypeConverter
    fun toPresets(data: String):List<StickerPresetDao> {
        // Parses into an array, then copies it to a list; "[]" yields an empty list.
        return Gson().fromJson(data, Array<StickerPresetDao>::class.java).toList()
    }
}
