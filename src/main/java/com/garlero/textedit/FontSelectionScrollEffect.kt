/*
 * Waits 300 ms, then picks the tab for the current font and scrolls the grid to that font's id.
 * Fonts with colors open CALLIGRAPHY and all others open ART.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.ixnerex.fontly.core.entity.FontEntity
import kotlinx.coroutines.delay

internal class FontSelectionScrollEffect constructor(
    private val currentFontEntity: FontEntity,
    private val gridState: LazyGridState,
    private val selectedTab: MutableState<FontTab>,
    private val items: State<List<FontEntity>>,
) {
    suspend operator fun invoke() {
        delay(300)
        selectedTab.value = if (currentFontEntity.hasColors) FontTab.CALLIGRAPHY else FontTab.ART
        // items.value is read after the tab change, so the search uses whatever list the state
        // holds at that moment.
        gridState.scrollToFontId(items.value, currentFontEntity.id)
    }
}
