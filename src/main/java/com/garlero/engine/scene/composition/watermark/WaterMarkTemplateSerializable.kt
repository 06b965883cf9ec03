package com.garlero.engine.scene.composition.watermark

import com.garlero.engine.scene.BasicStageElementSerializable
import com.garlero.engine.scene.text.StageLabelSerializable
import kotlinx.serialization.Serializable

/** The stored form of a [WaterMarkTemplate]: base state, label and the icon's drawable id. */
@Serializable
data class WaterMarkTemplateSerializable(
    val basic: BasicStageElementSerializable,
    val label: StageLabelSerializable,
    val iconResId: Int,
)
