/*
 * Adapts a content-type function over fonts to the index form by looking each index up in items.
 */
package com.garlero.textedit

import com.ixnerex.fontly.core.entity.FontEntity

internal class FontItemContentTypeProvider(
    private val contentType: (FontEntity) -> Any?,
    private val items: List<FontEntity>
): (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType(items[index])
}
