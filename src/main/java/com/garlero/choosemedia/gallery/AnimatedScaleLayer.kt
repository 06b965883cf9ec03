/*
 * Graphics-layer block that scales content by the same factor on both axes, reading that factor
 * from a float state.
 */
package com.garlero.choosemedia.gallery

import androidx.compose.runtime.State
import androidx.compose.ui.graphics.GraphicsLayerScope

internal class AnimatedScaleLayer(
    private val animatedScale: State<Float>,
) : Function1<GraphicsLayerScope, Unit> {

    /**
     * The state is read inside the layer block, so a changing scale updates only the layer. For
     * example, a value of 1.1 enlarges the content by 10% in each direction.
     */
    override fun invoke(graphicsLayer: GraphicsLayerScope) {
        graphicsLayer.scaleX = animatedScale.value
        graphicsLayer.scaleY = animatedScale.value
    }

}
