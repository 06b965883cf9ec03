/*
 * Turns a per-item key function into an index-based lookup that returns the key of the
 * DirectionModel at that index.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.sidly.model.DirectionModel

internal class DirectionConfigItemsKey14(
    private val key: (item: DirectionModel) -> Any,
    private val items: List<DirectionModel>
) : Function1<Int, Any> {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
