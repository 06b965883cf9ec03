/*
 * Provides an element that draws nothing and whose width leaves a gap between siblings in a
 * composition, along with a builder extension that appends it.
 */
package com.garlero.engine.scene.composition.templates

import android.graphics.Canvas
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.composition.CompositionElement

/** Blank space of [size] px in a composition. */
class SpacerElement(size: Float) : BasicStageElement(0f, 0f) {
    init {
        rect.set(0f, 0f, size, 1f)
    }

    override fun drawSimple(canvas: Canvas, time: Long) {}
}

fun CompositionElement.Spacer(size: Float) {
    element { SpacerElement(size) }
}
