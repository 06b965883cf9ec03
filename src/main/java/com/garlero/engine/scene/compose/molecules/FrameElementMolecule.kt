/*
 * Draws a decorative frame from SVG frame data as a Compose element, then paints an inner "frame
 * image" area inset by the frame's padding. The composable builds a draw-cache lambda that
 * configures an SvgShapeDrawer with fill colour, border colour and border width. It then maps the
 * frame's padding from frame units into pixels and hands everything to drawWithCache on an empty
 * Spacer. The cache lambda re-runs when the draw size changes, so the pixel geometry always
 * matches the current layout.
 */
package com.garlero.engine.scene.compose.molecules

import android.graphics.RectF
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.collage.node.GradientColorNodeDrawer
import com.garlero.engine.scene.decorators.FrameDecoratorsDataSource
import com.garlero.engine.scene.decorators.SVGFrameData
import com.garlero.engine.scene.shape.drawer.SvgShapeDrawer

@Composable
fun FrameElementMolecule(modifier: Modifier = Modifier,
                         data: SVGFrameData,
                         color: Color = MaterialTheme.colorScheme.onSurface,
                         borderColor: Color = MaterialTheme.colorScheme.onSurface,
                         frameImage: Color = MaterialTheme.colorScheme.surface,
                         borderWidth: Dp = 0.dp,
) {
    // Keyed on every input, so changing colours, border width or data yields a new lambda and a
    // rebuilt draw cache. The drawer objects are created inside the cache block, not during
    // composition.
    val drawing = remember(color, data, borderColor, borderWidth, frameImage) {
        { cacheDrawScope: CacheDrawScope ->
            val drawing = GradientColorNodeDrawer(
                fillColor = ElementColorModel(
                    color = color.toArgb()
                )
            )
            val shape = SvgShapeDrawer(
                data.svgPath,
                drawing,
            )
            shape.setBorderColor(ElementColorModel(color = borderColor.toArgb()))
            // Converted inside the cache scope so the border width uses the current density.
            shape.setBorderWidth(with(cacheDrawScope) { borderWidth.toPx() })
            // Frame padding is defined in a 500-unit high frame space, scaled by the aspect ratio horizontally
            val width = data.frameAspectRatio * 500f
            // The SVG shape is stretched over the whole draw area.
            val shapeRect = RectF().also {
                it.set(
                    0f,
                    0f,
                    cacheDrawScope.size.width,
                    cacheDrawScope.size.height,
                )
            }
            // For example, with aspect ratio 1 the width is 500; a left padding of 50 on a 300 px
            // wide area gives x = 50 / 500 * 300 = 30 px.
            val cornerOffset = Offset(
                x = data.paddingValues.left
                    /
                    width
                        * cacheDrawScope.size.width,
                y = data.paddingValues.top
                    /
                    500f
                        * cacheDrawScope.size.height,
            )
            // The inset area is the full size minus the scaled total padding. Continuing the
            // example, if horizontal() returns 100, width = 300 - 100 / 500 * 300 = 240 px.
            val cornerSize = Size(
                width = cacheDrawScope.size.width
                        -
                        data.paddingValues.horizontal()
                        /
                        width
                        * cacheDrawScope.size.width,
                height = cacheDrawScope.size.height
                        -
                        data.paddingValues.vertical()
                        /
                        500f
                        * cacheDrawScope.size.height,
            )
            // Only the frame with id "f10" gets an oval inner area; every other id gets a
            // rectangle.
            val isRoundShape = data.id == "f10"
            cacheDrawScope.onDrawBehind {
                val nativePaint = drawContext.canvas.nativeCanvas
                // Drawn first so the inner fill drawn next covers the shape's interior within the
                // padded area.
                shape.drawShape(nativePaint, shapeRect)
                if (isRoundShape){
                    drawOval(
                        color = frameImage,
                        topLeft = cornerOffset,
                        size = cornerSize
                    )
                } else {
                    drawRect(
                        color = frameImage,
                        topLeft = cornerOffset,
                        size = cornerSize
                    )
                }

            }
        }
    }
    // The Spacer has no content of its own; everything visible comes from the draw cache.
    Spacer(
        modifier = modifier
            .drawWithCache(
                onBuildDrawCache = drawing
            )
    )
}

/**
 * Previews the fifth entry of FrameDecoratorsDataSource.frames at 300 dp with 16 dp padding, using
 * the default frameImage colour.
 */
@Preview
@Composable
fun FrameElementPreview(){
    MaterialTheme {
        Surface {
            FrameElementMolecule(
                modifier = Modifier
                    .size(300.dp)
                    .padding(16.dp),
                data = FrameDecoratorsDataSource.frames[4],
                color = Color.White,
                borderColor = Color.Black.copy(alpha = .5f),
                borderWidth = 3.dp,
            )
        }
    }
}
