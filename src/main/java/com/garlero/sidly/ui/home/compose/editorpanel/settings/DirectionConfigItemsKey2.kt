package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.sidly.model.DirectionModel

internal class DirectionConfigItemsKey2(
    private val key: (item: DirectionModel) -> Any,
    private val items: List<DirectionModel>
) : Function1<Int, Any> {
    // Maps a list index to the key of the item at that index.
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
