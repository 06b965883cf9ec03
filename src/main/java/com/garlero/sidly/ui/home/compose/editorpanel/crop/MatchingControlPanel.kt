/*
 * Shows a crop-adjustment panel: a row of round mode buttons picks a transform mode, and the area
 * below shows a slider bound to the matching part of the active photo's transform matrix. The
 * active photo state is `crop1` or `crop2`, depending on which editor the view model reports as
 * active. Each slider callback copies the current matrix, applies only the difference between the
 * slider value and the value read from the matrix, and writes a new `MatrixWrap` back into the
 * state. That write triggers recomposition, which re-derives the shown value and label.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.crop

import android.graphics.Matrix
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.gestures.scrollable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.garlero.engine.geometry.dx
import com.garlero.engine.geometry.dy
import com.garlero.engine.geometry.realScale
import com.garlero.engine.geometry.rotationAngle
import com.garlero.engine.geometry.skewX
import com.garlero.engine.geometry.skewY
import com.garlero.engine.ui.MatrixWrap
import com.garlero.engine.ui.SidlyCropView
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyToolEditPanelOverlay
import com.garlero.sidly.ui.home.ActiveEditor
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.ixnerex.commonandroid.ui.components.GoodSlider

@Composable
fun MatchingControlPanel(editorVM: SidlyEditorViewModel, onDone: () -> Unit = {}) {
    val activeEditor by editorVM.activeEditor.collectAsState()
    // Picks `crop1` when the LEFT editor is active and `crop2` otherwise. Because `activeEditor`
    // is read inside the derived block, switching editors rebinds every slider to the other
    // photo's state.
    val activePhoto by derivedStateOf { if (activeEditor == ActiveEditor.LEFT) editorVM.crop1 else editorVM.crop2 }

    Column(Modifier.fillMaxSize()) {
        // The chosen mode lives only in this composition and starts at ROTATE on each entry.
        // `remember` keeps it across recompositions but not after the panel leaves the
        // composition.
        val activeModeButton = remember { mutableStateOf(CropRotateToolMode.ROTATE) }
        Row(
            Modifier
                .fillMaxWidth()
                .padding(top = 22.dp)
                .scrollable(rememberScrollState(), Orientation.Horizontal),
            horizontalArrangement = Arrangement.spacedBy(
                16.dp,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top
        ) {
            // One button is drawn per entry of `optionsButtons`, in array order. A button is
            // highlighted when it equals the stored mode, and tapping it replaces the mode, which
            // swaps the slider below.
            for (option in optionsButtons) {
                CropRotateToolButton(
                    iconResId = option.iconResId(),
                    selected = activeModeButton.value == option,
                ) {
                    activeModeButton.value = option
                }
            }
        }

        SidlyToolEditPanelOverlay(onDone) {
            Column(Modifier.fillMaxSize(), verticalArrangement = Arrangement.Center, horizontalAlignment = Alignment.CenterHorizontally) {
                // Each mode shows its own config composable. Any mode without a branch here falls
                // to the placeholder text.
                when (activeModeButton.value) {
                    CropRotateToolMode.ROTATE -> RotateConfig(activePhoto)
                    CropRotateToolMode.ZOOM -> ZoomConfig(activePhoto)
                    CropRotateToolMode.MOVE_HOR -> DxConfig(activePhoto)
                    CropRotateToolMode.MOVE_VER -> DyConfig(activePhoto)
                    CropRotateToolMode.CURV_HOR -> SkewXConfig(activePhoto)
                    CropRotateToolMode.CURV_VER -> SkewYConfig(activePhoto)
                    else -> {
                        Text("NOTHING READY YET")
                    }
                }
                Spacer(Modifier.height(24.dp))
            }
        }
    }
}

/**
 * The vertical skew slider runs from -1.7 to 1.7 in 0.05 steps. It post-multiplies a skew of (new
 * − current) around the viewport center. Example: a current skewY of 0.20 and a slider value of
 * 0.50 post a ky of 0.30.
 */
@Composable
private fun ColumnScope.SkewYConfig(state: MutableState<MatrixWrap>) {
    // A null matrix reads as zero skew, so the slider starts at the middle of its range.
    val currentSkewY = derivedStateOf { state.value.matrix?.skewY ?: 0f }
    GoodSlider(
        value = currentSkewY.value,
        actionStart = -1.7f,
        actionEnd = 1.7f,
        quantum = 0.05f,
        onValueChanged = { newVal ->
            val matrix = Matrix()
            matrix.set(state.value.matrix)
            matrix.postSkew(
                0f,
                newVal - currentSkewY.value,
                state.value.viewPort.centerX(),
                state.value.viewPort.centerY()
            )

            state.value = state.value.copy(matrix = matrix)
        }
    )
    // `toInt` truncates toward zero, so a skew of 0.95 is labelled 0°.
    Text("${currentSkewY.value.toInt()}°", style = MaterialTheme.typography.body2)
}

/**
 * Mirrors `SkewYConfig`, but puts the delta into the horizontal skew factor and leaves the
 * vertical factor at 0.
 */
@Composable
private fun ColumnScope.SkewXConfig(state: MutableState<MatrixWrap>) {
    val currentSkewX = derivedStateOf { state.value.matrix?.skewX ?: 0f }
    GoodSlider(
        value = currentSkewX.value,
        actionStart = -1.7f,
        actionEnd = 1.7f,
        quantum = 0.05f,
        onValueChanged = { newVal ->
            val matrix = Matrix()
            matrix.set(state.value.matrix)
            matrix.postSkew(
                newVal - currentSkewX.value,
                0f,
                state.value.viewPort.centerX(),
                state.value.viewPort.centerY()
            )
            state.value = state.value.copy(matrix = matrix)
        }
    )
    Text("${currentSkewX.value.toInt()}°", style = MaterialTheme.typography.body2)
}

/**
 * The vertical move slider covers ±4000 px in 2 px steps. A translation needs no pivot, so only
 * the delta is posted. Example: a dy of 100 and a slider value of 150 post `translate(0, 50)`.
 */
@Composable
private fun ColumnScope.DyConfig(state: MutableState<MatrixWrap>) {
    val currentDy = derivedStateOf { state.value.matrix?.dy ?: 0f }
    GoodSlider(
        value = currentDy.value,
        actionStart = -4_000f,
        actionEnd = 4_000f,
        quantum = 2f,
        onValueChanged = { newVal ->
            val matrix = Matrix()
            matrix.set(state.value.matrix)
            matrix.postTranslate(0f,  newVal - currentDy.value, )
            state.value = state.value.copy(matrix = matrix)
        }
    )
    // The label shows the translation truncated to whole pixels.
    Text("${currentDy.value.toInt()} px", style = MaterialTheme.typography.body2)
}

/**
 * Same as `DyConfig`, but on the x translation. A dx of -40 moved to 10 posts `translate(50, 0)`.
 */
@Composable
private fun ColumnScope.DxConfig(state: MutableState<MatrixWrap>) {
    val currentDx = derivedStateOf { state.value.matrix?.dx ?: 0f }
    GoodSlider(
        value = currentDx.value,
        actionStart = -4_000f,
        actionEnd = 4_000f,
        quantum = 2f,
        onValueChanged = { newVal ->
            val matrix = Matrix()
            matrix.set(state.value.matrix)
            matrix.postTranslate(newVal - currentDx.value, 0f)
            state.value = state.value.copy(matrix = matrix)
        }
    )
    Text("${currentDx.value.toInt()} px", style = MaterialTheme.typography.body2)
}

/**
 * The slider range comes from the crop view's scale bounds. The scale is applied as a ratio,
 * because scales multiply rather than add. Example: a current realScale of 1.5 and a slider value
 * of 2.0 post a uniform scale of 1.333 around the viewport center, which leaves the matrix at 2.0.
 */
@Composable
private fun ColumnScope.ZoomConfig(state: MutableState<MatrixWrap>) {
    val currentScale = derivedStateOf { state.value.matrix?.realScale ?: 0f }
    GoodSlider(
        value = currentScale.value,
        actionStart = SidlyCropView.scaleMIN,
        actionEnd = SidlyCropView.scaleMAX,
        quantum = 0.02f,
        onValueChanged = { newVal ->
            val matrix = Matrix()
            matrix.set(state.value.matrix)
            matrix.postScale(newVal / matrix.realScale, newVal / matrix.realScale, state.value.viewPort.centerX(), state.value.viewPort.centerY())
            state.value = state.value.copy(matrix = matrix)
        }
    )
    // The label uses two decimals, formatted with the device's default locale.
    Text(String.format("x %.2f", currentScale.value), style = MaterialTheme.typography.body2)
}

/**
 * The angle slider runs from -179 to 179 in whole degrees. The delta is taken from the freshly
 * copied matrix, whose angle equals the displayed one. Example: 30° moved to 45° posts a 15°
 * rotation around the viewport center.
 */
@Composable
private fun ColumnScope.RotateConfig(state: MutableState<MatrixWrap>) {
    val currentAngle = derivedStateOf { state.value.matrix?.rotationAngle ?: 0f }
    GoodSlider(
        currentAngle.value,
        actionStart = -179f,
        actionEnd = 179f,
        quantum = 1f,
        onValueChanged = { newAngle ->
            val matrix = Matrix()
            matrix.set(state.value.matrix)
            matrix.postRotate(
                newAngle - matrix.rotationAngle,
                state.value.viewPort.centerX(),
                state.value.viewPort.centerY()
            )

            state.value = state.value.copy(matrix = matrix)
        }
    )
    Text("${currentAngle.value.toInt()}°", style = MaterialTheme.typography.body2)
}

/**
 * This array sets which modes get a button and their left-to-right order.
 */
private val optionsButtons = arrayOf(
    CropRotateToolMode.ROTATE,
    CropRotateToolMode.ZOOM,
    CropRotateToolMode.MOVE_HOR,
    CropRotateToolMode.MOVE_VER,
)

/**
 * Maps each mode to its button drawable. Because this `when` expression has no `else`, the
 * compiler requires a branch for every mode.
 */
fun CropRotateToolMode.iconResId(): Int {
    return when (this) {
        CropRotateToolMode.ROTATE -> {
            R.drawable.ic_rotate_angle
        }
        CropRotateToolMode.ZOOM -> {
            R.drawable.ic_rotate_zoom
        }
        CropRotateToolMode.MOVE_HOR -> {
            R.drawable.ic_rotate_move_hor
        }
        CropRotateToolMode.MOVE_VER -> {
            R.drawable.ic_rotate_move_ver
        }
        CropRotateToolMode.CURV_HOR -> {
            R.drawable.ic_rotate_curv_hor
        }
        CropRotateToolMode.CURV_VER -> {
            R.drawable.ic_rotate_curv_ver
        }
    }
}

/**
 * Draws a 44 dp circle, filled with the primary color when selected and with `secondaryVariant`
 * otherwise. `clickable` comes before `padding`, so the whole circle responds to taps while the
 * icon is inset by 10 dp.
 */
@Composable
private fun CropRotateToolButton(
    modifier: Modifier = Modifier,
    iconResId: Int,
    selected: Boolean = false,
    onClick: () -> Unit = {},
) {
    Box(
        modifier
            .size(44.dp)
            .clip(CircleShape)
            .background(if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.secondaryVariant)
            .clickable(onClick = onClick)
            .padding(10.dp),
        contentAlignment = Alignment.TopStart
    ) {
        // The icon fills the remaining 24 dp area, which is 44 minus 2 × 10. It takes the ambient
        // content color instead of the drawable's own colors.
        Icon(
            painter = painterResource(iconResId),
            contentDescription = "crop rotate mode",
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize(),
            tint = LocalContentColor.current
        )
    }
}
