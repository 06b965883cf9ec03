/*
 * Draws a small rounded tool button with a one-line title whose font size adapts to fit. The
 * background uses the theme's primary color when selected and a dark color otherwise, and taps go
 * to the caller's callback. The title is measured, shrunk and measured again while hidden, until
 * one layout no longer overflows. A preview shows both states side by side.
 */
package com.garlero.sidly.ui.home.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.sidly.compose.SidlyColors
import com.garlero.sidly.compose.SidlyTheme

/**
 * With the default 40dp size and 4dp padding on each side, the title has 32dp of width to fit
 * into.
 */
@Composable
fun SidlyTextToolButton(
    modifier: Modifier = Modifier.size(40.dp),
    title: String = "Add",
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    // Clipping comes before background and clickable so that both the fill and the press ripple
    // follow the 12dp corners; padding comes last so the whole button, padding included, stays
    // tappable.
    Column(modifier = modifier
        .clip(RoundedCornerShape(12.dp))
        .background(
            if (selected) MaterialTheme.colors.primary else
                SidlyColors.sidlyDark2
        )
        .clickable(onClick = onClick)
        .padding(4.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (title.isNotEmpty()) {
            // Both values are remembered, so each shrink survives the recomposition it triggers
            // and the next layout is measured at the smaller size.
            var fontSize by remember { mutableStateOf(11.sp) }
            var readyToDraw by remember { mutableStateOf(false) }
            // Shrinks the font until the title fits its width; drawing waits until then.
            Text(
                text = title,
                modifier = Modifier.drawWithContent {
                    if (readyToDraw) drawContent()
                },
                fontSize = fontSize,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                softWrap = false,
                onTextLayout = { textLayoutResult ->
                    if (textLayoutResult.didOverflowWidth) {
                        // Each overflowing layout cuts the size by 10 percent: 11sp becomes 9.9sp,
                        // then 8.91sp, until the text fits.
                        fontSize *= 0.9f
                    } else {
                        readyToDraw = true
                    }
                }
            )
        }
    }
}

@Preview
@Composable
private fun prev() {
    SidlyTheme {
        Row {
            SidlyTextToolButton()
            Spacer(modifier = Modifier.width(12.dp))
            SidlyTextToolButton(selected = true)
        }
    }
}
