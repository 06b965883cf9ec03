/*
 * Turns a per-descriptor contentType function into an index-based lookup over the
 * InterpolatorDescriptor list.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.engine.interpolator.InterpolatorDescriptor

internal class DirectionConfigItemsContentType19(
    private val contentType: (item: InterpolatorDescriptor) -> Any?,
    private val items: List<InterpolatorDescriptor>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        return contentType(item)
    }
}
