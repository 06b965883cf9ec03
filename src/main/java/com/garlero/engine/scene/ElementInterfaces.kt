package com.garlero.engine.scene

import android.content.Context
import android.graphics.Bitmap
import com.garlero.engine.filters.LutFilterData
import com.garlero.engine.scene.text.shadow.ShadowConfig

/** An element with one colour the colour panel edits. */
interface StageColorableElement {
    var color: ElementColorModel
}

/** An element with an outline. */
interface StageBorderableElement {
    var borderColor: ElementColorModel
    var borderWidth: Float
}

/** An element that can cast a shadow. */
interface StageShadowableElement {
    var shadowConfig: ShadowConfig?
}

/** An element whose image can be drawn through a LUT filter. */
interface LutFilterableElement {
    var lutFilterIntensity: Float
    fun setLutFilter(filter: LutFilterData?, intensity: Float, context: Context?)
    fun getCurrentFilterId(): String
}

/** Loads a drawable resource as a bitmap (the app supplies it). */
fun interface ResourceDrawableLoader {
    fun load(resId: Int): Bitmap?
}
