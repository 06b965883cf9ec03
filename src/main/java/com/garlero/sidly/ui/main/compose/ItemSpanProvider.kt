package com.garlero.sidly.ui.main.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

/** Resolves the span of the item at a grid index. */
internal class ItemSpanProvider(
    private val getSpan: (LazyGridItemSpanScope, Any?) -> GridItemSpan,
    private val current: List<*>
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    override fun invoke(scope: LazyGridItemSpanScope, index: Int): GridItemSpan {
        // Index comes from the grid, so current must cover every index it lays out.
        return getSpan(scope, current[index])
    }
}
