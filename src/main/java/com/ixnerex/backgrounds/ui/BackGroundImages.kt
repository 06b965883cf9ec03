/*
 * The collections of background images: each group's title over a grid of its images. A tap
 * reports the image's url (or, with pickToMedia, the url of its cached local copy).
 */
package com.ixnerex.backgrounds.ui

import android.net.Uri
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ixnerex.commonandroid.ui.components.ImageAction
import com.ixnerex.commonandroid.ui.components.PhotoItem
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Composable
fun BackGroundImages(
    onAction: (action: ImageAction, uri: String, local: Boolean) -> Unit,
    onAppPurchaseRequest: () -> Unit = {},
    pickToMedia: Boolean = false
) {
    val vm = hiltViewModel<BackgroundVm>()
    val groups by vm.backgrounds.collectAsState(emptyList())
    val state = rememberLazyGridState()
    val scope = rememberCoroutineScope()
    // Back where the list stood last time, then keep that place stored.
    LaunchedEffect(groups.isNotEmpty()) {
        if (groups.isEmpty()) return@LaunchedEffect
        state.scrollToItem(vm.lastScroll.first())
        snapshotFlow { state.firstVisibleItemIndex }.collect { vm.saveLastScroll(it) }
    }
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        state = state,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        groups.forEach { group ->
            item(key = "title_${group.id}", span = { GridItemSpan(maxLineSpan) }) {
                Text(group.title, style = MaterialTheme.typography.subtitle1, modifier = Modifier.padding(8.dp))
            }
            items(group.images, key = { "${group.id}_$it" }) { url ->
                PhotoItem(
                    modifier = Modifier
                        .aspectRatio(0.65f)
                        .clip(RoundedCornerShape(10.dp))
                        .clickable {
                            if (pickToMedia) scope.launch {
                                onAction(ImageAction.SELECT, Uri.fromFile(vm.download(url)).toString(), true)
                            }
                            else onAction(ImageAction.SELECT, url, false)
                        },
                    imageUri = Uri.parse(url)
                )
            }
        }
    }
}
