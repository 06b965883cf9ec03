/*
 * Adapts a key function over fonts to the index-based form by looking each index up in items.
 */
package com.garlero.textedit

import com.ixnerex.fontly.core.entity.FontEntity

internal class FontItemKeyProvider(
    private val key: (FontEntity) -> Any,
    private val items: List<FontEntity>
): (Int) -> Any {
    override fun invoke(index: Int): Any =
        key(items[index])
}
