/*
 * Compose UI for editing a doodle: a brush-size slider, a color picker and a row of brush choices
 * framed by close and apply buttons. DoodleControls reads and writes a shared DoodleState. Slider
 * moves set brushSize, brush taps call setBrush, and color picks reach setColor through a snapshot
 * flow that starts once when the controls appear. BrushSelectPanel places five BrushSelectItem
 * toggles inside CloseApplyPanel, which puts any content between a close button and an apply
 * button. Apply is enabled only while the state's hasUndoState is true.
 */
package com.garlero.elementsedit.doodle

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.garlero.colorlist.ColorListContainer
import com.garlero.colorlist.colorWithAlpha
import com.garlero.colorlist.rememberColorState
import com.garlero.engine.R
import com.garlero.engine.model.GradientColor
import com.garlero.engine.paint.compose.DoodleState
import com.ixnerex.commonandroid.R as CommonR
import com.ixnerex.commonandroid.ui.components.GoodSliderTitled
import com.ixnerex.commonandroid.ui.components.TopCircleButton

import kotlinx.coroutines.flow.drop

@Composable
fun DoodleControls(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical = Arrangement.spacedBy(8.dp),
    state: DoodleState,
    onApply: () -> Unit,
    onCancel: () -> Unit
) {

    // Seeded once from the state's current color converted to Int, with alpha 1f; later picks live
    // here and are pushed to the state by the effect below.
    val colorState = rememberColorState(
        GradientColor(state.colorState.value.toInt()), 1f
    )

    // Keyed on Unit, so it runs once when the controls enter composition. It clears the state
    // first, then watches colorWithAlpha(colorState). drop(1) skips the first emission, which is
    // just the seeded color, so only real picks call setColor. The collect suspends until the
    // composable leaves, which cancels the effect.
    LaunchedEffect(key1 = Unit, block = {
        state.clear()
        snapshotFlow { colorWithAlpha(colorState) }.drop(1).collect { state.setColor(it) }
    })

    Column(
        modifier = modifier,
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.Start
    ) {

        // The range 0.02 to 2.0 in steps of 0.02 gives 100 positions. The label multiplies by 100,
        // so 0.5 shows "50PX" and 2.0 shows "200PX".
        GoodSliderTitled(
            minValue = 0.02f,
            maxValue = 2.0f,
            step = 0.02f,
            value = state.brushSizeState.value,
            title = "Brush size",
            displayFormat = { value -> "%dPX".format((value * 100).toInt()) },
            onValueChange = { state.brushSize = it },
        )


        // Shares colorState with the effect above. showAlpha = true lets the user change
        // transparency, which colorWithAlpha then carries into setColor.
        ColorListContainer(
            Modifier,
            GradientColor.colors,
            colorState,
            false
        )

        // Brush selection is read from and written back to the state. Apply stays disabled until
        // hasUndoState reports true.
        BrushSelectPanel(
            selectedBrush = state.brushDescriptorState.value,
            onBrushSelected = state::setBrush,
            onCancel = onCancel,
            onApply = onApply,
            applyEnabled = state.hasUndoState.value
        )
    }
}

/**
 * Stateless: the current brush comes in as selectedBrush and changes leave through
 * onBrushSelected. The defaults let it run without close or apply handlers, as the preview does.
 */
@Composable
fun BrushSelectPanel(
    selectedBrush: DoodleState.BrushDescriptor,
    onBrushSelected: (DoodleState.BrushDescriptor) -> Unit,
    onCancel: () -> Unit = {},
    onApply: () -> Unit = {},
    applyEnabled: Boolean = true,
) {
    CloseApplyPanel(
        modifier = Modifier.padding(8.dp),
        onClose = onCancel,
        onApply = onApply,
        applyEnabled = applyEnabled
    ) {
        // Centered in the BoxScope that CloseApplyPanel gives its content, on a dark rounded
        // backdrop.
        Row(
            modifier = Modifier
                .align(Alignment.Center)
                .background(Color(color = 0xFF202037), shape = RoundedCornerShape(16.dp))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(16.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Each item is highlighted when its descriptor equals selectedBrush, so at most one
            // item shows as selected.
            BrushSelectItem(
                R.drawable.ic_brush_basic,
                selectedBrush == DoodleState.BrushDescriptor.RADIAL
            ) {
                onBrushSelected(DoodleState.BrushDescriptor.RADIAL)
            }
            BrushSelectItem(
                R.drawable.ic_brush_arrow,
                selectedBrush == DoodleState.BrushDescriptor.ARROW
            ) {
                onBrushSelected(DoodleState.BrushDescriptor.ARROW)
            }
            BrushSelectItem(
                R.drawable.ic_brush_semitransparent,
                selectedBrush == DoodleState.BrushDescriptor.ELLIPTICAL
            ) {
                onBrushSelected(DoodleState.BrushDescriptor.ELLIPTICAL)
            }
            BrushSelectItem(
                R.drawable.ic_brush_neon,
                selectedBrush == DoodleState.BrushDescriptor.NEON
            ) {
                onBrushSelected(DoodleState.BrushDescriptor.NEON)
            }
            BrushSelectItem(
                R.drawable.ic_brush_eraser,
                selectedBrush == DoodleState.BrushDescriptor.ERASER
            ) {
                onBrushSelected(DoodleState.BrushDescriptor.ERASER)
            }
        }
    }

}

/**
 * A 28dp circular toggle. clip comes before clickable and background, so the ripple and the
 * selected fill both stay inside the circle. Padding is added after the background, so the fill
 * covers the full 28dp while the icon sits 4dp inside it.
 */
@Composable
fun BrushSelectItem(iconResId: Int, isSelected: Boolean, onSelected: () -> Unit) {
    Box(
        modifier = Modifier
            .size(28.dp)
            .clip(CircleShape)
            .clickable { onSelected() }
            .let {
                if (isSelected) it.background(MaterialTheme.colorScheme.primary)
                else it
            }
            .then(Modifier.padding(4.dp)),
        contentAlignment = Alignment.TopStart
    ) {
        // The selected icon shrinks to 80% over 300 ms. The scale is read inside graphicsLayer, so
        // the animation only redraws and does not change layout size.
        val iconSize = animateFloatAsState(
            targetValue = if (isSelected) 0.8f else 1f,
            animationSpec = tween(300)
        )
        Icon(
            painter = painterResource(id = iconResId),
            contentDescription = null,
            modifier = Modifier
                .size(20.dp)
                .graphicsLayer {
                    scaleX = iconSize.value
                    scaleY = iconSize.value
                },
            tint = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface
        )
    }
}

/**
 * Lays out a fixed 36dp close button, then content in a box with weight 1f that takes all the
 * remaining width, then a 36dp apply button.
 */
@Composable
fun CloseApplyPanel(
    modifier: Modifier = Modifier,
    onClose: () -> Unit,
    onApply: () -> Unit,
    applyEnabled: Boolean = true,
    content: @Composable BoxScope.() -> Unit
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        TopCircleButton(
            modifier = Modifier.size(36.dp),
            iconRes = CommonR.drawable.ic_close,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = Color.Transparent
            ),
            iconColor = Color.White,
            onClick = onClose
        )
        Box(modifier = Modifier
            .weight(1f)
            .padding(horizontal = 8.dp)) {
            content()
        }
        // When applyEnabled is false, clicks are disabled and the tick is tinted onSurface instead
        // of onPrimary.
        TopCircleButton(
            modifier = Modifier.size(36.dp),
            iconRes = CommonR.drawable.ic_tick,
            colors = ButtonDefaults.buttonColors(
                backgroundColor = MaterialTheme.colorScheme.primary
            ),
            iconColor = if (applyEnabled) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onSurface,
            onClick = onApply,
            enabled = applyEnabled
        )
    }
}

//previews
@Composable
@Preview
private fun previewDoodleControls() {
    // Shows the panel alone with RADIAL selected and apply disabled.
    MaterialTheme {
        BrushSelectPanel(
            selectedBrush = DoodleState.BrushDescriptor.RADIAL,
            onBrushSelected = {},
            onCancel = {},
            onApply = {},
            applyEnabled = false
        )
    }
}
