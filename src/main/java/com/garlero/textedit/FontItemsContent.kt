/*
 * Renders the grid cell for the font at an index. It derives the selected and downloading flags
 * and wires up the click, file-loading and bookmark callbacks. Every cell shares the same items
 * list and currentFont state, so changing the current font updates the selected flag in each cell.
 */
package com.garlero.textedit

import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.FontEntity

internal class FontItemsContent(
    private val items: List<FontEntity>,
    private val fontVM: FontsVM,
    private val onFontSelected: (font: FontEntity) -> Unit,
    private val changeFontStarredState: (font: FontEntity, starred: Boolean) -> Unit,
    private val currentFont: MutableState<FontEntity>
) {
    @Composable
    @Suppress("LongMethod")
    fun LazyGridItemScope.FontItemAt(index: Int) {
        FontItemContent(
            modifier = Modifier.padding(vertical = 4.dp),
            fontData = items[index]
                .toTemplateItemUIData(),
            selected = currentFont.value.id == items[index].id,
            downloading = items[index].offlineStatus.downloading(),
            onClick = remember(fontVM, items[index], onFontSelected) {
                FontItemClickAction(fontVM, items[index], onFontSelected)
            },
            loadFontFile = remember(fontVM) {
                FontFileLoader(fontVM)
            },
            onTemplateBookmarkClick = changeFontStarredState
        )
    }
}
