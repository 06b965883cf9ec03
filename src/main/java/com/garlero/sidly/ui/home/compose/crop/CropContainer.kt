/*
 * Shows two images side by side for before/after editing, split by a vertical divider whose
 * position is a fraction of the frame width. The fraction comes from one of three sources: an
 * animation toward the active editor, a fixed centre while tune matching is on, or a
 * drag-controlled progress value while the interpolator is being set up or recorded. When the
 * editor is not in an editing state, the whole frame cross-fades to AnimationRenderer instead. In
 * ADDING mode a StageView for the active editor is layered on top, and doodling and interpolator
 * drags are handled by overlays drawn last.
 */
package com.garlero.sidly.ui.home.compose.crop

import android.util.Log
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import com.garlero.engine.drawer.strategy.v2.LineDrawer2
import com.garlero.engine.paint.compose.Doodle
import com.garlero.engine.paint.compose.DoodleState
import com.garlero.engine.ui.CropComposable
import com.garlero.sidly.ui.home.ActiveEditor
import com.garlero.sidly.ui.home.EditorScreenMode
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.compose.animation.AnimationRenderer
import com.ixnerex.commonandroid.ui.components.StageView
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

@Composable
fun CropContainer(
    modifier: Modifier = Modifier,
    editorVM: SidlyEditorViewModel,
    onAnimationProgress: (Float) -> Unit,
    doodleState: DoodleState,
) {
    val ui = editorVM.uiState
    val bitmap1 = editorVM.bitmap1.observeAsState()
    val bitmap2 = editorVM.bitmap2.observeAsState()
    val lineDrawer = editorVM.lineDrawer.observeAsState(LineDrawer2())
    val aspectRatio = editorVM.aspectRatio.collectAsState()
    val editorMode = editorVM.editorScreenMode.collectAsState()

    // Picks the branch of the AnimatedContent below: true shows the split editor, false shows
    // AnimationRenderer.
    val isEditorContent = remember { derivedStateOf {
        editorMode.value == EditorScreenMode.EDITOR ||
                editorMode.value == EditorScreenMode.ADDING ||
                // Интерполятор активирован, но ещё не начал анимацию — показываем редактор
                ui.value.createInterpolatorActive && !ui.value.isShowingInterpolatorResult
    } }

    val stageBefore by editorVM.stageBefore.collectAsState()
    val stageAfter by editorVM.stageAfter.collectAsState()
    val stageOverlay by editorVM.stageOverlay.collectAsState()
    val activeStage by editorVM.activeStage.collectAsState()
    val layers by editorVM.layersDataFlow.collectAsState(emptyList())

    val activeEditor by editorVM.activeEditor.collectAsState()

    // Анимированная позиция разделения: 0 = только RIGHT, 0.5 = центр, 1 = только LEFT
    val targetFraction = when (activeEditor) {
        ActiveEditor.LEFT   -> 1f
        ActiveEditor.CENTER -> 0.5f
        ActiveEditor.RIGHT  -> 0f
    }
    // Switching the active editor eases the split toward its new target over 700 ms, so LEFT to
    // RIGHT slides from 1 to 0 rather than jumping.
    val animatedFraction by animateFloatAsState(
        targetValue = targetFraction,
        animationSpec = tween(700)
    )

    // Converts to Float before dividing so integer sizes don't truncate; for example, 1080 by 1920
    // gives 0.5625. Changes to this value animate over 500 ms.
    val aspect: Float =
        aspectRatio.value.resolution.w.toFloat()/aspectRatio.value.resolution.h
    val aspectAnimated by animateFloatAsState(aspect, tween(500))

    // Holds the drag-controlled split position. It starts centred and is shared by splitFraction
    // and the drag handler, which both read and write the same remembered state.
    val progress = remember { mutableStateOf(0.5f) }

    // Цвет canvas для левого и правого полей (null = без фона)
    val leftBg = editorVM.beforeCanvasColor.collectAsState()
    val rightBg = editorVM.afterCanvasColor.collectAsState()

    // True only while tune matching is on in EDITOR mode
    val tuneActive = remember { derivedStateOf {
        editorVM.tuneMatching.value && editorMode.value == EditorScreenMode.EDITOR
    } }

    // Recording uses the drag progress. Showing a result, or having no interpolator, uses the
    // animated fraction, or 0.5 while tuning. An interpolator that is active but neither recording
    // nor showing a result also falls to progress. animatedFraction is read through its State
    // delegate, so this derived value follows the running animation.
    val splitFraction = remember { derivedStateOf {
        when {
            ui.value.isRecordingInterpolatorActive     -> progress.value
            ui.value.isShowingInterpolatorResult || !ui.value.createInterpolatorActive -> {
                if (tuneActive.value) 0.5f else animatedFraction
            }
            else -> progress.value
        }
    } }

    val frameModifier = modifier
        .aspectRatio(aspectAnimated)
        .fillMaxSize()
        .clip(RoundedCornerShape(8.dp))

    Box(frameModifier) {
        // The fade-in waits 220 ms while the 250 ms fade-out runs, so the old content is mostly
        // gone before the new one appears.
        AnimatedContent(
            isEditorContent.value,
            transitionSpec = { fadeIn(tween(250, delayMillis = 220)) togetherWith fadeOut(tween(250)) },
            label = "CropContainerAnimated"
        ) { targetState ->
            when(targetState) {
                true -> {
                    // Each grid state is handed to both its CropComposable and the matching
                    // CropGrid drawn later, which links the image to its grid overlay.
                    val gridLeft = remember { mutableStateOf(0) }
                    val gridRight = remember { mutableStateOf(0) }

                    // Левое поле: clip → bg canvas → image → tap zone
                    val leftClip = Modifier.fillMaxSize().clip(ClipSide(true, splitFraction.value))
                    // The background is added after the clip, so the colour fills only the clipped
                    // field. With a null colour the field has no background at all.
                    Box(
                        modifier = leftBg.value
                            ?.let { bg -> leftClip.background(Color(bg.color)) }
                            ?: leftClip
                    ) {
                        CropComposable(
                            modifier = Modifier.fillMaxSize(),
                            bitmap1.value,
                            editorVM.crop1,
                            gridLeft,
                            editorMode.value == EditorScreenMode.EDITOR
                        )
                        // While tuning with RIGHT active, the left field is dimmed, and tapping it
                        // makes LEFT active.
                        if (tuneActive.value && activeEditor == ActiveEditor.RIGHT)
                            shadeOverlay { editorVM.setActive(ActiveEditor.LEFT) }
                    }

                    // Правое поле: clip → bg canvas → image → tap zone
                    val rightClip = Modifier
                        .fillMaxSize()
                        .clip(ClipSide(false, splitFraction.value))

                    Box(
                        modifier = rightBg.value
                            ?.let { bg -> rightClip.background(Color(bg.color)) }
                            ?: rightClip
                    ) {
                        CropComposable(
                            modifier = Modifier.fillMaxSize(),
                            bitmap2.value,
                            editorVM.crop2,
                            gridRight,
                            editorMode.value == EditorScreenMode.EDITOR
                        )
                        if (tuneActive.value && activeEditor == ActiveEditor.LEFT)
                            shadeOverlay { editorVM.setActive(ActiveEditor.RIGHT) }
                    }


                    // Drawn after both fields so the line sits on top at the same fraction the
                    // clips use.
                    LineDivider(lineDrawer.value, splitFraction.value)

                    // Both grids are drawn above the images and the divider, and each follows its
                    // own state.
                    CropGrid(
                        modifier = Modifier.fillMaxSize(),
                        flagState = gridLeft
                    )

                    CropGrid(
                        modifier = Modifier.fillMaxSize(),
                        flagState = gridRight
                    )

                    if (editorMode.value == EditorScreenMode.ADDING) {
                        // activeStage is a delegated State, so reading it here makes the value
                        // update when the stage changes.
                        val hasDynamicContent = remember { derivedStateOf {
                            val state = activeStage
                            // чтение layers подписывает на изменения списка слоёв
                            val layersSize = layers.size
                            state.hasDynamicContent()
                        } }
                        // Принудительно перерисовываем сцену, пока есть динамический контент
                        val tickTime = remember { mutableLongStateOf(0L) }
                        // The effect restarts whenever the flag flips. The loop stamps tickTime
                        // about every 30 ms and ends when dynamic content stops or the effect is
                        // cancelled.
                        LaunchedEffect(hasDynamicContent.value) {
                            while (hasDynamicContent.value && isActive) {
                                tickTime.longValue = System.currentTimeMillis()
                                delay(30) // ~33 FPS обновления сцены
                            }
                        }

                        // Only the stage of the active editor is shown, and every variant writes
                        // its callback value into the same target1.
                        when (activeEditor) {
                            ActiveEditor.LEFT -> StageView(Modifier, aspect, stageBefore, tickTime) { editorVM.target1.value = it }
                            ActiveEditor.CENTER -> StageView(Modifier, aspect, stageOverlay, tickTime) { editorVM.target1.value = it }
                            ActiveEditor.RIGHT -> StageView(Modifier, aspect, stageAfter, tickTime) { editorVM.target1.value = it }
                        }
                    }

                    if (ui.value.isDoodleActive) {
                        // SideEffect runs after every successful composition while doodling is
                        // active, so active elements are reset on each recomposition, not just
                        // once.
                        SideEffect {
                            editorVM.resetActiveElements()
                        }
                        Doodle(
                            modifier = Modifier.fillMaxSize(),
                            state = doodleState
                        )
                    }

                    // Placed last so it lies over every other layer and receives drag gestures
                    // first.
                    if (ui.value.createInterpolatorActive) {
                        Box(
                            modifier = Modifier
                                .fillMaxSize()
                                .pointerInput(Unit) {
                                    // pointerInput(Unit) never restarts, so the handlers read
                                    // ui.value and progress when each event arrives, not when the
                                    // gesture began.
                                    detectDragGestures(
                                        onDragCancel = {
                                            if (ui.value.isRecordingInterpolatorActive) {
                                                editorVM.stopRecordingInterpolator()
                                            }
                                        },
                                        onDragEnd = {
                                            if (ui.value.isRecordingInterpolatorActive) {
                                                // Ending a drag only stops recording if a recording
                                                // is running; otherwise the progress simply stays
                                                // where it was left.
                                                editorVM.stopRecordingInterpolator()
                                            }
                                        },
                                        onDrag = { change, offset ->
                                            val width = this.size.width

                                            val x = offset.x / width
                                            val xNew = (progress.value + x)
                                            progress.value =
                                                (xNew).coerceAtMost(1f).coerceAtLeast(0f)
                                            if (ui.value.isRecordingInterpolatorActive) {
                                                editorVM.interpolatoGraphState.addValue(progress.value)
                                            }
                                            Log.d("bbb", "CropContainer: ${x}")
                                        }
                                    )
                                }
                        )
                    }
                }
                false -> {
                    // Non-editing modes hand the whole frame to the animation renderer, which
                    // reports its progress through the callback.
                    AnimationRenderer(
                        editorVM,
                        onAnimationProgress
                    )
                }
            }
        }
    }
}

// Затемнение неактивного поля; нажатие делает его активным
@Composable
private fun shadeOverlay(onClick: () -> Unit) {
    // The translucent black layer dims the field beneath, and its click handler takes taps on the
    // whole field.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0x85000000))
            .clickable(onClick = onClick)
    )
}

@Composable
private fun LineDivider(drawer: LineDrawer2, fraction: Float) {
    // clipRect — защита от вытекания линии за границы канваса
    Spacer(
        modifier = Modifier
            .fillMaxSize()
            .drawWithCache {
                // The x position scales the fraction by the current width; for example, a width of
                // 800 with a fraction of 0.25 gives x = 200.
                val lineX = size.width * fraction
                val bodyH = size.height
                onDrawWithContent {
                    drawIntoCanvas { canvas ->
                        val native = canvas.nativeCanvas
                        // The saved count is restored in finally, so the clip never leaks into
                        // later drawing even if drawLine throws.
                        val save = native.save()
                        native.clipRect(0, 0, size.width.toInt(), size.height.toInt())
                        try {
                            drawer.drawLine(native,lineX, 0f, lineX, bodyH)
                        } finally {
                            native.restoreToCount(save)
                        }
                    }
                }
            }
    )
}
