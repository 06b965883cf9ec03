/*
 * Draws an icon button that shows a layer icon with a small round badge holding a count in its
 * top-right corner, plus a design-time preview. The caller supplies the click handler, the count
 * and optional button colors. The badge is always drawn, so a count of zero still shows "0".
 */
package com.garlero.elementsedit.layers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonColors
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.elementsedit.R

@Composable
fun LayersButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    layersCount: Int = 0,
    colors: IconButtonColors = IconButtonDefaults.iconButtonColors()
) {
    // The passed colors style the button itself, but the icon and badge text set their own colors
    // from the theme, so those colors do not change them.
    IconButton(
        onClick = onClick,
        modifier = modifier,
        colors = colors
    ) {
        Box(
            Modifier.size(32.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // The icon is centered in the 32 dp box, and the badge overlaps its top-right corner.
            Icon(
                modifier = Modifier.align(Alignment.Center),
                painter = painterResource(R.drawable.ic_layer),
                contentDescription = null,
                tint = MaterialTheme.colorScheme.onBackground,
            )
            // The fixed 20 dp height, matched by a 20 sp line height, keeps a single digit
            // vertically centered in a circle. The minimum width lets longer counts such as 10
            // stretch the badge into a pill.
            Text(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .height(20.dp)
                    .widthIn(min = 20.dp)
                    .background(
                        color = MaterialTheme.colorScheme.primary,
                        shape = CircleShape
                    ),
                text = "$layersCount",
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 20.sp,
                textAlign = TextAlign.Center,
                color = MaterialTheme.colorScheme.onBackground
            )
        }
    }
}

@Preview(showBackground = true, backgroundColor = 0xFF22221F)
@Composable
private fun PreviewButton() {
    // A two-digit count is used here to show how the badge widens.
    LayersButton(onClick = {}, layersCount = 10)
}
