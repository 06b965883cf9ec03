/*
 * Room type converters that store aspect ratios by title and animation directions by enum ordinal.
 * Room uses a supplied instance because the class is marked as provided.
 */
package com.garlero.sidly.data

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.garlero.sidly.model.AnimDirection
import com.garlero.sidly.ui.home.ratios
import com.ixnerex.commonandroid.ui.AspectRationModel

@ProvidedTypeConverter
class SidlyConverters {
    @TypeConverter
    fun aspectToString(value: AspectRationModel?): String? = value?.title

    @TypeConverter
    fun stringToAspect(value: String?): AspectRationModel? = ratios.find {
        value == it.title
    }

    @TypeConverter
    fun directionToInt(value: AnimDirection?): Int = value?.ordinal ?: 0

    @TypeConverter
    fun intToDirection(value: Int?): AnimDirection = AnimDirection.entries[value ?: 0]
}
