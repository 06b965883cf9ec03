/*
 * Draws a fixed-height top bar over the content. The bar slides up out of view as nested scrolling
 * moves up and comes back as scrolling moves down. A nested-scroll connection sees each scroll
 * delta before the child uses it and updates a shared offset. The bar's position and the content's
 * top padding both follow that offset.
 */
package com.garlero.rolly.designsystem

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import kotlin.math.roundToInt

/**
 * A top bar of [topBarHeight] over [content] that slides away while the content scrolls up and
 * comes back while it scrolls down.
 */
@Composable
fun ScrollingTopBarContainer(
    modifier: Modifier = Modifier,
    topBarHeight: Dp,
    topBar: @Composable () -> Unit,
    content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    val heightPx = with(density) { topBarHeight.toPx() }
    // Ranges from -heightPx (bar hidden) to 0 (bar fully shown).
    var offset by remember { mutableFloatStateOf(0f) }
    val connection = remember(heightPx) {
        object : NestedScrollConnection {
            override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                // Example: with heightPx 168, offset -100 and a delta of -100, the sum is clamped
                // to -168. Returning Offset.Zero leaves the whole delta for the content to scroll.
                offset = (offset + available.y).coerceIn(-heightPx, 0f)
                return Offset.Zero
            }
        }
    }
    Box(modifier.nestedScroll(connection)) {
        // The padding shrinks as the bar hides, so the content fills the space the bar leaves.
        Box(Modifier.fillMaxSize().padding(top = with(density) { (heightPx + offset).toDp() })) { content() }
        Box(
            Modifier
                .fillMaxWidth()
                .height(topBarHeight)
                .offset { IntOffset(0, offset.roundToInt()) }
        ) { topBar() }
    }
}
