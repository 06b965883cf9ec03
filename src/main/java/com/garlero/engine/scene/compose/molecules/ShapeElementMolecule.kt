/*
 * Draws one SVG shape in a Compose spacer through the same SvgShapeDrawer the stage uses, with a
 * solid-colour fill. The drawer is built once for each shape and colour set and kept across
 * recompositions. The draw cache then sets the border width and works out a centred rect that
 * keeps the path's proportions.
 */
package com.garlero.engine.scene.compose.molecules

import android.graphics.RectF
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garlero.engine.data.SvgShapeWrapper
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.collage.node.GradientColorNodeDrawer
import com.garlero.engine.scene.shape.drawer.SvgShapeDrawer

/** A shape of the shapes list: the SVG filled with [backColor], outlined [thickness] wide. */
@Composable
fun ShapeElementMolecule(
    modifier: Modifier = Modifier,
    shape: SvgShapeWrapper,
    backColor: Color,
    borderColor: Color = Color.Transparent,
    thickness: Dp = 0.dp,
) {
    // thickness is not one of the keys; it is written onto the drawer inside drawWithCache
    // instead.
    val drawer = remember(shape, backColor, borderColor) {
        SvgShapeDrawer(shape.svg, GradientColorNodeDrawer(ElementColorModel(backColor.toArgb()))).apply {
            setBorderColor(ElementColorModel(borderColor.toArgb(), null, borderColor.alpha))
        }
    }
    Spacer(modifier.drawWithCache {
        drawer.borderWidth = thickness.toPx()
        // The shape keeps its proportions, centred in the area, inset by half the border.
        val ratio = drawer.svgAspectRatio
        val inset = thickness.toPx() / 2f
        val w = size.width - 2 * inset
        val h = size.height - 2 * inset
        // The limiting side decides the fit. In a 100×100 area with no border and a ratio of 2,
        // w/h is 1, which is not above 2, so the shape is 100 wide and 50 high. With a ratio of
        // 0.5, 1 > 0.5, so the shape is 50 wide and 100 high.
        val (sw, sh) = if (w / h > ratio) h * ratio to h else w to w / ratio
        val rect = RectF((size.width - sw) / 2f, (size.height - sh) / 2f, (size.width + sw) / 2f, (size.height + sh) / 2f)
        // The rect is worked out once per cache pass and reused on every draw until the size
        // changes.
        onDrawBehind { drawer.drawShape(drawContext.canvas.nativeCanvas, rect) }
    })
}
