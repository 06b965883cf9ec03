/*
 * Shows a searchable, paged grid of photos and videos in four fixed columns, with a search field
 * in a top bar above it. Query edits go to the view model's setNewSearchText, and the grid reads
 * the view model's pager as lazy paging items. Each cell derives a preview URI, a full URL and a
 * download-tracking URL from its item, and passes them to the caller's callbacks. A tap either
 * selects the media at once or opens a per-cell action menu. One remembered selectedIndex, shared
 * by every cell, decides which menu is open.
 */
package com.garlero.images.ui

import android.net.Uri
import androidx.annotation.StringRes
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.paging.compose.collectAsLazyPagingItems
import com.garlero.images.ImagesVm
import com.garlero.images.MediaModel
import com.garlero.images.PhotoModel
import com.garlero.images.VideoModel
import com.garlero.images.bestQualityVideo
import com.garlero.rolly.designsystem.ScrollingTopBarContainer
import com.ixnerex.commonandroid.R
import com.ixnerex.commonandroid.ui.black1
import com.ixnerex.commonandroid.ui.dark3
import com.ixnerex.commonandroid.ui.components.ImageAction
import com.ixnerex.commonandroid.ui.components.ImageActionDropDownMenu
import com.ixnerex.commonandroid.ui.components.PhotoItem
import com.ixnerex.commonandroid.ui.components.VideoDurationBadge

/**
 * Sentinel for selectedIndex meaning no action menu is open. Grid indices start at 0, so -1 never
 * matches a cell.
 */
const val UNDEFINED_POS = -1

/**
 * Hosts the grid and its search bar. The caller owns selection: isSelected is asked with each
 * cell's preview URI, and every pick, copy or download goes to onMediaAction with the full URL and
 * preview URI. onImageUsed is called first with the photo's download-tracking URL, or an empty
 * string for a video. searchHint must be a string resource id, because SearchBar resolves it with
 * stringResource.
 */
@Composable
fun ImagesAndVideos(
    vm: ImagesVm,
    onMediaAction: (action: ImageAction, fullUrl: String, previewUrl: Uri) -> Unit = { _, _, _ -> },
    showImageActionsMenu: Boolean = false,
    cornerRadius: Dp = 10.dp,
    @StringRes searchHint: Int,
    itemDecorator: @Composable (Uri) -> Unit,
    isSelected: (Uri) -> Boolean = { false },
    onImageUsed: (String) -> Unit = {}
) {
    // Paging items collected here drive itemCount and lookups below. Reading a new page updates
    // the grid.
    val items = vm.imagesPager.collectAsLazyPagingItems()

    ScrollingTopBarContainer(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 8.dp)
            .clip(RectangleShape),
        topBarHeight = 72.dp,
        topBar = {
            SearchBar(
                value = vm.query.value, onValueChange = vm::setNewSearchText,
                searchHint = searchHint
            )
        },
        content = {
            var selectedIndex by remember {
                // Index of the cell whose action menu is open. All cells write it, so opening one
                // menu closes any other.
                mutableStateOf(UNDEFINED_POS)
            }
            val gridState = rememberLazyGridState()
            LazyVerticalGrid(
                columns = GridCells.Fixed(4),
                modifier = Modifier
                    .fillMaxSize(),
                state = gridState, contentPadding = PaddingValues(
                    horizontal = 2.dp,
                    vertical = 4.dp
                ),
                verticalArrangement = Arrangement.spacedBy(1.dp),
                horizontalArrangement = Arrangement.spacedBy(1.dp),
            ) {
                // The key is the index with the item's hashCode, e.g. "2:100", and a not-yet-loaded
                // slot at index 2 gives "2:0", so no two slots share a key. peek reads without
                // asking the pager to load. A slot whose item changes gets a new key, and so a
                // fresh composition.
                items(items.itemCount, key = {
                    "$it:${items.peek(it)?.hashCode() ?: 0}"
                }) {
                    // Indexing with items[it] can start a page load. A null here is a placeholder,
                    // and it draws nothing until the item arrives.
                    val item = items[it] ?: return@items
                    // These remembers have no keys, so each value is worked out once per keyed
                    // slot from the item captured then.
                    val isVideo by remember {
                        derivedStateOf {
                            item is VideoModel
                        }
                    }
                    // A video uses its first picture URL as the preview. With no pictures it falls
                    // back to Uri.EMPTY, which is also what isSelected and the callbacks receive.
                    val previewUri by remember {
                        derivedStateOf {
                            when(item) {
                                is PhotoModel -> item.path
                                is VideoModel -> item.picturesUrls.firstOrNull()?.let { Uri.parse(it) } ?: Uri.EMPTY
                            }
                        }
                    }
                    // For a video this is the URL chosen by bestQualityVideo, or an empty string
                    // when that returns null.
                    val fullUrl by remember {
                        derivedStateOf {
                            when(item) {
                                is PhotoModel -> item.fullUri.toString()
                                is VideoModel -> bestQualityVideo(item)?.url ?: ""
                            }
                        }
                    }
                    // Only photos have a download-tracking URL. Videos pass an empty string to
                    // onImageUsed.
                    val downloadUrl by remember {
                        derivedStateOf {
                            when(item) {
                                is PhotoModel -> item.downloadTrackUrl
                                is VideoModel -> ""
                            }
                        }
                    }

                    // A selected cell shrinks to 90%. The change animates over 300 ms instead of
                    // jumping.
                    val scale = if(isSelected(previewUri)) {
                        0.9f
                    } else {
                        1.0f
                    }
                    val animatedScale by animateFloatAsState(
                        targetValue = scale,
                        label = "animatedScale",
                        animationSpec = tween(
                            durationMillis = 300
                        ),
                    )
                    // Scaling runs in graphicsLayer, so it changes only how the cell is drawn, not
                    // its size in the layout. Each cell keeps a 0.65 width-to-height ratio.
                    Box(
                        modifier = Modifier
                            .graphicsLayer {
                                scaleX = animatedScale
                                scaleY = animatedScale
                            }
                            .aspectRatio(0.65f)
                            .then(
                                if (cornerRadius > 0.dp) {
                                    // Clipping is skipped when the radius is zero or negative.
                                    Modifier.clip(RoundedCornerShape(cornerRadius))
                                } else Modifier
                            )
                            .then(
                                if(isVideo) {
                                    // Videos get a red background behind the preview. It shows
                                    // wherever the preview image does not cover the cell.
                                    Modifier.background(Color.Red)
                                } else {
                                    Modifier
                                }
                            )
                            .then(
                                if (!gridState.isScrollInProgress) Modifier.clickable {
                                    if (showImageActionsMenu) {
                                        // In menu mode the tap only records this index. The action
                                        // itself comes later from ImageActionDropDownMenu.
                                        selectedIndex = it
                                    } else {
                                        // In direct mode the tap reports usage and then a SELECT
                                        // action, in that order.
                                        onImageUsed(downloadUrl)
                                        onMediaAction.invoke(
                                            ImageAction.SELECT,
                                            fullUrl,
                                            previewUri
                                        )
                                    }
                                }
                                else Modifier
                            ),
                        contentAlignment = Alignment.TopStart,
                    ) {
                        // The preview fills the cell width. itemDecorator receives the same URI
                        // for overlays.
                        PhotoItem(
                            modifier = Modifier
                                .fillMaxWidth(),
                            path = previewUri,
                            itemDecorator = itemDecorator
                        )

                        // The badge shows the video's duration in seconds, formatted as minutes
                        // and seconds. It also gets the same selection state as the scale.
                        if (item is VideoModel) {
                            VideoDurationBadge(
                                duration = formatDuration(item.duration),
                                isSelected = isSelected(previewUri)
                            )
                        }
                    }

                    // A menu is composed for every cell but is shown only where selectedIndex
                    // equals this cell's index. Each option reports usage, sends its action with
                    // this cell's URLs and resets selectedIndex to UNDEFINED_POS. Dismissing only
                    // resets it.
                    ImageActionDropDownMenu(
                        expanded = selectedIndex == it,
                        onDismissRequest = {
                            selectedIndex = UNDEFINED_POS
                        },
                        onImageSelected = {
                            onImageUsed(downloadUrl)
                            onMediaAction(ImageAction.SELECT, fullUrl, previewUri)
                            selectedIndex = UNDEFINED_POS
                        },
                        onImageCopied = {
                            onImageUsed(downloadUrl)
                            onMediaAction(ImageAction.COPY, fullUrl, previewUri)
                            selectedIndex = UNDEFINED_POS
                        },
                        onImageDownloaded = {
                            onImageUsed(downloadUrl)
                            onMediaAction(ImageAction.DOWNLOAD, fullUrl, previewUri)
                            selectedIndex = UNDEFINED_POS
                        }
                    )
                }
            }
        })
}

@Composable
fun SearchBar(value: TextFieldValue, onValueChange: (TextFieldValue) -> Unit, searchHint: Int) {
    // Remembered so the same FocusRequester survives recomposition while attached through the
    // modifier.
    val focusRequest = remember {
        FocusRequester()
    }
    // This can be null when no software keyboard controller is available, hence the safe call in
    // onSearch.
    val keyboard = LocalSoftwareKeyboardController.current
    // The field is controlled: it shows only the value passed in, and every edit goes back through
    // onValueChange.
    TextField(
        value = value, onValueChange = onValueChange, modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .border(
                width = 1.dp, color = dark3,
                shape = MaterialTheme.shapes.small
            )
            .focusRequester(focusRequest),
        textStyle = MaterialTheme.typography.h6.copy(
            fontSize = 17.sp,
            fontWeight = FontWeight.Medium
        ),
        placeholder = {
            Text(
                text = stringResource(searchHint), style = MaterialTheme.typography.h6.copy(
                    fontSize = 17.sp,
                    fontWeight = FontWeight.Medium
                )
            )
        },
        leadingIcon = {
            Icon(
                imageVector = Icons.Default.Search,
                contentDescription = null,
                tint = black1
            )
        },
        trailingIcon = {
            if (value.text.isNotEmpty()) {
                // The clear icon appears only when there is text. It replaces the value with an
                // empty TextFieldValue, which also resets the cursor and selection.
                Icon(
                    painter = painterResource(id = R.drawable.ic_close),
                    contentDescription = "", modifier = Modifier
                        .padding(start = 19.dp, end = 19.dp)
                        .clickable {
                            onValueChange.invoke(TextFieldValue(""))
                        }, tint = black1)

            }
        },
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
        keyboardActions = KeyboardActions(onSearch = {
            keyboard?.hide()
        }),
        singleLine = true,
        shape = RoundedCornerShape(6.dp),
        colors = TextFieldDefaults.textFieldColors(
            textColor = black1,
            backgroundColor = Color.White,
            focusedIndicatorColor = Color.Transparent,
            unfocusedIndicatorColor = Color.Transparent,
            disabledIndicatorColor = Color.Transparent,
            placeholderColor = black1
        )
    )
}

/**
 * Converts seconds to minutes and seconds. 125 becomes " 2:05", because %2d pads single-digit
 * minutes with a space. 3725 becomes "62:05", since minutes never roll over into hours.
 */
private fun formatDuration(durationSeconds: Int): String {
    return String.format("%2d:%02d", durationSeconds / 60, durationSeconds % 60)
}
