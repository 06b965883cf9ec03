/*
 * Draws selectable editor-mode controls with Jetpack Compose. One is an icon-and-label button that
 * takes an equal share of a Row's width; the other is a small bold text tab. Both use a selected
 * flag to switch their colors between the theme's primary and onSurface colors. Both pass taps
 * straight to the caller's onClick, so the caller owns and updates the selection state.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The RowScope receiver is required because weight(1f) exists only inside a Row, and it gives each
 * button in one row an equal share of the width.
 */
@Composable
fun RowScope.EditorModeButton(
    modifier: Modifier = Modifier,
    title: String = "Add",
    iconResId: Int = 0,
    selected: Boolean = false,
    onClick: () -> Unit = {},
) {
    // clickable comes before padding, so the whole padded area, not just the icon and label,
    // responds to taps.
    Column(
        modifier = modifier
            .weight(1f)
            .clickable(onClick = onClick)
            .padding(top = 12.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Icon(
            modifier = Modifier.size(24.dp),
            painter = painterResource(id = iconResId),
            contentDescription = title,
            tint = if (selected) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurface
            }
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The 10sp label is capped at one line, so a long title cannot make one button taller than
        // its neighbours.
        Text(
            text = title,
            color = if (selected) {
                MaterialTheme.colorScheme.primary
            } else {
                MaterialTheme.colorScheme.onSurface
            },
            fontSize = 10.sp,
            textAlign = TextAlign.Center,
            maxLines = 1
        )
    }
}

@Composable
fun EditorModeTab(
    title: String,
    selected: Boolean,
    onClick: () -> Unit = {},
) {
    // clip comes before clickable so the press ripple stays within the 4dp rounded corners, and
    // the padding that follows widens the tap area around the text.
    Text(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable(onClick = onClick)
            .padding(horizontal = 4.dp, vertical = 2.dp),
        text = title,
        color = if (selected) {
            MaterialTheme.colorScheme.primary
        } else {
            MaterialTheme.colorScheme.onSurface
        },
        fontWeight = FontWeight.Bold
    )
}

@Preview(showBackground = true)
@Composable
private fun EditorModeButtonPreview() {
    Row(
        modifier = Modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // The preview uses a platform drawable so the icon resolves without app resources.
        EditorModeButton(
            title = "Add",
            iconResId = android.R.drawable.ic_input_add,
            selected = true
        )
    }
}
