/*
 * Draws one selectable brush tile: a fixed-height, rounded dark box showing either the model's
 * text or its icon, with a primary-coloured outline and bold text marking selection. Tapping
 * anywhere on the tile calls onItemClick, while the caller decides selection through isSelected.
 */
package com.garlero.elementsedit.labelbrush

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun LabelBrushItem(model: LabelBrushModel, isSelected: Boolean, onItemClick: () -> Unit) {

    // Both values are assigned once in the branch below. Unselected tiles get a zero-width
    // transparent border rather than no border, so the modifier chain is the same in both states.
    val borderWidth: Dp
    val color: Color
    if (isSelected) {
        borderWidth = 1.dp
        color = MaterialTheme.colors.primary
    } else {
        borderWidth = 0.dp
        color = Color.Transparent
    }

    // Clip comes before background so the fill follows the 8 dp corners. Padding comes after
    // clickable, so taps register across the whole tile, not only its inner area.
    Box(
        modifier = Modifier
            .height(50.dp)
            .widthIn(min = 100.dp, max = 180.dp)
            .clip(RoundedCornerShape(8.dp))
            .background(Color(0xFF272748))
            .border(
                borderWidth,
                color,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable { onItemClick.invoke() }
            .padding(horizontal = 8.dp, vertical = 4.dp)
    ) {
        if (model.isCustom) {
            Text(
                model.text, modifier = Modifier
                    .padding(2.dp)
                    .align(Alignment.Center),
                color = Color.White,
                fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal,
                style = MaterialTheme.typography.h6
            )
        } else {
            // The empty content description gives accessibility services no label for the icon.
            Icon(
                painterResource(model.icon),
                "",
                modifier = Modifier.align(Alignment.Center)
            )
        }

    }
}
