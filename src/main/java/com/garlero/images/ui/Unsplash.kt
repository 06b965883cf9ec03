/*
 * Puts UnsplashVm into the shared ImagesAndVideos grid. It passes through the caller's action
 * handler, selection check, card decoration and item size, and sends each photo that is used to
 * the view model's trackDownload.
 */
package com.garlero.images.ui

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.garlero.images.unsplash.UnsplashVm
import com.ixnerex.commonandroid.ui.components.ImageAction
import com.ixnerex.localize.R

/** The Unsplash grid; a photo that is used is reported to Unsplash through its download ping. */
@Composable
fun UnsplashImages(
    onAction: (ImageAction, String, Uri) -> Unit = { _, _, _ -> },
    showImageActionsMenu: Boolean = false,
    itemSize: Dp = 10.dp,
    decoratePhotoCard: @Composable (Uri) -> Unit = ComposableSingletonsUnsplash.lambda1444353769,
    checkSelected: (Uri) -> Boolean = { false },
) {
    // Scoped to the current ViewModelStoreOwner, so the query and loaded pages outlive
    // recomposition.
    val vm = hiltViewModel<UnsplashVm>()
    // itemSize reaches the grid as its corner radius, and the search field shows the Unsplash hint
    // string.
    ImagesAndVideos(
        vm = vm,
        onMediaAction = onAction,
        showImageActionsMenu = showImageActionsMenu,
        cornerRadius = itemSize,
        searchHint = R.string.search_unsplash_hint,
        itemDecorator = decoratePhotoCard,
        isSelected = checkSelected,
        onImageUsed = { vm.trackDownload(it) }
    )
}
