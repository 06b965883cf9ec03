/*
 * Takes an interpolator descriptor, ignores it and returns Unit, for slots needing a descriptor
 * handler.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.engine.interpolator.InterpolatorDescriptor

object DirectionConfigControlsIgnoreInterpolator3 : (InterpolatorDescriptor) -> Unit {
    override fun invoke(it: InterpolatorDescriptor) = Unit
}
