/*
 * Shows one sticker category as a three-column grid in which every thumbnail can be tinted with a
 * chosen color, and lets the user star the category and either pick a sticker at once or open a
 * per-sticker action menu. StaticStickerList reads the category and its stickers from StickerVM as
 * flows. It holds one ColorState that the grid, the color button and the color panel all read and
 * write, and it sends changes of that color back to the view model for the category. The button
 * and the panel share the bottom-end corner, and only one of them is visible at a time.
 * ConfigSystemUiEffect makes the system bars transparent while the screen is in composition and
 * sets them back to theme colors when it leaves.
 */
package com.garlero.staticsticker.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import com.google.accompanist.systemuicontroller.rememberSystemUiController
import com.garlero.colorlist.ColorState
import com.garlero.colorlist.ColorListContainer
import com.garlero.colorlist.rememberColorState
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.staticsticker.StickerVM
import com.garlero.staticsticker.core.entity.StickerEntity
import com.ixnerex.commonandroid.ui.components.BottomPanel
import com.ixnerex.commonandroid.ui.components.ImageActionDropDownMenu
import com.ixnerex.commonandroid.ui.components.GridLoadingShimmer
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import com.ixnerex.commonandroid.ui.dark5
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach

/**
 * Marks that no sticker menu is open; grid indices start at 0, so -1 never matches an item.
 */
const val UNDEFINED_POS = -1

/**
 * showActionsMenu decides what a tap does: when false it calls onStickerSelected at once, and when
 * true it opens a drop-down whose entries lead to onStickerSelected, onStickerDownload or
 * onStickerCopy. Every one of these paths calls vm.trackStickerUsed with the sticker id before the
 * callback runs.
 */
@Composable
fun StaticStickerList(
    categoryId: Int,
    showActionsMenu: Boolean = false,
    onStickerSelected: (StickerEntity) -> Unit = {},
    onStickerDownload: (StickerEntity) -> Unit = {},
    onStickerCopy: (StickerEntity) -> Unit = {},
    onClose: () -> Unit = {}
) {
    val vm: StickerVM = hiltViewModel()
    // Until the flow emits, the list is empty, and the layout below treats that as loading.
    val stickerList = vm.getStickersForCategory(categoryId).collectAsState(initial = listOf())
    val category = vm.getStickerCategoryById(categoryId).collectAsState(initial = null)
    // derivedStateOf recomposes its readers only when the boolean flips; a category that is still
    // null counts as not liked.
    val categoryLiked = remember {
        derivedStateOf {
            category.value?.isFavourite ?: false
        }
    }
    // Starts with no tint; the tint stored for this category is assigned by the effect below.
    val colorState = rememberColorState(GradientColor.noColor)
    ConfigSystemUiEffect()
    // Reads the stored tint first, then persists the chosen tint whenever it changes. Keyed on
    // Unit, so it starts once and does not restart if categoryId changes while on screen.
    LaunchedEffect(Unit) {
        colorState.color = vm.getTintForCategory(categoryId)
        snapshotFlow { colorState.color }
            .onEach { vm.setTintForCategory(categoryId, it) }
            .collect()
    }
    // A single index shared by all grid items, so at most one menu is expanded: each item's menu
    // is open only when this equals its own index.
    var actionsMenuIndex by remember { mutableIntStateOf(UNDEFINED_POS) }
    // Switches between the color panel and the round color button at the bottom-end corner.
    val showColorsPicker = remember { mutableStateOf(false) }
    Scaffold(
        topBar = {
            SimpleTopAppBar(
                modifier = Modifier.statusBarsPadding(),
                text = category.value?.title ?: "",
                navigationIcon = Icons.Filled.ArrowBack,
                contentColor = Color.White,
                onClick = onClose,
                endContent = {
                    Icon(
                        painter = painterResource(
                            if (categoryLiked.value) com.ixnerex.templateui.R.drawable.ic_template_fav_active else com.ixnerex.templateui.R.drawable.ic_template_fav_inactive
                        ),
                        contentDescription = "",
                        modifier = Modifier
                            .clickable { vm.changeStarredState(categoryId, !categoryLiked.value) }
                            .padding(8.dp),
                        tint = Color.White
                    )
                }
            )
        },
        backgroundColor = dark5
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(innerPadding)
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart
        ) {
            // An empty list always shows the shimmer, so a category with no stickers also shows
            // the shimmer rather than the grid.
            if (stickerList.value.isEmpty()) {
                GridLoadingShimmer(
                    modifier = Modifier.fillMaxSize(),
                    cells = GridCells.Fixed(3),
                    spacing = 8.dp,
                    ratio = 1f,
                    shape = RoundedCornerShape(8.dp)
                )
            } else {
                LazyVerticalGrid(
                    modifier = Modifier.fillMaxSize(),
                    columns = GridCells.Fixed(3),
                    contentPadding = PaddingValues(8.dp),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    // Items are keyed by position so that i can be stored in actionsMenuIndex and
                    // compared by each item's menu.
                    items(stickerList.value.size) { i ->
                        Box(contentAlignment = Alignment.TopStart) {
                            // With a tint chosen, the sticker is copied with an ElementColorModel
                            // built from the gradient's start color, end color and the opacity, so
                            // whatever is selected, downloaded or copied carries the tint. With no
                            // color, the original entity passes through unchanged.
                            val sticker = if (colorState.color.isNoColor()) stickerList.value[i]
                            else stickerList.value[i].copy(
                                elementColor = ElementColorModel(
                                    color = colorState.color.color,
                                    toColor = colorState.color.toColor,
                                    opacity = colorState.opacity
                                )
                            )

                            // Square cell as wide as its column; the Image branch and the Icon
                            // branch below share the same tap handling.
                            val imageModifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(1f)
                                .clickable {
                                    // In menu mode a tap only stores i, which expands the matching
                                    // ImageActionDropDownMenu; usage tracking and selection happen
                                    // later from the menu entries.
                                    if (showActionsMenu) actionsMenuIndex = i else {
                                        vm.trackStickerUsed(sticker.id)
                                        onStickerSelected(sticker)
                                    }
                                }
                            // Coil loads the thumbnail URL scaled to fit, shows the placeholder
                            // drawable until it arrives, and crossfades the image in.
                            val painter = rememberAsyncImagePainter(
                                ImageRequest.Builder(LocalContext.current)
                                    .data(sticker.thumbnailImageUrl)
                                    .scale(Scale.FIT)
                                    .crossfade(true)
                                    .placeholder(com.garlero.resources.R.drawable.placeholder_simple)
                                    .build()
                            )
                            // Untinted stickers draw in their own colors. Tinted ones go through
                            // Icon, which paints the image in one solid color, so the preview
                            // shows only the gradient's start color, not toColor or the opacity.
                            if (colorState.color.isNoColor()) {
                                Image(
                                    painter = painter,
                                    contentDescription = "sticker",
                                    modifier = imageModifier
                                )
                            } else {
                                Icon(
                                    painter = painter,
                                    contentDescription = "sticker",
                                    modifier = imageModifier,
                                    tint = Color(colorState.color.color)
                                )
                            }

                            // Each entry sets actionsMenuIndex back to UNDEFINED_POS after its
                            // callback runs, which closes the menu; dismissing the menu does the
                            // same.
                            ImageActionDropDownMenu(
                                expanded = actionsMenuIndex == i,
                                onDismissRequest = { actionsMenuIndex = UNDEFINED_POS },
                                onImageSelected = {
                                    vm.trackStickerUsed(sticker.id)
                                    onStickerSelected(sticker)
                                    actionsMenuIndex = UNDEFINED_POS
                                },
                                onImageDownloaded = {
                                    vm.trackStickerUsed(sticker.id)
                                    onStickerDownload(sticker)
                                    actionsMenuIndex = UNDEFINED_POS
                                },
                                onImageCopied = {
                                    vm.trackStickerUsed(sticker.id)
                                    onStickerCopy(sticker)
                                    actionsMenuIndex = UNDEFINED_POS
                                }
                            )
                        }
                    }
                }
                // The lambda passes the full height as the offset, so the panel slides up from
                // below its own bottom edge and slides back down the same way.
                AnimatedVisibility(
                    modifier = Modifier.align(Alignment.BottomEnd),
                    visible = showColorsPicker.value,
                    enter = slideInVertically { it },
                    exit = slideOutVertically { it }) {
                    ChooseColorsPanel(state = colorState, onHideClick = {
                        showColorsPicker.value = false
                    })
                }
                // Visible exactly when the panel is not; it fades rather than slides, 20dp from
                // the right edge and 30dp from the bottom.
                AnimatedVisibility(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(start = 0.dp, top = 0.dp, end = 20.dp, bottom = 30.dp),
                    visible = !showColorsPicker.value,
                    enter = fadeIn(),
                    exit = fadeOut()) {
                    ChooseColorsButton(
                        modifier = Modifier
                            .size(54.dp)
                            .clip(CircleShape)
                            .clickable { showColorsPicker.value = true },
                        state = colorState
                    )
                }

            }
        }
    }

}

/**
 * The theme values are read during composition so that onDispose has them when it restores the
 * bars.
 */
@Composable
private fun ConfigSystemUiEffect() {
    val systemUiController = rememberSystemUiController()
    val isLight = MaterialTheme.colors.isLight
    val surface = MaterialTheme.colors.background
    // Keyed on Unit, so the bars turn transparent with light icons only once when the screen
    // appears, not on every recomposition.
    DisposableEffect(Unit) {
        systemUiController.setSystemBarsColor(
            color = Color.Transparent,
            darkIcons = false
        )
        // Restores with the background color and isLight captured when the effect started, so a
        // theme change while the screen is shown is not reflected here.
        onDispose {
            systemUiController.setSystemBarsColor(
                color = surface,
                darkIcons = isLight
            )
        }
    }
}

/**
 * Round button with a white 1dp ring and 12dp inset that previews the current choice: a picker
 * icon when no tint is set, otherwise a circle filled with the tint's start color.
 */
@Composable
private fun ChooseColorsButton(
    modifier: Modifier = Modifier,
    state: ColorState
) {
    Box(
        modifier = modifier
            .border(1.dp, Color.White, CircleShape)
            .padding(12.dp),
        contentAlignment = Alignment.TopStart
    ) {
        if (state.color.isNoColor()) {
            Image(
                modifier = Modifier.fillMaxSize(),
                painter = painterResource(com.ixnerex.commonandroid.R.drawable.ic_color_picker),
                contentDescription = "ic_colors"
            )
        } else {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(Color(state.color.color), CircleShape)
            )
        }
    }
}


/**
 * Because it edits the same ColorState as the grid, each color picked here re-tints every
 * thumbnail at once and reaches the effect that saves the tint.
 */
@Composable
private fun ChooseColorsPanel(
    modifier: Modifier = Modifier,
    state: ColorState,
    onHideClick: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .background(MaterialTheme.colors.surface)
            .pointerInput(Unit) {
                // The panel lies over the grid in the same Box. Consuming vertical drags here
                // keeps them from passing through to the grid underneath.
                detectVerticalDragGestures { change, _ ->
                    change.consume()
                }
            }
            .padding(top = 26.dp, bottom = 30.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The header is hidden; onHidePanel calls onHideClick, which in StaticStickerList sets
        // showColorsPicker to false and brings the round button back.
        BottomPanel(
            showHeader = false,
            backgroundColor = MaterialTheme.colors.surface,
            verticalAlignment = Alignment.CenterVertically,
            onHidePanel = onHideClick,
            title = {}
        ) {
            // useNoColor adds an entry that clears the tint, which sends the grid back to drawing
            // untinted stickers with Image.
            ColorListContainer(
                colors = GradientColor.colors,
                colorState = state,
                useNoColor = true
            )
        }
    }
}
