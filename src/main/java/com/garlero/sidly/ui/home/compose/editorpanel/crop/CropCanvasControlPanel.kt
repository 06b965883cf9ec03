/*
 * Builds the editor's bottom panels for choosing a canvas color and for confirming or dismissing
 * an edit. CropCanvasControlPanel keeps its own color state, seeded from the view model, and sends
 * each change back through selectCanvasColor. As a result, the editor receives every pick as it
 * happens, and the done icon only calls onDone without committing anything itself.
 * ApplyCancelPanel is a reusable title bar whose cancel and apply buttons can each be hidden. The
 * preview renders the color panel inside the app theme.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.crop

import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.colorlist.ColorListContainer
import com.garlero.colorlist.rememberColorState
import com.garlero.engine.model.GradientColor
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.ixnerex.commonandroid.compose.PreviewPixel
import com.ixnerex.commonandroid.core.fireUpdate

@Composable
fun CropCanvasControlPanel(
    editorVM: SidlyEditorViewModel,
    onDone: () -> Unit = {}
) {
    // Seeds the list with the editor's current canvas color, falling back to GradientColor.noColor
    // when the view model reports none.
    val colorState = rememberColorState(editorVM.getActiveCanvasColor() ?: GradientColor.noColor)
    // Pushes every color picked in the list to the editor
    colorState.color.fireUpdate(editorVM::selectCanvasColor)

    Box(modifier = Modifier.fillMaxSize()) {
        // Centers the color list vertically in the panel and spaces its items 16dp apart, grouped
        // at the horizontal center.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 24.dp)
                .align(Alignment.Center)
                .scrollable(
                    state = rememberScrollState(),
                    orientation = Orientation.Horizontal,
                ),
            horizontalArrangement = Arrangement.spacedBy(
                16.dp,
                alignment = Alignment.CenterHorizontally
            ),
        ) {
            // Offers only the preset GradientColor.colors plus a no-color entry, which matches the
            // noColor fallback used for the initial state; the custom picker is turned off.
            ColorListContainer(
                colors = GradientColor.colors,
                colorState = colorState,
                useNoColor = true,
                useColorPicker = false
            )
        }
        // The title spans the full width with centered text, so it stays centered on screen while
        // the done icon is drawn over its right end.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(horizontal = 16.dp)
        ) {
            Text(
                "Canvas color",
                modifier = Modifier.fillMaxWidth(),
                textAlign = TextAlign.Center
            )
            // Clipping before clickable keeps the touch feedback inside the circular icon bounds.
            Image(
                painter = painterResource(id = R.drawable.ic_done),
                contentDescription = "done",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clip(CircleShape)
                    .clickable { onDone() }
            )
        }
    }
}

/**
 * Shows a bar with a centered bold title, an optional cancel button at the start and an optional
 * apply icon at the end; the caller's modifier is applied to the whole bar.
 */
@Composable
fun ApplyCancelPanel(
    modifier: Modifier = Modifier,
    title: String,
    showCancel: Boolean = true,
    showApply: Boolean = true,
    onCancel: () -> Unit = {},
    onApply: () -> Unit = {}
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
    ) {
        // Each child is aligned independently in the Box, so hiding cancel or apply never shifts
        // the title.
        if (showCancel) {
            IconButton(
                modifier = Modifier.align(Alignment.CenterStart),
                onClick = onCancel
            ) {
                Icon(
                    painter = painterResource(id = R.drawable.ic_cancel),
                    contentDescription = "cancel"
                )
            }
        }
        Text(
            title,
            modifier = Modifier.align(Alignment.Center),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.body2.copy(
                color = MaterialTheme.colors.onSurface,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold
            )
        )
        if (showApply) {
            // Uses the same clipped, clickable done image as the color panel, wired to onApply.
            Image(
                painter = painterResource(id = R.drawable.ic_done),
                contentDescription = "done",
                modifier = Modifier
                    .align(Alignment.CenterEnd)
                    .clip(CircleShape)
                    .clickable(onClick = onApply)
            )
        }
    }
}

@Composable
@PreviewPixel
fun PreviewCropCanvasControlPanel() {
    // Gets the view model through hiltViewModel, so this preview depends on Hilt being able to
    // supply SidlyEditorViewModel.
    SidlyTheme {
        CropCanvasControlPanel(editorVM = hiltViewModel())
    }
}
