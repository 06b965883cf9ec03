/*
 * Adapts a span function over fonts to a lazy grid's index-based span callback. The scope passes
 * through unchanged and the index is looked up in items.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.ixnerex.fontly.core.entity.FontEntity

internal class FontItemSpanProvider(
    private val span: (LazyGridItemSpanScope, FontEntity) -> GridItemSpan,
    private val items: List<FontEntity>
): (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(
        scope: LazyGridItemSpanScope,
        index: Int
    ): GridItemSpan =
        span(scope, items[index])
}
