/*
 * Holds a frame fill as an optional color and an optional texture path.
 */
package com.garlero.engine.scene.decorators

import com.garlero.engine.scene.ElementColorModel

data class SVGFrameBackground(
    val color: ElementColorModel? = null,
    val texturePath: String? = null
)
