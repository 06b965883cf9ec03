/*
 * Accepts an interpolator descriptor and discards it, acting as a do-nothing selection callback.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.engine.interpolator.InterpolatorDescriptor

object DirectionConfigControlsIgnoreInterpolator : (InterpolatorDescriptor) -> Unit {
    override fun invoke(it: InterpolatorDescriptor) = Unit
}
