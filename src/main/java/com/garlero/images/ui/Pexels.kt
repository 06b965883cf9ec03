/*
 * Exposes Pexels image and video grids as thin composables that hand their arguments to
 * ImagesAndVideos. The two differ only in the view model they get from hiltViewModel, and both use
 * the same search hint string. With the defaults the grid is inert: actions are ignored, there is
 * no menu, the decorator is empty and nothing is selected.
 */
package com.garlero.images.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.garlero.images.pexels.PexelsImagesVm
import com.garlero.images.pexels.PexelsVideoVm
import com.ixnerex.commonandroid.ui.components.ImageAction
import com.ixnerex.localize.R

@Composable
fun PexelsImages(
    onMediaAction: (ImageAction, String, Uri) -> Unit = { _, _, _ -> },
    showImageActionsMenu: Boolean = false,
    cornerRadius: Dp = 10.dp,
    itemDecorator: @Composable (Uri) -> Unit = { },
    isSelected: (Uri) -> Boolean = { false },
) {
    // hiltViewModel returns the same instance across recompositions for the current owner, so
    // search state survives redraws.
    ImagesAndVideos(
        vm = hiltViewModel<PexelsImagesVm>(),
        onMediaAction = { action, url, uri -> onMediaAction(action, url, uri) },
        showImageActionsMenu = showImageActionsMenu,
        cornerRadius = cornerRadius,
        searchHint = R.string.search_pexels_hint,
        itemDecorator = itemDecorator,
        isSelected = isSelected
    )
}

@Composable
fun PexelsVideos(
    onMediaAction: (ImageAction, String, Uri) -> Unit = { _, _, _ -> },
    showImageActionsMenu: Boolean = false,
    cornerRadius: Dp = 10.dp,
    itemDecorator: @Composable (Uri) -> Unit = { },
    isSelected: (Uri) -> Boolean = { false },
) {
    // The wiring matches PexelsImages, and only the view model type differs.
    ImagesAndVideos(
        vm = hiltViewModel<PexelsVideoVm>(),
        onMediaAction = { action, url, uri -> onMediaAction(action, url, uri) },
        showImageActionsMenu = showImageActionsMenu,
        cornerRadius = cornerRadius,
        searchHint = R.string.search_pexels_hint,
        itemDecorator = itemDecorator,
        isSelected = isSelected
    )
}
