/*
 * Turns a per-item key function into an index-based key lookup over a fixed item list.
 */
package com.garlero.sidly.ui.main.compose

class ItemKeyLookup(
    private val key: (item: Any) -> Any,
    private val items: List<Any>
) : (Int) -> Any {
    override fun invoke(index: Int): Any {
        val item = items[index]
        return key(item)
    }
}
