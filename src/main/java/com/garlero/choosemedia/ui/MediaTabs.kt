/*
 * Two pieces of the media chooser's tab UI: a row of chips that switches between the chooser's
 * tabs, and the colours tab, shown as a four-column grid of gradient swatches. A tap on a swatch
 * passes that GradientColor back to the caller.
 */
package com.garlero.choosemedia.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garlero.engine.model.GradientColor

/** The chooser's tab chips, one per media type. */
@Composable
fun ChipGroup(
    mediaTypes: List<ChooseMediaType>,
    currentMediaType: ChooseMediaType,
    onSelect: (ChooseMediaType) -> Unit
) {
    // Chips map to titles by position, and a chip's index maps back to its type. A current type
    // missing from mediaTypes gives index -1.
    com.ixnerex.commonandroid.ui.components.ChipGroup(
        chipTitles = mediaTypes.map { stringResource(it.title) },
        checkedIndex = mediaTypes.indexOf(currentMediaType),
        onSelect = { onSelect(mediaTypes[it]) }
    )
}

/** The colours tab: the palette's solid colours and gradients as swatches. */
@Composable
fun BackgroundColors(onSelect: (GradientColor) -> Unit) {
    LazyVerticalGrid(
        columns = GridCells.Fixed(4),
        contentPadding = PaddingValues(8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // A colour without toColor becomes a gradient from the colour to itself, so it shows as a
        // solid swatch.
        items(GradientColor.colors) { color ->
            val brush = Brush.verticalGradient(listOf(Color(color.color), Color(color.toColor ?: color.color)))
            // An aspect ratio of 0.65 makes each swatch taller than it is wide.
            androidx.compose.foundation.layout.Box(
                Modifier
                    .aspectRatio(0.65f)
                    .clip(RoundedCornerShape(10.dp))
                    .background(brush)
                    .clickable { onSelect(color) }
            )
        }
    }
}
