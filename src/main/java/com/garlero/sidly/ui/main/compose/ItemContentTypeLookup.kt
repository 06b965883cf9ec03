/*
 * Turns a per-item content-type function into an index-based lookup over a fixed item list.
 */
package com.garlero.sidly.ui.main.compose

class ItemContentTypeLookup(
    private val contentType: (item: Any) -> Any?,
    private val items: List<Any>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        return contentType(items[index])
    }
}
