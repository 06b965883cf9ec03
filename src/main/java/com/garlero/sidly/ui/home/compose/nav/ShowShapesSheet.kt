/*
 * Opens a 600 dp bottom sheet listing the stage's shapes in a grid; a tap puts the shape on the
 * stage (ShapesGrid does) and closes this sheet in the caller's scope.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garlero.engine.data.SvgShapeWrapper
import com.garlero.engine.scene.compose.ShapesGrid
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.ixnerex.commonandroid.ui.bottomsheet.m3.BottomSheetDataM3
import com.ixnerex.commonandroid.ui.bottomsheet.m3.hideDialog
import com.ixnerex.commonandroid.ui.bottomsheet.m3.show

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun showShapesSheet(
    bottomSheetData: BottomSheetDataM3,
    model: SidlyEditorViewModel,
    scope: CoroutineScope
) {
    bottomSheetData.show {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(600.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Collects the model's stage flow, so the grid recomposes with each new stage value.
            val stage by model.stage.collectAsState()
            // Remembered on scope and sheet data so recompositions reuse one click lambda;
            // launching keeps the suspend handler out of composition.
            val onSticker: (SvgShapeWrapper) -> Unit =
                remember(scope, bottomSheetData) { { scope.launch { hideDialog(bottomSheetData) } } }
            ShapesGrid(stage = stage, onItemClick = onSticker)
        }
    }
}
