package com.garlero.engine.scene.sticker

import com.garlero.engine.scene.BasicStageElementSerializable
import com.garlero.engine.scene.text.ColorModelSerializable
import com.garlero.engine.scene.text.shadow.ShadowConfigSerializable
import kotlinx.serialization.Serializable

/** The stored form of a [StageSticker]. */
@Serializable
data class StageStickerSerializable(
    val basic: BasicStageElementSerializable,
    val currentStickerUrl: String?,
    val fillColor: ColorModelSerializable?,
    val clipType: Int,
    val clipRadius: Float,
    val clipSvg: String?,
    val shapeBorderColor: ColorModelSerializable?,
    val shapeBorderWidth: Float,
    val shadowConfig: ShadowConfigSerializable?,
    val frameId: String?,
    val frameBackgroundColor: ColorModelSerializable?,
    val frameBackgroundTexturePath: String?,
    val imageMatrix: FloatArray?,
    val filterId: String?,
    val filterIntensity: Float,
)

