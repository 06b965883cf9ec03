/*
 * Draws a video trim selector: a timeline strip with a draggable frame whose left and right edges
 * are fractions in [0, 1], held in caller-owned MutableState<Float> values. TrimSlider stacks a
 * thumbnail timeline and the frame in one 6:1 box. The public TrimSliderFrame can put custom
 * content behind the frame, and the inner TrimSliderFrame does the actual work. Its pointer
 * handler decides at drag start whether the gesture moves the left handle, the right handle or the
 * whole window, and records that choice in sliderState's active handle. It then updates the two
 * progress states on every drag event, and the draw cache reads those same states, so each write
 * redraws the shading, frame, handles and playback marker.
 */
package com.ixnerex.commonandroid.ui.components.video

import android.net.Uri
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import kotlin.math.abs

private const val TAG = "TrimSlider"

/**
 * Hit radius in pixels around each handle. It is also the margin that separates a tap outside the
 * selection, which jumps a handle there, from a tap well inside it, which grabs the whole window.
 */
private const val TOUCH_PADDING = (80).toInt()
/**
 * These drawing sizes are used directly as draw-scope pixels, not dp, so they do not scale with
 * screen density.
 */
private const val HANDLE_WIDTH = 30f
private const val FRAME_STROKE_WIDTH = 10f
private const val HANDLE_INDICATION_LINE_WIDTH = 3f
private const val CORNER_RADIUS = 10f
/**
 * Grip lines cover this fraction of the height, centred vertically; on a 60 px tall frame they run
 * from y = 25.2 to y = 34.8.
 */
private const val HANDLE_INDICATION_LINE_HEIGHT_FRACTION = 0.16f
private const val EDGE_LINE_PADDING = 4f

@Composable
fun rememberTrimSliderState() = remember { TrimSliderState() }

/**
 * Places the timeline and the trim frame in the same matchParentSize box, so a progress fraction
 * maps to the same x on both. When videoTimelineState is given, the prepared timeline is drawn and
 * uri is not used; otherwise thumbnails come from uri with the same 6f aspect ratio as the box.
 */
@Composable
fun TrimSlider(
    modifier: Modifier = Modifier,
    uri: Uri,
    lockedMode: Boolean,
    leftProgressState: MutableState<Float>,
    rightProgressState: MutableState<Float>,
    activeLineProgress: Float? = null,
    sliderState: TrimSliderState = rememberTrimSliderState(),
    videoTimelineState: VideoTimelineState? = null,
    progressType: TrimFrameProgressType = TrimFrameProgressType.Line,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .aspectRatio(6f),
        contentAlignment = Alignment.TopStart
    ) {
        // The elvis fallback runs only when videoTimelineState is null, because let returns Unit,
        // not null, when the state exists.
        videoTimelineState?.let { state ->
            EngineTimeLinePrepared(Modifier.matchParentSize(), state)
        } ?: VideoTimeLine(
            Modifier.matchParentSize(),
            uri,
            6f
        )
        TrimSliderFrame(
            modifier = Modifier.matchParentSize(),
            leftProgressState = leftProgressState,
            rightProgressState = rightProgressState,
            lockedMode = lockedMode,
            activeLineProgress = activeLineProgress,
            progressType = progressType,
            sliderState = sliderState
        )
    }
}

/**
 * Draws backContent underneath and overlays the frame at full size. The nested call resolves to
 * the overload without backContent, because Kotlin prefers the candidate that leaves fewer
 * defaulted parameters unfilled, so it does not recurse.
 */
@Composable
fun TrimSliderFrame(
    modifier: Modifier,
    leftProgressState: MutableState<Float>,
    rightProgressState: MutableState<Float>,
    lockedMode: Boolean = false,
    shadeNotSelected: Boolean = true,
    frameColor: Color = MaterialTheme.colors.primary,
    activeLineProgress: Float? = null,
    progressType: TrimFrameProgressType = TrimFrameProgressType.Line,
    sliderState: TrimSliderState = rememberTrimSliderState(),
    backContent: @Composable BoxScope.() -> Unit = {},
) {
    Box(modifier = modifier) {
        backContent()
        TrimSliderFrame(
            modifier = Modifier.matchParentSize(),
            leftProgressState = leftProgressState,
            rightProgressState = rightProgressState,
            lockedMode = lockedMode,
            shadeNotSelected = shadeNotSelected,
            activeLineProgress = activeLineProgress,
            progressType = progressType,
            frameColor = frameColor,
            sliderState = sliderState
        )
    }
}

/**
 * Progress values are fractions of the component width; during a handle drag, left stays at least
 * 0.01 below right. lockedMode hides the handles and skips handle selection, but a drag still
 * shifts the whole window, because movingVector then stays 0 and the centre branch runs outside
 * the lockedMode check.
 */
@Composable
fun TrimSliderFrame(
    modifier: Modifier,
    leftProgressState: MutableState<Float>,
    rightProgressState: MutableState<Float>,
    lockedMode: Boolean = false,
    shadeNotSelected: Boolean = true,
    activeLineProgress: Float? = null,
    progressType: TrimFrameProgressType = TrimFrameProgressType.Line,
    frameColor: Color = MaterialTheme.colors.primary,
    sliderState: TrimSliderState = rememberTrimSliderState()
) {
    // Each access through these delegates reads the MutableState anew, so the remembered gesture
    // lambda sees current values even though it is built only once per key set.
    var leftProgress by leftProgressState
    var rightProgress by rightProgressState

    // Rebuilt when lockedMode or any state holder changes, so the closure never keeps a stale
    // lockedMode or a replaced state object.
    val pointerInputHandler =
        remember(sliderState, lockedMode, leftProgressState, rightProgressState) {
            PointerInputEventHandler {
                // -1 moves the left handle, 1 moves the right handle and 0 moves the whole
                // selection; onDragStart resets it before any onDrag call.
                var movingVector = -1
                // Runs once when the handler starts, not once per gesture; after that, onDragEnd
                // and onDragCancel return the active handle to NONE.
                sliderState._activeHandle.value = TrimSliderState.Handle.NONE
                detectDragGestures(
                    onDragStart = {
                        movingVector = 0

                        if (!lockedMode) {
                            val touchX = it.x
                            val leftHandleX = leftProgress * size.width
                            val rightHandleX = rightProgress * size.width

                            // When both handles are within reach (for example, a selection
                            // narrower than about 160 px), the left branch wins because it is
                            // checked first.
                            when {
                                abs(touchX - leftHandleX) < TOUCH_PADDING -> {
                                    movingVector = -1
                                    sliderState._activeHandle.value = TrimSliderState.Handle.LEFT
                                }

                                abs(touchX - rightHandleX) < TOUCH_PADDING -> {
                                    movingVector = 1
                                    sliderState._activeHandle.value = TrimSliderState.Handle.RIGHT
                                }
                            }

                            // Касание за пределами выделения сразу переносит ближайший хендл в точку касания
                            if (touchX < leftProgress * size.width - TOUCH_PADDING) {
                                movingVector = -1
                                sliderState._activeHandle.value = TrimSliderState.Handle.LEFT
                                // The handle snaps to the touch point before the drag begins, so
                                // the following onDrag deltas continue from there.
                                leftProgress = touchX / size.width
                            }
                            if (touchX > rightProgress * size.width + TOUCH_PADDING) {
                                movingVector = 1
                                sliderState._activeHandle.value = TrimSliderState.Handle.RIGHT
                                rightProgress = touchX / size.width
                            }
                            // These checks run after the when and use the possibly updated
                            // progress, so they can override it. Example with width 1000, left 0.2
                            // and right 0.8: a touch at 100 jumps the left handle to 0.1; a touch
                            // at 250 grabs the left handle; a touch at 500 lies past 280 and
                            // before 720, so it grabs the centre.
                            if (touchX > leftProgress * size.width + TOUCH_PADDING &&
                                touchX < rightProgress * size.width - TOUCH_PADDING
                            ) {
                                movingVector = 0
                                sliderState._activeHandle.value = TrimSliderState.Handle.CENTER
                            }
                        }
                    },
                    onDragEnd = {
                        sliderState._activeHandle.value = TrimSliderState.Handle.NONE
                    },
                    onDragCancel = {
                        sliderState._activeHandle.value = TrimSliderState.Handle.NONE
                    },
                    onDrag = { _, dragAmount ->
                        val delta = dragAmount.x / size.width
                        if (!lockedMode) {
                            // Kept within [0, right - 0.01]. Example: left 0.3, right 0.31 and
                            // delta +0.05 gives 0.35, which is clamped to 0.30, keeping the
                            // minimum gap.
                            if (movingVector == -1) {
                                leftProgress =
                                    (leftProgress + delta).coerceAtLeast(0f)
                                        .coerceAtMost(rightProgress - 0.01f)
                            }

                            // Kept within [left + 0.01, 1]. With left 0.3, dragging the right
                            // handle down to 0.2 stops at 0.31.
                            if (movingVector == 1) {
                                rightProgress =
                                    (rightProgress + delta).coerceAtLeast(
                                        leftProgress + 0.01f
                                    ).coerceAtMost(1f)
                            }
                        }
                        if (movingVector == 0) {
                            // Середину тоже нельзя таскать за границы трека:
                            // ограничиваем сдвиг так, чтобы ни левый, ни правый
                            // хендл не ушли за [0, 1].
                            val maxRight = rightProgress
                            // Example: left 0.1, right 0.9 and delta -0.3 clamps to -0.1, giving
                            // 0.0 and 0.8, so the selection width stays 0.8.
                            val clampedDelta = delta
                                .coerceAtLeast(-leftProgress)
                                .coerceAtMost(1f - maxRight)
                            leftProgress += clampedDelta
                            rightProgress += clampedDelta
                        }
                    })
            }
        }

    // drawWithCache rebuilds the geometry below whenever leftProgress or rightProgress, read
    // inside it, change; otherwise onDrawBehind reuses the cached sizes and paths.
    Spacer(modifier = modifier.pointerInput(Unit, pointerInputHandler).drawWithCache {
        val leftProgressOffset = Offset(size.width * leftProgress, 0f)
        val selectedSize = Size(size.width * (rightProgress - leftProgress), size.height)
        val leftShadeSize = Size(size.width * leftProgress, size.height)
        val rightProgressOffset = Offset(size.width * rightProgress, 0f)
        val rightShadeSize = Size(size.width * (1 - rightProgress), size.height)
        val showHandles = !lockedMode
        // activeLineProgress is an offset from the left handle, measured as a fraction of the full
        // width rather than of the selection. Example: width 300, left 0.2 and active 0.5 give x =
        // 60 + 150 = 210, truncated to Int.
        val activeLineX = activeLineProgress?.let {
            (size.width * it + size.width * leftProgress).toInt()
        }
        // The fill starts at the left handle and uses the same width fraction, so it ends where
        // the Line marker would be drawn.
        val activeFillSize = Size(size.width * (activeLineProgress ?: 0f), size.height)
        val cornerRadius = CornerRadius(CORNER_RADIUS)

        // The frame's stroke is centred on the rectangle edge and extends half its width past the
        // top and bottom. The handles are one stroke width taller and start half a stroke above,
        // so they cover that overhang.
        val handleHeight = size.height + FRAME_STROKE_WIDTH
        val leftHandlePath = Path().apply {
            // Centred horizontally on the left edge, with only its outer (left) corners rounded.
            addRoundRect(
                roundRect = RoundRect(
                    rect = Rect(
                        offset = Offset(
                            leftProgressOffset.x - HANDLE_WIDTH / 2,
                            -FRAME_STROKE_WIDTH / 2
                        ),
                        size = Size(
                            width = HANDLE_WIDTH,
                            height = handleHeight
                        )
                    ),
                    topLeft = cornerRadius,
                    bottomLeft = cornerRadius
                )
            )
        }
        // Mirror of the left handle: centred on the right edge, with its right corners rounded.
        val rightHandlePath = Path().apply {
            addRoundRect(
                roundRect = RoundRect(
                    rect = Rect(
                        offset = Offset(
                            rightProgressOffset.x - HANDLE_WIDTH / 2,
                            -FRAME_STROKE_WIDTH / 2
                        ),
                        size = Size(
                            width = HANDLE_WIDTH,
                            height = handleHeight
                        )
                    ),
                    topRight = cornerRadius,
                    bottomRight = cornerRadius
                )
            )
        }

        // Paint order matters: shade, frame, Fill marker, handles, grip lines, then the Line
        // marker. A Line marker therefore sits above the handles, while a Fill marker stays under
        // them.
        onDrawBehind {
            if (shadeNotSelected) {
                // Dims only the unselected parts: from 0 to the left edge, and from the right edge
                // to the end of the width.
                drawRect(
                    color = Color.Black.copy(alpha = 0.5f),
                    size = leftShadeSize
                )
                drawRect(
                    color = Color.Black.copy(alpha = 0.5f),
                    topLeft = rightProgressOffset,
                    size = rightShadeSize
                )
            }

            drawRoundRect(
                color = frameColor,
                topLeft = leftProgressOffset,
                size = selectedSize,
                cornerRadius = cornerRadius,
                style = Stroke(
                    width = FRAME_STROKE_WIDTH,
                    cap = StrokeCap.Round,
                    join = StrokeJoin.Round
                ),
                alpha = 1f
            )

            activeLineX?.let {
                if (progressType == TrimFrameProgressType.Fill) {
                    drawRect(
                        color = frameColor.copy(alpha = 0.5f),
                        topLeft = leftProgressOffset,
                        size = activeFillSize,
                        alpha = 1f,
                        style = Fill
                    )
                }
            }

            // Handles and their grip lines are drawn only when lockedMode is false.
            if (showHandles) {
                drawPath(leftHandlePath, color = frameColor)
                drawPath(rightHandlePath, color = frameColor)

                // white indication lines on both handles
                val lineStartY = size.height * (1 - HANDLE_INDICATION_LINE_HEIGHT_FRACTION) / 2
                val lineEndY = size.height * (1 + HANDLE_INDICATION_LINE_HEIGHT_FRACTION) / 2
                // Each handle gets two white grip lines, placed EDGE_LINE_PADDING pixels either
                // side of the handle centre.
                drawLine(
                    color = Color.White,
                    start = Offset(leftProgressOffset.x - EDGE_LINE_PADDING, lineStartY),
                    end = Offset(leftProgressOffset.x - EDGE_LINE_PADDING, lineEndY),
                    strokeWidth = HANDLE_INDICATION_LINE_WIDTH,
                    cap = StrokeCap.Round
                )
                drawLine(
                    color = Color.White,
                    start = Offset(leftProgressOffset.x + EDGE_LINE_PADDING, lineStartY),
                    end = Offset(leftProgressOffset.x + EDGE_LINE_PADDING, lineEndY),
                    strokeWidth = HANDLE_INDICATION_LINE_WIDTH,
                    cap = StrokeCap.Round
                )
                drawLine(
                    color = Color.White,
                    start = Offset(rightProgressOffset.x - EDGE_LINE_PADDING, lineStartY),
                    end = Offset(rightProgressOffset.x - EDGE_LINE_PADDING, lineEndY),
                    strokeWidth = HANDLE_INDICATION_LINE_WIDTH,
                    cap = StrokeCap.Round
                )
                drawLine(
                    color = Color.White,
                    start = Offset(rightProgressOffset.x + EDGE_LINE_PADDING, lineStartY),
                    end = Offset(rightProgressOffset.x + EDGE_LINE_PADDING, lineEndY),
                    strokeWidth = HANDLE_INDICATION_LINE_WIDTH,
                    cap = StrokeCap.Round
                )
            }

            activeLineX?.let {
                if (progressType == TrimFrameProgressType.Line) {
                    // Playback marker is a 4 px white vertical line across the full height.
                    val x = it.toFloat()
                    drawLine(
                        color = Color.White,
                        start = Offset(x, 0f),
                        end = Offset(x, size.height),
                        strokeWidth = 4f,
                        cap = StrokeCap.Round
                    )
                }
            }
        }
    })
}

/**
 * The three frames share one pair of progress states, so dragging any of them moves all three.
 * They show, in turn, the Line marker, the Fill marker and lockedMode.
 */
@Preview(showBackground = true)
@Composable
fun TrimSliderPreview() {
    val leftProgressState = remember { mutableStateOf(0.2f) }
    val rightProgressState = remember { mutableStateOf(0.8f) }
    MaterialTheme {
        Surface {
            Column(
                modifier = Modifier
                    .padding(20.dp)
                    .background(Color.Gray)
            ) {
                TrimSliderFrame(
                    modifier = Modifier
                        .width(300.dp)
                        .height(60.dp),
                    leftProgressState = leftProgressState,
                    rightProgressState = rightProgressState,
                    lockedMode = false,
                    activeLineProgress = 0.5f,

                    )
                Spacer(modifier = Modifier.height(20.dp))
                TrimSliderFrame(
                    modifier = Modifier
                        .width(300.dp)
                        .height(60.dp),
                    leftProgressState = leftProgressState,
                    rightProgressState = rightProgressState,
                    lockedMode = false,
                    activeLineProgress = 0.5f,
                    progressType = TrimFrameProgressType.Fill
                )
                Spacer(modifier = Modifier.height(20.dp))
                TrimSliderFrame(
                    modifier = Modifier
                        .width(300.dp)
                        .height(60.dp),
                    leftProgressState = leftProgressState,
                    rightProgressState = rightProgressState,
                    lockedMode = true
                )
            }
        }
    }
}
