/*
 * Turns a span function that takes an item into one that takes an index. It looks up the item
 * first and passes the grid span scope through unchanged.
 */
package com.garlero.choosemedia.gallery

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope

class ItemSpanLookup(
    private val span: Function2<LazyGridItemSpanScope, Any?, GridItemSpan>,
    private val items: List<Any?>,
) : Function2<LazyGridItemSpanScope, Int, GridItemSpan> {

    /**
     * For index 2, the result is span(scope, items[2]).
     */
    override fun invoke(scope: LazyGridItemSpanScope, index: Int) =
        span(scope, items[index])

}
