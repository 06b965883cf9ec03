/*
 * Scrolls the grid so each index received from a flow lands at the top with zero offset, logging
 * every jump.
 */
package com.garlero.choosemedia.gallery

import android.util.Log
import androidx.compose.foundation.lazy.grid.LazyGridState
import kotlinx.coroutines.flow.FlowCollector

class ScrollToItemCollector(
    private val state: LazyGridState,
) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        Log.d("bbb", "SelectPhotoScreenExt: scroll to $value")
        state.scrollToItem(value, 0)
    }
}
