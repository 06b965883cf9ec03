/*
 * Turns a per-item contentType function into an index-based lookup over items.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.sidly.model.DirectionModel

internal class DirectionConfigItemsContentType3(
    private val contentType: (item: DirectionModel) -> Any?,
    private val items: List<DirectionModel>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // An index outside items throws IndexOutOfBoundsException.
        val item = items[index]
        return contentType(item)
    }
}
