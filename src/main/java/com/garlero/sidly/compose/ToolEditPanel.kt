/*
 * Lays out a tool-editing screen in which the tool's own content sits above or beneath a round
 * apply button that calls the supplied callback. One variant stacks the content over a bar with a
 * bold title. The other draws the button on top of full-size content. A preview shows the stacked
 * variant inside SidlyTheme.
 */
package com.garlero.sidly.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.sidly.R
import com.garlero.textedit.compositionlocal.LocalTextEditorColors
import com.ixnerex.commonandroid.ui.components.TopCircleButton

@Composable
fun SidlyToolEditPanel(
    title: String,
    onApplyClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The weight of 1f gives the content every pixel of height left after the title bar is
        // measured, so the bar always stays at the bottom.
        Box(Modifier.weight(1f)) {
            content()
        }
        // The title is centred across the full width, and the button is aligned separately to the
        // bottom-end corner, so the button does not shift the title.
        Box(Modifier.fillMaxWidth()) {
            Text(
                title, modifier = Modifier.align(Alignment.Center),
                fontWeight = FontWeight.Bold, fontSize = 13.sp
            )

            // The padding comes before the size, so the button itself is 28dp, with a 16dp gap on
            // each side and 8dp below it.
            TopCircleButton(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp))
                    .size(28.dp), resId = com.garlero.resources.R.drawable.ic_baseline_done_32,

                colors = ButtonDefaults.buttonColors(
                    backgroundColor = LocalTextEditorColors.current.applyButtonBackgroundColor
                ),
                color = Color.White,
                onClick = onApplyClick,
            )
        }
    }
}

@Composable
fun SidlyToolEditPanelOverlay(
    onApplyClick: () -> Unit = {},
    content: @Composable BoxScope.() -> Unit
) {
    Box(modifier = Modifier.fillMaxSize()) {
        // The content is drawn first, so the button, declared after it, lies on top of it in the
        // bottom-end corner; there is no title here.
        content()
        TopCircleButton(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(PaddingValues(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 8.dp))
                .size(28.dp), resId = com.garlero.resources.R.drawable.ic_baseline_done_32,

            colors = ButtonDefaults.buttonColors(
                backgroundColor = LocalTextEditorColors.current.applyButtonBackgroundColor
            ),
            color = Color.White,
            onClick = onApplyClick,
        )
    }
}

@Preview(showBackground = true)
@Composable
fun applyPanelPreview() {
    SidlyTheme {
        // The empty content box still takes the weighted height, so only the title bar shows, at
        // the bottom.
        SidlyToolEditPanel(title = "Cropping") {

        }
    }
}
