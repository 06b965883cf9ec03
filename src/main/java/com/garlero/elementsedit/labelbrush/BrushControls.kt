/*
 * The label brush panel: a row of brush tiles (none, then the predefined brushes) for the
 * targeted label. A tap stores the brush's path name in the label's customPredefinedPath, which
 * the label keeps and saves with the project; "none" clears it.
 */
package com.garlero.elementsedit.labelbrush

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlero.engine.R
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.text.StageLabel

/** A brush tile: a custom one shows [text], a predefined one its [icon]; [path] is what the label keeps. */
data class LabelBrushModel(val isCustom: Boolean, val text: String = "", @DrawableRes val icon: Int = 0, val path: String? = null)

val labelBrushes = listOf(
    LabelBrushModel(true, "None"),
    LabelBrushModel(false, icon = R.drawable.ic_brush_basic, path = "basic"),
    LabelBrushModel(false, icon = R.drawable.ic_brush_arrow, path = "arrow"),
    LabelBrushModel(false, icon = R.drawable.ic_brush_semitransparent, path = "semitransparent"),
    LabelBrushModel(false, icon = R.drawable.ic_brush_neon, path = "neon"),
)

@Composable
fun BrushControls(modifier: Modifier = Modifier, stage: Stage, labelState: State<StageLabel?>) {
    val label = labelState.value ?: return
    var current by remember(label) { mutableStateOf(label.customPredefinedPath) }
    LazyRow(modifier, contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        items(labelBrushes) { brush ->
            LabelBrushItem(brush, brush.path == current) {
                label.customPredefinedPath = brush.path
                current = brush.path
            }
        }
    }
}
