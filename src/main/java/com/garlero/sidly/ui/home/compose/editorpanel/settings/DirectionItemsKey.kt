/*
 * Turns an item-key function into an index-based key lookup on items; indices outside the list
 * throw.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

class DirectionItemsKey(
    private val key: (Any?) -> Any,
    private val items: List<Any?>
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
