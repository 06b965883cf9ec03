/*
 * Renders one cell of a lazy photo grid, looked up by index in the items list. The cell shrinks to
 * 90% while its URI counts as selected, takes its size from the aspect ratio, and is clipped to
 * rounded corners when a radius is given. It only accepts clicks while the grid is not scrolling.
 * PhotoItem draws the image with the optional decorator, and a badge is overlaid for videos and
 * GIFs.
 */
package com.garlero.choosemedia.gallery

import android.net.Uri
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.ixnerex.commonandroid.ui.components.GifBadge
import com.ixnerex.commonandroid.ui.components.PhotoItem
import com.ixnerex.commonandroid.ui.components.VideoDurationBadge

class PhotoItemContent(
    private val items: List<PhotoModel>,
    private val isSelected: (String) -> Boolean,
    private val aspectRatio: Float,
    private val cornerRadius: Dp,
    private val state: LazyGridState,
    private val onPhotoClick: (String, Boolean) -> Unit,
    private val itemDecorator: (@Composable (selectedName: String) -> Unit)? = null
) {

    /**
     * Draws item i of items; i must be a valid index into that list, or the lookups throw.
     */
    @Composable
    operator fun invoke(
        scope: LazyGridItemScope,
        i: Int
    ) {
        // Selecting the item switches the target between 0.9 and 1.0, animated over 300 ms, so a
        // tap shrinks or restores the cell smoothly.
        val scale = animateFloatAsState(
            targetValue = if (isSelected(items[i].fullUri)) {
                0.9f
            } else {
                1.0f
            },
            animationSpec = tween(300),
            label = "animatedScale"
        )

        // The scale is read inside the layer block so only the layer is updated while animating
        val block: GraphicsLayerScope.() -> Unit = remember(scale) {
            {
                scaleX = scale.value
                scaleY = scale.value
            }
        }
        // The chain is built step by step so the background and click handler are added only when
        // their conditions hold.
        var modifier=Modifier as Modifier
        modifier = modifier
            .graphicsLayer(block)
            .aspectRatio(aspectRatio)
            .then(if (cornerRadius > 0.dp) Modifier.clip(RoundedCornerShape(cornerRadius)) else Modifier)

        if (items[i].isVideo) {
            // Videos get the theme surface colour behind them, which shows wherever the image does
            // not cover the cell.
            modifier = modifier.background(MaterialTheme.colors.surface)
        }

        // While the grid scrolls the cell has no clickable modifier, so a fling is not read as a
        // tap; clicks return once scrolling stops and the cell recomposes.
        if (!state.isScrollInProgress) {
            val model = items[i]
            // Keying on callback and model keeps the same lambda across recompositions, so
            // clickable is not rebuilt unless either changes.
            val onClick = remember(onPhotoClick, model) {
                { onPhotoClick(model.fullUri, model.isVideo) }
            }
            modifier = modifier.clickable(onClick = onClick)
        }
        Box(modifier, contentAlignment = Alignment.TopStart) {
            PhotoItem(
                Modifier.fillMaxSize(),
                Uri.parse(items[i].fullUri),
                itemDecorator = { uri: Uri -> itemDecorator?.invoke(uri.toString()) },
            )
            // Only VIDEO and GIF get a badge; other types show the bare image.
            when (items[i].type) {
                PhotoModelType.VIDEO -> {
                    VideoDurationBadge(
                        this,
                        formatDuration(items[i].duration / 1000),
                        isSelectable = isSelected(items[i].fullUri)
                    )
                }

                PhotoModelType.GIF -> {
                    // The GIF badge sits centred at the bottom, 4 dp above the edge.
                    GifBadge(
                        modifier = Modifier
                            .align(Alignment.BottomCenter)
                            .padding(bottom = 4.dp),
                    )
                }

                else -> Unit
            }
        }
    }
}
