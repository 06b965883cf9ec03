/*
 * Shows a full-screen sticker picker with a top bar, two icon tabs for all stickers and
 * favourites, a search field and a sort button over a sticker grid. StickerVM is the only data
 * source. Its sort order and list flows are collected as Compose state, and search text, star
 * toggles and sort changes go back through its methods. Both tabs share one grid scroll state, so
 * the search field and sort button follow whichever grid is showing. Tapping a sticker is passed
 * up through onTemplateSelected.
 */
package com.garlero.staticsticker.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.shrinkVertically
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.Composable
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.garlero.staticsticker.StickerVM
import com.ixnerex.commonandroid.ui.components.SearchField
import com.ixnerex.commonandroid.ui.components.SortingButton
import com.ixnerex.commonandroid.ui.components.ScrolledTab
import com.ixnerex.commonandroid.ui.components.FontlyTabRow
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import com.ixnerex.localize.R
import com.ixnerex.templateui.TemplateItemUIData
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import androidx.compose.runtime.snapshotFlow

/**
 * Both callbacks default to no-ops, so the screen can be shown without any handlers.
 */
@Composable
fun StickersCategory(
    onClose: () -> Unit = {},
    onTemplateSelected: (TemplateItemUIData) -> Unit = {}
) {
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding(),
        topBar = {
            SimpleTopAppBar(
                navText = stringResource(R.string.stickers),
                onDiscard = onClose)
        },
    ) { padding ->

        val stickerVM = hiltViewModel<StickerVM>()
        // One grid state serves both tabs, so switching tabs keeps the same scroll position object
        // rather than starting a fresh one.
        val lazyGridState = rememberLazyGridState()
        // Index 0 is the all-stickers tab and 1 the favourites tab; the when block below draws
        // nothing for any other value.
        val currentTabIndex = remember {
            mutableIntStateOf(0)
        }
        val sortOrder =
            stickerVM.sortOrderType.collectAsState()
        // Holds the pixel offset into the first visible grid item. For example, 0 keeps the search
        // field shown and 40 hides it.
        val firstVisibleItemOffset by remember {
            derivedStateOf {
                lazyGridState.firstVisibleItemScrollOffset
            }
        }

        // Starts empty, and snapshotFlow emits this first value, so search("") runs once when the
        // screen opens.
        val searchState = remember { mutableStateOf("") }

        // Forward every change of the search text to the view model
        LaunchedEffect(key1 = Unit) {
            // Keyed on Unit, so the collector starts once and lives until the Scaffold content
            // leaves composition. Only distinct changes of the text are emitted after the first.
            snapshotFlow { searchState.value }
                .onEach { stickerVM.search(it) }
                .launchIn(this)
        }

        Column(modifier = Modifier.padding(padding)) {
            FontlyTabRow(selectedTabIndex = currentTabIndex.intValue, MaterialTheme.colors.background) {
                ScrolledTab(
                    selected = currentTabIndex.intValue == 0,
                    onClick = { currentTabIndex.intValue = 0 },
                    icon = com.ixnerex.commonandroid.R.drawable.ic_tab_stickers
                ) {}
                ScrolledTab(
                    selected = currentTabIndex.intValue == 1,
                    onClick = { currentTabIndex.intValue = 1 },
                    icon = com.ixnerex.commonandroid.R.drawable.ic_tab_fav
                ) {}
            }

            // The field shows only while the grid sits exactly at the top of its first item, and
            // any scroll away from there collapses it.
            AnimatedVisibility(
                visible = lazyGridState.firstVisibleItemIndex == 0 && firstVisibleItemOffset == 0,
                enter = expandVertically(),
                exit = shrinkVertically(),
            ) {
                SearchField(
                    modifier = Modifier.padding(horizontal = 6.dp),
                    searchState = searchState
                )
            }

            Box(modifier = Modifier.fillMaxSize()) {
                // Remembered per view model so both grids get the same lambda instance. It asks
                // the view model to flip the tapped sticker's current starred flag.
                val onStarClicked = remember(stickerVM) {
                    { stickerData: TemplateItemUIData ->
                        stickerVM.changeStarredState(stickerData.id, !stickerData.starred)
                    }
                }

                when (currentTabIndex.intValue) {
                    0 -> {
                        // Collected without an initial value, so this flow must already carry a
                        // current value.
                        val state = stickerVM.stickerCategoriesUiData.collectAsState()
                        StickerCategoriesGrid(
                            lazyGridState = lazyGridState,
                            list = state.value,
                            onClickStar = onStarClicked,
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                            showPlaceholder = false,
                            onItemClick = onTemplateSelected,
                        )
                    }

                    1 -> {
                        // emptyList() is shown until the favourites flow first emits, so the grid
                        // starts empty.
                        val state =
                            stickerVM.favouriteStickerCategoriesUiData.collectAsState(emptyList())
                        StickerCategoriesGrid(
                            lazyGridState = lazyGridState,
                            list = state.value,
                            onClickStar = onStarClicked,
                            contentPadding = PaddingValues(horizontal = 16.dp, vertical = 16.dp),
                            showPlaceholder = false,
                            emptyContent = { },
                            onItemClick = onTemplateSelected,
                        )
                    }
                }
                // Drawn after the grid inside the same Box, so it sits on top of it. It receives
                // the Box scope, the current order and the shared grid state, and each new order
                // is sent to the view model.
                SortingButton(this, sortOrder.value, {
                    stickerVM.setNewSortOrder(it)
                }, lazyGridState)
            }
        }
    }
}
