/*
 * Supplies a content-type function that ignores its InterpolatorDescriptor argument and always
 * returns null.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.engine.interpolator.InterpolatorDescriptor

internal object DirectionConfigItemsNullType17 : Function1<InterpolatorDescriptor, Nothing?> {
    override fun invoke(item: InterpolatorDescriptor): Nothing? {
        return null
    }
}
