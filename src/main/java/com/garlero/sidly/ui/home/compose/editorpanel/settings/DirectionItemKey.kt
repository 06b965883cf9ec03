/*
 * Supplies item keys by index, returning null for every index.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

object DirectionItemKey : (Int) -> Any? {

    override fun invoke(index: Int) = null
}
