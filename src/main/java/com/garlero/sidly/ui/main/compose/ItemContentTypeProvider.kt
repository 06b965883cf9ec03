package com.garlero.sidly.ui.main.compose

/** Resolves the content type of the item at a grid index. */
internal class ItemContentTypeProvider(
    private val getContentType: (Any?) -> Any?,
    private val current: List<*>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // Index must be valid for current, or the lookup throws.
        return getContentType(current[index])
    }
}
