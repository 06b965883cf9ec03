/*
 * Describes a frame by its id, SVG path, padding and inner aspect ratio.
 */
package com.garlero.engine.scene.decorators

import com.garlero.engine.scene.PaddingValues

data class SVGFrameData(
    val id: String,
    val svgPath: String,
    val paddingValues: PaddingValues,
    val aspectRatio: Float = 1f,
) {
    /**
     * For example, with vertical() 100, horizontal() 100 and ratio 2, this gives (400·2+100)/500 =
     * 1.8.
     */
    val frameAspectRatio: Float
        get() = ((DEF_HEIGHT - paddingValues.vertical()) * aspectRatio + paddingValues.horizontal()) / DEF_HEIGHT

    companion object {
        const val DEF_HEIGHT = 500f
    }
}
