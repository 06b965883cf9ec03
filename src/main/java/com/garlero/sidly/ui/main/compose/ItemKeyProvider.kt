package com.garlero.sidly.ui.main.compose

/** Resolves the key of the item at a grid index. */
internal class ItemKeyProvider(
    private val getKeyOfItem: (Any?) -> Any?,
    private val current: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Index must be valid for current, or the lookup throws.
        return getKeyOfItem(current[index])
    }
}
