/*
 * Turns an item-based content-type function into an index-based lookup on items; indices outside
 * the list throw.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

class DirectionItemsContentType(
    private val contentType: (Any?) -> Any?,
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
