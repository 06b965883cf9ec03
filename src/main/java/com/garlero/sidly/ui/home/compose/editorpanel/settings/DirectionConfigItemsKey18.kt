/*
 * Turns a per-descriptor key function into an index-based lookup that returns the key of the
 * InterpolatorDescriptor at that index, and an out-of-range index throws.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.engine.interpolator.InterpolatorDescriptor

internal class DirectionConfigItemsKey18(
    private val key: (item: InterpolatorDescriptor) -> Any,
    private val items: List<InterpolatorDescriptor>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
