package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectTransformGestures
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement

/**
 * Draws the stage at the view's size (aspectRatio = width / height) and lets the user edit it: a
 * tap targets the element under it, dragging moves the target, pinching scales and rotates it.
 * onTarget gets each target of the stage, tapped or set by code. tickTime redraws animated content.
 */
@Composable
fun StageView(
    modifier: Modifier,
    aspectRatio: Float,
    stage: Stage,
    tickTime: State<Long>,
    onTarget: (StageElement?) -> Unit,
) {
    val elements by stage.elementsFlow.collectAsState()
    val target by stage.targetStateFlow.collectAsState()
    LaunchedEffect(target) { onTarget(target) }
    val redraws by stage.redrawFlow.collectAsState()
    val edits = remember(stage) { mutableIntStateOf(0) }
    val scaleOf = { width: Float -> width / stage.resolution.w }
    Canvas(
        modifier
            .aspectRatio(aspectRatio)
            .pointerInput(stage) {
                detectTapGestures { p ->
                    val s = scaleOf(size.width.toFloat())
                    onTarget(stage.tapAt(p.x / s, p.y / s))
                }
            }
            .pointerInput(stage) {
                detectTransformGestures { centroid: Offset, pan: Offset, zoom: Float, rotation: Float ->
                    val t = stage.target ?: return@detectTransformGestures
                    val s = scaleOf(size.width.toFloat())
                    t.translate(pan.x / s, pan.y / s)
                    if (t is BasicStageElement) {
                        t.matrix.postScale(zoom, zoom, centroid.x / s, centroid.y / s)
                        t.rotate(rotation)
                        t.matrixChangedListener?.invoke()
                    }
                    edits.intValue++
                }
            }
    ) {
        // read so that new elements, another target, edits, loaded images and ticks redraw the stage
        elements.size + (target?.hashCode() ?: 0) + edits.intValue + redraws
        val time = tickTime.value
        val s = size.width / stage.resolution.w
        drawIntoCanvas { canvas ->
            val native = canvas.nativeCanvas
            val count = native.save()
            native.scale(s, s)
            stage.draw(native, time)
            native.restoreToCount(count)
        }
    }
}
