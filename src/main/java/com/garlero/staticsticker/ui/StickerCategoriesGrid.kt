/*
 * Lays out sticker category tiles as a two-column grid of squares, or shows a placeholder in its
 * place when there are no tiles.
 */
package com.garlero.staticsticker.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ixnerex.commonandroid.ui.components.GridLoadingShimmer
import com.ixnerex.templateui.TemplateItem
import com.ixnerex.templateui.TemplateItemUIData

/**
 * Sticker category cards in two columns, with a star on each. An empty list shows [emptyContent]
 * when given, else the loading shimmer when [showPlaceholder].
 */
@Composable
fun StickerCategoriesGrid(
    lazyGridState: LazyGridState,
    list: List<TemplateItemUIData>,
    onClickStar: (TemplateItemUIData) -> Unit,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    showPlaceholder: Boolean = false,
    emptyContent: (@Composable () -> Unit)? = null,
    onItemClick: (TemplateItemUIData) -> Unit,
) {
    // Cases are checked in order: emptyContent wins over the shimmer, and an empty list with
    // neither draws an empty grid.
    when {
        list.isEmpty() && emptyContent != null -> emptyContent()
        // The shimmer copies the real grid's shape, with two columns, 12 dp gaps and square cells,
        // so it fills the same cells the tiles will.
        list.isEmpty() && showPlaceholder -> GridLoadingShimmer(
            modifier = Modifier.fillMaxSize(),
            cells = GridCells.Fixed(2),
            spacing = 12.dp,
            ratio = 1f,
            shape = RoundedCornerShape(20.dp)
        )
        else -> LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier.fillMaxSize(),
            state = lazyGridState,
            contentPadding = contentPadding,
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalArrangement = Arrangement.spacedBy(12.dp)
        ) {
            // Keys by id so tiles keep their state when the list reorders; Compose rejects two
            // items with the same key. The star tap goes straight to onClickStar with the tile's
            // data, and downloads are turned off on these tiles.
            items(list, key = { it.id }) { item ->
                TemplateItem(
                    modifier = Modifier.aspectRatio(1f),
                    data = item,
                    onClick = { onItemClick(item) },
                    changeStarredState = onClickStar,
                    downloadSupported = false,
                )
            }
        }
    }
}
