/*
 * Renders a mask picker row: two square action buttons, a thin divider and a horizontally
 * scrolling strip of image thumbnails fed by BackgroundVm. MaskControl collects the view model's
 * background groups and last saved choice, then flattens the groups into one list of image URLs.
 * It keeps the selected URL in local Compose state, seeded from currentMaskUri. Every choice,
 * whether picked from media, cleared or tapped in the strip, is reported through onMaskSelected,
 * and media picks and strip taps are also saved back to the view model. MaskItem draws one
 * thumbnail with its selection badge, and MaskButton draws one icon button.
 */
package com.garlero.elementsedit.mask

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Button
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.compose.runtime.collectAsState
import coil.compose.rememberAsyncImagePainter
import com.garlero.elementsedit.R
import com.ixnerex.backgrounds.ui.BackgroundVm
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.rememberCoroutineScope

/**
 * Shows the picker row; selectMedia receives a callback to run with the chosen Uri, and dontFilter
 * decides whether every background group or only the group with id 3 feeds the strip.
 */
@Composable
fun MaskControl(
    modifier: Modifier = Modifier,
    dontFilter: Boolean = false,
    currentMaskUri: String = "",
    onMaskSelected: (String) -> Unit = {},
    selectMedia: (onResult: (Uri) -> Unit) -> Unit = {}
) {
    val vm = hiltViewModel<BackgroundVm>()
    val listState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    // The empty string is the starting value until the flow emits, so the scroll logic below
    // treats it as no saved choice.
    val lastSelectedUrl by vm.lastSelectedBackground.collectAsState("")

    val backgrounds by vm.backgrounds.collectAsState(listOf())
    // derivedStateOf recomputes only when backgrounds changes, and because remember has no key,
    // the dontFilter value from the first composition is the one used. Example: groups with ids 1
    // and 3 holding 2 and 4 images give 4 URLs when filtered and 6 when not.
    val backgroundsToDisplay by remember {
        derivedStateOf {
            backgrounds
                .filter { if (dontFilter) true else it.id == 3 }
                .flatMap { it.images }
        }
    }

    // Keyed on currentMaskUri, so a new value from the caller replaces the local selection, while
    // taps change it in between.
    var selectedMaskUri by remember(currentMaskUri) {
        mutableStateOf(currentMaskUri)
    }
    var canShowTheList by remember {
        mutableStateOf(false)
    }
    // Reruns whenever the list, the local selection or the saved choice changes, so that the
    // target thumbnail is brought into view.
    LaunchedEffect(backgroundsToDisplay, selectedMaskUri, lastSelectedUrl) {
        // With no items there is nothing to scroll to, and the effect waits for the next change of
        // its keys.
        if (backgroundsToDisplay.isEmpty()) return@LaunchedEffect

        // The local selection takes priority, and the last saved URL is used only when it is
        // empty. indexOf gives -1 when the target is not in the list.
        val targetUrl = selectedMaskUri.ifEmpty { lastSelectedUrl }
        val targetIndex = backgroundsToDisplay.indexOf(targetUrl)
        // Counts the item as visible when it is at least partly laid out on screen; in that case
        // no scroll happens.
        val isItemFullVisible = listState.layoutInfo.visibleItemsInfo.any { it.index == targetIndex }
        if (isItemFullVisible) {
            canShowTheList = true
            return@LaunchedEffect
        }
        if (targetIndex > -1) {
            // Scrolls to one item before the target so the previous thumbnail stays visible at the
            // left edge. Example: target 5 scrolls to 4, and target 0 stays at 0.
            listState.scrollToItem((targetIndex - 1).coerceAtLeast(0))
        }
        canShowTheList = true
    }

    Row(
        modifier = modifier.padding(horizontal = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        MaskButton(
            iconResId = R.drawable.ic_background,
            onClick = {
                selectMedia {
                    // Saves the picked Uri as text and then reports it; selectedMaskUri is not
                    // changed here.
                    GlobalScope.launch { vm.saveLastSelectedBackground(it.toString()) }
                    onMaskSelected(it.toString())
                }
            }
        )
        Spacer(Modifier.width(8.dp))

        // Clears the local selection and reports the empty string; nothing is saved to the view
        // model.
        MaskButton(
            iconResId = com.ixnerex.commonandroid.R.drawable.ic_nocolor,
            onClick = {
                selectedMaskUri = ""
                onMaskSelected(selectedMaskUri)
            }
        )
        Spacer(Modifier.width(4.dp))

        Divider(
            modifier = Modifier
                .size(width = 2.dp, height = 21.dp)
                .align(Alignment.CenterVertically),
            color = MaterialTheme.colors.surface,
            thickness = 2.dp,
        )
        Spacer(Modifier.width(8.dp))

        LazyRow(
            modifier = Modifier.fillMaxWidth(),
            state = listState,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Until any images arrive, ten empty 56 dp placeholder tiles fill the strip, and
            // tapping one reports an empty string.
            if (backgroundsToDisplay.isEmpty()) {
                items(10) {
                    MaskItem(Modifier.size(56.dp), "",
                        selected = false,
                        onClick = {
                            selectedMaskUri = it
                            onMaskSelected(selectedMaskUri)
                        })
                }
            } else {
                // Selection compares URL strings, so a URL that appears twice in the list shows
                // the badge on both tiles.
                items(backgroundsToDisplay) { curr ->
                    MaskItem(Modifier.size(56.dp),
                        curr,
                        selected = selectedMaskUri == curr,
                        onClick = {
                            selectedMaskUri = it
                            onMaskSelected(selectedMaskUri)
                            scope.launch {
                                // Runs in the composition's coroutine scope, which is cancelled if
                                // this control leaves composition.
                                vm.saveLastSelectedBackground(selectedMaskUri)
                            }
                        })
                }
            }
        }
    }

}

/**
 * Draws one thumbnail: an outer box holds the rounded, clickable image tile and, when selected, a
 * 16 dp badge in the top-right corner. A tap passes mediaUrl back to onClick.
 */
@Composable
internal fun MaskItem(
    modifier: Modifier = Modifier,
    mediaUrl: String = "",
    selected: Boolean = false,
    onClick: (String) -> Unit = {}
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart
    ) {
        Box(
            modifier = modifier
                .padding(6.dp)
                .clip(RoundedCornerShape(10.dp))
                .clickable { onClick(mediaUrl) }
                .border(1.dp, MaterialTheme.colors.surface, RoundedCornerShape(10.dp))
                .background(MaterialTheme.colors.onBackground.copy(alpha = 0.2f)),
            contentAlignment = Alignment.TopStart
        ) {
            // Remembered per item; the painter's onSuccess callback sets it to false.
            val loading = remember { mutableStateOf(true) }
            val painter = rememberAsyncImagePainter(
                model = mediaUrl,
                onSuccess = {
                    loading.value = false
                },
                contentScale = ContentScale.Crop
            )
            Image(
                painter = painter,
                contentDescription = "mask image",
                modifier = modifier.fillMaxSize(),
                contentScale = ContentScale.Crop
            )

        }
        // Drawn after the image box, so the badge sits on top of the thumbnail.
        if (selected) {
            Image(painter = painterResource(R.drawable.ic_selected_item), contentDescription = "icon selected",
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(16.dp))
        }
    }
}

/**
 * A 44 dp rounded button in the surface colour with zero content padding, so the 24 dp icon is
 * centred with 10 dp of space on each side.
 */
@Composable
private fun MaskButton(
    modifier: Modifier = Modifier,
    iconResId: Int,
    onClick: () -> Unit,
) {
    Button(
        onClick = onClick,
        modifier = modifier.size(44.dp),
        shape = RoundedCornerShape(10.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = MaterialTheme.colors.surface,
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        Icon(
            painter = painterResource(iconResId),
            contentDescription = "",
            modifier = Modifier
                .size(24.dp)
                .align(Alignment.CenterVertically)
        )
    }
}
