/*
 * Returns null for any item, so no item gets a distinct content type.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

object DirectionItemsDefault1 : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
