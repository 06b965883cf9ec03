/*
 * Shows the shape library as a four-column lazy grid and turns a tap on a cell into a new shape on
 * the stage. The list starts empty and is filled by a coroutine that reads the repository, so the
 * grid first shows no items and recomposes when the shapes arrive. Each cell draws its shape in
 * the theme's onSurface colour.
 */
package com.garlero.engine.scene.compose

import android.view.Gravity
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import com.garlero.engine.data.ShapesRepoImpl
import com.garlero.engine.data.SvgShapeWrapper
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.compose.molecules.ShapeElementMolecule
import com.garlero.engine.scene.shape.ShapeStageElement

/** The shapes sheet: tapping a shape puts it in the middle of [stage], then [onItemClick] runs. */
@Composable
fun ShapesGrid(modifier: Modifier = Modifier, stage: Stage, onItemClick: (SvgShapeWrapper) -> Unit) {
    val context = LocalContext.current
    // produceState has no keys, so the repository is read once each time the grid enters
    // composition; until the read finishes, shapes is the empty list.
    val shapes by produceState(emptyList<SvgShapeWrapper>()) { value = ShapesRepoImpl(context).getSvgShapes() }
    val color = MaterialTheme.colorScheme.onSurface
    LazyVerticalGrid(GridCells.Fixed(4), modifier.fillMaxSize()) {
        items(shapes) { shape ->
            ShapeElementMolecule(
                Modifier.padding(12.dp).aspectRatio(1f).clickable {
                    // A new ShapeStageElement is built on each tap, so tapping the same shape
                    // twice adds two separate elements. The element is added before onItemClick
                    // runs, so the callback sees a stage that already holds it.
                    stage.addElement(ShapeStageElement(shape.svg), LayoutParams(Gravity.CENTER))
                    onItemClick(shape)
                },
                shape = shape,
                backColor = color,
            )
        }
    }
}
