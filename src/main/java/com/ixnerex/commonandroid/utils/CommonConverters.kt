package com.ixnerex.commonandroid.utils

import androidx.room.ProvidedTypeConverter
import androidx.room.TypeConverter
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.compilation.AudioConfig
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.MatrixConfig
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.serialization.StageRestoreContext
import com.garlero.engine.scene.serialization.StageSerializer
import com.garlero.engine.scene.sticker.StickerLoader
import kotlinx.serialization.json.Json
import java.util.Date

/**
 * Room type converters of the project table: dates, audio trim, codec, crop matrices, stages and
 * canvas colours. Stages are restored with the loaders given here.
 */
@ProvidedTypeConverter
class CommonConverters(
    stickerLoader: StickerLoader,
    svgLoader: StickerLoader,
    resourceDrawableLoader: ResourceDrawableLoader,
    collageCollectionsProvider: Any?,
) {
    private val restoreContext =
        StageRestoreContext(stickerLoader, svgLoader, resourceDrawableLoader, collageCollectionsProvider)

    @TypeConverter
    fun modDateToLong(value: Date?): Long? = value?.time

    @TypeConverter
    fun longToDate(value: Long?): Date? = value?.let { Date(it) }

    @TypeConverter
    fun stringToAudioConfig(value: AudioConfig): String = value.persistToString()

    @TypeConverter
    fun stringToAudioConfig(value: String): AudioConfig = AudioConfig.retrieveFromString(value)

    @TypeConverter
    fun codecConfigToString(value: CodecConfig): String = value.persistToString()

    @TypeConverter
    fun stringToCodecConfig(value: String): CodecConfig = CodecConfig.retrieveFromString(value) ?: CodecConfig()

    @TypeConverter
    fun matrixConfigToString(value: MatrixConfig?): String? = value?.persistToString()

    @TypeConverter
    fun stringToMatrixConfig(value: String?): MatrixConfig? = value?.let { MatrixConfig.retrieveFromString(it) }

    @TypeConverter
    fun stageToString(value: Stage?): String? = value?.let { StageSerializer.stageToString(it) }

    @TypeConverter
    fun stringToStage(value: String?): Stage? = value?.let { StageSerializer.stringToStage(it, restoreContext) }

    @TypeConverter
    fun gradientColorToString(value: GradientColor?): String? =
        value?.let { Json.encodeToString(GradientColor.serializer(), it) }

    @TypeConverter
    fun stringToGradientColor(value: String?): GradientColor? =
        value?.let { runCatching { Json.decodeFromString(GradientColor.serializer(), it) }.getOrNull() }
}
