/*
 * Scrolls the grid to the current font's id within the item list. Both states are read when the
 * effect runs, so it uses their latest values.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixnerex.fontly.core.entity.FontEntity

internal class FontScrollToCurrentEffect constructor(
    private val gridState: LazyGridState,
    private val items: State<List<FontEntity>>,
    private val currentFont: MutableState<FontEntity>
) {
    suspend operator fun invoke() {
        gridState.scrollToFontId(items.value, currentFont.value.id)
    }
}
