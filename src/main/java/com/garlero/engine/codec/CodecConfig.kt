package com.garlero.engine.codec

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import com.garlero.engine.model.Resolution
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.Json
import kotlin.math.min
import kotlin.math.roundToInt

/** Output quality: the length of the shorter side of the video. */
enum class CodecResolution(val shortSide: Int) {
    ULTRA_HD(2160), HD(1080), SD(720), SD_LOW(480);

    /**
     * The frame size for a scene of [base]'s proportions, its shorter side set to [shortSide]
     * and both sides rounded to even numbers, as encoders require.
     */
    fun sizeFor(base: Resolution): Resolution {
        val scale = shortSide.toFloat() / min(base.w, base.h)
        fun even(v: Float) = ((v / 2f).roundToInt() * 2).coerceAtLeast(2)
        return Resolution(even(base.w * scale), even(base.h * scale))
    }
}

/** Video encoder settings kept with a project. */
@Serializable
data class CodecConfig(
    val resolution: CodecResolution = CodecResolution.HD,
    val fps: Int = 30,
    val bitrate: Int = getBitrateForFrameRate(fps),
) {
    fun persistToString(): String = Json.encodeToString(serializer(), this)

    companion object {
        private const val MIME = MediaFormat.MIMETYPE_VIDEO_AVC

        /** Rule used when the device lists no H.264 encoder: at most 4096 px a side and 4K at 30 fps of pixel rate. */
        private const val MAX_SIDE = 4096
        private const val MAX_PIXEL_RATE = 3840L * 2160L * 30L

        fun retrieveFromString(value: String?): CodecConfig? =
            value?.let { runCatching { Json.decodeFromString(serializer(), it) }.getOrNull() }

        /** 8 Mbit/s at 30 fps, scaled with the frame rate. */
        fun getBitrateForFrameRate(fps: Int): Int = 8_000_000 * fps.coerceAtLeast(1) / 30

        private fun encoders(): List<MediaCodecInfo.VideoCapabilities> = runCatching {
            MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos
                .filter { it.isEncoder && it.supportedTypes.any { t -> t.equals(MIME, true) } }
                .mapNotNull { it.getCapabilitiesForType(MIME).videoCapabilities }
        }.getOrDefault(emptyList())

        /** True when an encoder can write [config] for a scene of size [resolution]. */
        fun isSupportCodec(config: CodecConfig, resolution: Resolution): Boolean {
            val size = config.resolution.sizeFor(resolution)
            val caps = encoders()
            if (caps.isEmpty()) {
                return size.w <= MAX_SIDE && size.h <= MAX_SIDE &&
                    size.w.toLong() * size.h * config.fps <= MAX_PIXEL_RATE
            }
            return caps.any {
                runCatching { it.areSizeAndRateSupported(size.w, size.h, config.fps.toDouble()) }.getOrDefault(false)
            }
        }

        /** The items whose size some quality (at 30 fps) can be written for. */
        fun <T> filterList(list: List<T>, resolution: (T) -> Resolution): List<T> =
            list.filter { item -> CodecResolution.values().any { isSupportCodec(CodecConfig(it, 30), resolution(item)) } }

        /** The best supported quality at 30 fps, HD first, falling back to the lowest. */
        fun getBaseSupported(resolution: Resolution): CodecConfig =
            listOf(CodecResolution.HD, CodecResolution.SD, CodecResolution.SD_LOW)
                .map { CodecConfig(it, 30) }
                .firstOrNull { isSupportCodec(it, resolution) } ?: CodecConfig(CodecResolution.SD_LOW, 30)
    }
}
