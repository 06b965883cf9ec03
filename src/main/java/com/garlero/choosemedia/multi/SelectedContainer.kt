/*
 * Renders the strip of chosen media for a multi-pick chooser: a caption with the selection count,
 * a horizontal row of thumbnails built from a MultiItemsWrapper, and a Done button.
 * SelectedContainer reads strictCount, selectedCount, count and list from the wrapper to pick the
 * caption, decide which entries are drawn, align the row and decide when the button shows. Its
 * only own state is the row's scroll position and a few size animations. The remove icon only
 * forwards the item to the wrapper's onItemClick, so the row changes only when the caller passes a
 * new wrapper. The two badge composables and the previews stand apart from the container.
 */
package com.garlero.choosemedia.multi

import android.net.Uri
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.darkColors
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.choosemedia.ui.MediaResource
import com.ixnerex.commonandroid.ui.components.PhotoItem

/**
 * Draws the caption and thumbnail row inside a Column, then overlays the Done button at the top
 * end of the outer Box, so the button sits over the Column's 24 dp top padding.
 */
@Composable
fun SelectedContainer(
    modifier: Modifier = Modifier,
    selectedPhotos: MultiItemsWrapper,
    onDone: () -> Unit,
) {
    // The same scroll state is handed to the LazyRow and read by the LaunchedEffect below, which
    // needs the row's current layout to decide where to scroll.
    val listState = rememberLazyListState()

    // For example, strict mode with selectedCount 2 and six list entries gives "2 of 6", and
    // non-strict mode with 1 selected and three entries gives "Choose: 1 (Max 3)".
    val mainText =
        if (selectedPhotos.strictCount)
            "${selectedPhotos.selectedCount} of ${selectedPhotos.list.size}"
        else
            "Choose: ${selectedPhotos.selectedCount} (Max ${selectedPhotos.list.size})"

    val selectedCount = selectedPhotos.selectedCount
    // Keep the selection boundary visible while items are added or removed
    LaunchedEffect(
        key1 = selectedCount,
    ) {
        // If the selection boundary lies past the last visible item, the row shifts forward by the
        // overshoot; e.g. visible items 0..4 and selectedCount 6 give index 0 + (6 - 4) = 2.
        if (listState.layoutInfo.visibleItemsInfo.isEmpty()) return@LaunchedEffect
        if (listState.layoutInfo.visibleItemsInfo.last().index < selectedCount) {
            val index =
                listState.layoutInfo.visibleItemsInfo.first().index +
                        (selectedCount -
                                listState.layoutInfo.visibleItemsInfo.last().index)
            listState.animateScrollToItem(index)
        }
        // If every visible item lies at or past the boundary, the row scrolls back so the boundary
        // sits near the right edge; e.g. visible 5..9 and selectedCount 3 give 3 - (9 - 5) = -1,
        // clamped to 0.
        if (listState.layoutInfo.visibleItemsInfo.first().index >= selectedCount) {
            val index = (
                selectedCount -
                        (listState.layoutInfo.visibleItemsInfo.last().index -
                                listState.layoutInfo.visibleItemsInfo.first().index)
            ).coerceAtLeast(0)
            listState.animateScrollToItem(index)
        }
    }
    Box(
        modifier = modifier
    ) {
        // Padding before and after the background keeps the top 24 dp transparent while the 16 dp
        // vertical padding is painted with the background colour.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(top = 24.dp)
                .background(MaterialTheme.colors.background)
                .padding(vertical = 16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = if (selectedPhotos.strictCount) Arrangement.Center else Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The "Files" label and the outlined caption appear only in strict mode, where the
                // row is centred; non-strict mode shows plain caption text aligned to the start.
                if (selectedPhotos.strictCount) {
                    Text(text = "Files", fontWeight = FontWeight(700), fontSize = 15.sp)
                    Spacer(Modifier.width(6.dp))
                }
                val borderModifier =
                    if (selectedPhotos.strictCount) Modifier.border(
                        1.5.dp,
                        MaterialTheme.colors.onBackground,
                        RoundedCornerShape(10.dp)
                    )
                    else Modifier

                Text(
                    modifier = borderModifier.padding(horizontal = 12.dp, vertical = 4.dp),
                    text = mainText,
                    fontWeight = FontWeight(700),
                    fontSize = 15.sp
                )
            }
            Spacer(Modifier.height(8.dp))
            Box(
                modifier = Modifier
                    .height(58.dp)
                    .fillMaxWidth()
            ) {
                // Width-to-height ratio for each thumbnail, so a 44 dp wide image keeps the
                // proportions of the 58 dp tall row.
                val scale = 44f / 58f
                LazyRow(
                    state = listState,
                    modifier = Modifier.matchParentSize(),
                    contentPadding = PaddingValues(horizontal = 24.dp),
                    horizontalArrangement = Arrangement.spacedBy(
                        2.dp, alignment = if (selectedPhotos.strictCount)
                            Alignment.CenterHorizontally
                        else
                            Alignment.Start
                    ),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // In non-strict mode, entries keyed with emptyKey return before drawing
                    // anything, so only strict mode shows them as slots.
                    items(selectedPhotos.list) { item ->
                        if (item.key == MultiItemsWrapper.emptyKey && !selectedPhotos.strictCount) return@items
                        Box {
                            // Entries keyed "null" shrink to 32 dp and real ones grow to 44 dp
                            // over 400 ms, so a slot animates when it changes between placeholder
                            // and item.
                            val animatedWidth by animateDpAsState(
                                targetValue = if (item.key != "null") 44.dp else 32.dp,
                                label = "animatedWidth",
                                animationSpec = tween(400)
                            )
                            Box(Modifier.padding(top = 8.dp, end = 8.dp)) {
                                PhotoItem(
                                    modifier = Modifier
                                        .width(animatedWidth)
                                        .aspectRatio(ratio = scale, matchHeightConstraintsFirst = true)
                                        .clip(RoundedCornerShape(10.dp))
                                        .background(MaterialTheme.colors.surface),
                                    imageUri = item.resource.let {
                                        // Web resources prefer their preview URI and fall back to
                                        // parsing the full URL; any other resource type gets
                                        // Uri.EMPTY.
                                        when (it) {
                                            is MediaResource.GalleryResource -> it.uri
                                            is MediaResource.WebResource -> it.previewUri
                                                ?: Uri.parse(it.url)
                                            is MediaResource.BackgroundUri -> it.uri
                                            else -> Uri.EMPTY
                                        }
                                    },
                                    content = {},
                                )
                            }
                            // Only real entries get the corner remove icon; placeholders keyed
                            // "null" show just the empty thumbnail.
                            if (item.key != "null") {
                                // The click lambda is remembered per wrapper and item, so it is
                                // rebuilt only when either of them changes between recompositions.
                                val clickAction = remember(selectedPhotos, item) {
                                    { selectedPhotos.onItemClick(item) }
                                }
                                Icon(
                                    modifier = Modifier
                                        .align(Alignment.TopEnd)
                                        .size(16.dp)
                                        .clip(CircleShape)
                                        .background(MaterialTheme.colors.primary)
                                        .padding(2.dp)
                                        .clickable(onClick = clickAction),
                                    imageVector = Icons.Default.Clear,
                                    contentDescription = "Localized description",
                                    tint = MaterialTheme.colors.onPrimary,
                                )
                            }
                        }
                    }
                }
                // Fades the left edge of the row into the background; its 24 dp width matches the
                // row's horizontal content padding, and it is drawn after the LazyRow so it covers
                // the scrolling items.
                Spacer(
                    Modifier
                        .align(Alignment.BottomStart)
                        .width(24.dp)
                        .fillMaxHeight()
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(MaterialTheme.colors.background, Color.Transparent),
                            ),
                            shape = RectangleShape
                        )
                )
                // Mirror of the left fade, covering the right 24 dp edge of the row.
                Spacer(
                    Modifier
                        .align(Alignment.BottomEnd)
                        .width(24.dp)
                        .fillMaxHeight()
                        .background(
                            brush = Brush.horizontalGradient(
                                listOf(Color.Transparent, MaterialTheme.colors.background),
                            ),
                            shape = RectangleShape
                        )
                )
            }
        }
        // The button grows to 64 dp when selectedCount equals the number of list entries and stays
        // 48 dp otherwise.
        val buttonSize: Dp by animateDpAsState(
            targetValue = if (selectedPhotos.selectedCount == selectedPhotos.list.size)
                64.dp
            else
                48.dp,
            label = "buttonSize"
        )
        // In strict mode the button appears only once selectedCount equals count; in non-strict
        // mode it is always shown.
        if (selectedPhotos.strictCount && selectedPhotos.selectedCount == selectedPhotos.count) {
            DoneButton(
                buttonSize = buttonSize,
                onDone = onDone
            )
        } else if (!selectedPhotos.strictCount) {
            DoneButton(
                buttonSize = buttonSize,
                onDone = onDone
            )
        }
    }
}

/**
 * Declared on BoxScope so it can align itself to the top end of the container's outer Box.
 */
@Composable
private fun BoxScope.DoneButton(
    buttonSize: Dp,
    onDone: () -> Unit
) {
    FloatingActionButton(
        modifier = Modifier
            .align(Alignment.TopEnd)
            .padding(end = 16.dp)
            .size(buttonSize),
        backgroundColor = MaterialTheme.colors.primary,
        onClick = onDone,
        content = {
            Icon(
                modifier = Modifier.size(24.dp),
                imageVector = Icons.Default.Done,
                contentDescription = "Localized description",
                tint = MaterialTheme.colors.onPrimary,
            )
        }
    )
}


/**
 * Small white badge, 18 dp with 9 dp corners so it reads as a circle, showing pos in black text.
 */
@Composable
fun photoIndicator(modifier: Modifier = Modifier, pos: Int) {
    Box(
        modifier = modifier
            .size(18.dp)
            .clip(RoundedCornerShape(9.dp))
            .background(Color.White)
    ) {
        Text(
            modifier = Modifier.align(Alignment.Center),
            text = pos.toString(),
            color = Color.Black,
            fontSize = 10.sp
        )
    }
}

/**
 * Overlay for a selected tile: dims it with 40% black, outlines it in the primary colour using the
 * caller's corner radius, and puts a primary badge with pos in the top-start corner inside 8 dp of
 * padding.
 */
@Composable
fun selectedDecorator(modifier: Modifier = Modifier, pos: Int, cornerRadius: Dp) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = .4f))
            .border(
                width = 2.dp,
                color = MaterialTheme.colors.primary,
                shape = RoundedCornerShape(cornerRadius)
            )
            .padding(8.dp)
    ) {
        Box(
            modifier = Modifier
                .background(MaterialTheme.colors.primary, RoundedCornerShape(4.dp))
                .padding(start = 5.dp, end = 5.dp, top = 2.dp, bottom = 2.dp)
                .align(Alignment.TopStart)
        ) {
            Text(
                modifier = Modifier.align(Alignment.Center),
                text = pos.toString(),
                color = MaterialTheme.colors.onPrimary,
                fontSize = 10.sp
            )
        }
    }
}

/**
 * Strict-mode preview with one real entry and five placeholders; the caption reads "2 of 6", and
 * no Done button shows because selectedCount 2 is not count 7.
 */
@Preview
@Composable
fun prev() {
    MaterialTheme(
        colors = darkColors(
            background = Color.Black,
            surface = Color.Green,
            onBackground = Color.White,
            onSurface = Color.White,
        ),
    ) {
        SelectedContainer(
            modifier = Modifier,
            selectedPhotos = MultiItemsWrapper(
                strictCount = true,
                count = 7,
                full = true,
                selectedCount = 2,
                list = listOf(
                    MediaItemWrapper(
                        key = "tmt1",
                        selectPosition = 1,
                        resource = MediaResource.WebResource(url = "", previewUri = Uri.EMPTY)
                    ),
                    MediaItemWrapper(
                        key = "null",
                        selectPosition = null,
                    ),
                    MediaItemWrapper(
                        key = "null",
                        selectPosition = null,
                    ),
                    MediaItemWrapper(
                        key = "null",
                        selectPosition = null,
                    ),
                    MediaItemWrapper(
                        key = "null",
                        selectPosition = null,
                    ),
                    MediaItemWrapper(
                        key = "null",
                        selectPosition = null
                    )
                )
            ),
            onDone = {}
        )
    }
}

/**
 * Non-strict preview with three entries; the caption reads "Choose: 1 (Max 3)", and the Done
 * button shows at 48 dp because 1 selected is fewer than the 3 entries.
 */
@Preview
@Composable
fun prevNotStrict() {
    MaterialTheme(
        colors = darkColors(
            background = Color.Black,
            surface = Color.Green,
            onBackground = Color.White,
            onSurface = Color.White,
        ),
    ) {
        SelectedContainer(
            modifier = Modifier,
            selectedPhotos = MultiItemsWrapper(
                strictCount = false,
                count = 3,
                full = true,
                selectedCount = 1,
                list = listOf(
                    MediaItemWrapper(
                        key = "tmt1",
                        selectPosition = 1,
                        resource = MediaResource.WebResource(url = "", previewUri = Uri.EMPTY)
                    ),
                    MediaItemWrapper(
                        key = "null",
                        selectPosition = null,
                    ),
                    MediaItemWrapper(
                        key = "null",
                        selectPosition = null,
                    )
                )
            ),
            onDone = {}
        )
    }
}
