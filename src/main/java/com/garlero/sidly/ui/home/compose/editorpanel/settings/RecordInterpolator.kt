/*
 * Provides a Compose panel for recording a custom animation curve and choosing the part of it to
 * keep. Before recording it shows only a record button. While recording or showing the result, it
 * shows the curve graph inside a trim frame whose left and right handles live in state shared with
 * an effect. While the result is shown, each change of the handles turns the selected range into a
 * descriptor through the graph state. That descriptor is kept and passed on at once. Apply saves
 * the last one and closes, and Cancel only closes.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.annotation.FloatRange
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp

import com.garlero.engine.interpolator.CustomInterpolatorDescriptor
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyColors
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.home.compose.editorpanel.crop.ApplyCancelPanel
import com.ixnerex.commonandroid.compose.InterpolatoGraph
import com.ixnerex.commonandroid.compose.InterpolatoGraphState
import com.ixnerex.commonandroid.compose.RecordButton
import com.ixnerex.commonandroid.compose.rememberInterpolatoGraphState
import com.ixnerex.commonandroid.ui.components.video.TrimSliderFrame
import com.ixnerex.onboarding.OnboardingPageData
import com.ixnerex.onboarding.requireTutorial

/**
 * Built once at file level, so every composition passes the same page instance to requireTutorial.
 */
private val tutorialPage = OnboardingPageData(
    com.ixnerex.localize.R.string.tutorial_interpolator_title,
    R.raw.interpolator_tutorial,
    "interpolator_tutorial"
)

@Composable
fun RecordInterpolator(
    modifier: Modifier = Modifier,
    isRecording: Boolean = false,
    isShowingResult: Boolean = false,
    state: InterpolatoGraphState = rememberInterpolatoGraphState(),
    progressState: State<Float> = remember{ mutableStateOf(0f) },
    onClose: () -> Unit = {},
    onRecord: () -> Unit = {},
    setInterpolator: (CustomInterpolatorDescriptor) -> Unit = {},
    saveInterpolator: (CustomInterpolatorDescriptor) -> Unit = { }
){
    requireTutorial(tutorialPage)

    // Holds the latest descriptor built from the trimmed range. It stays null until a result is
    // shown, so Apply before then saves nothing and only closes.
    val interpolatorBack = remember { mutableStateOf<CustomInterpolatorDescriptor?>(null) }

    Column(
        modifier = modifier
            .padding(vertical = 24.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {

        // The handle positions start at 0 and 1, the whole graph. They are handed to
        // TrimSliderFrame as mutable state and read both by the effect below and by the progress
        // calculation.
        val left = remember { mutableStateOf(0f) }
        val right = remember { mutableStateOf(1f) }
        // Keyed on isShowingResult and state, so the collection restarts when either changes and
        // ends when the result is hidden. While hidden, the effect does nothing.
        LaunchedEffect(isShowingResult, state) {
            if (isShowingResult) {
                // Reading left and right inside the block makes the flow emit a new range each
                // time either handle moves.
                snapshotFlow {
                    FloatRange(from = left.value.toDouble(), to = right.value.toDouble())
                }
                    .collect { range ->
                        state.getInterpolatorWrapper(range)?.let {
                            interpolatorBack.value = it
                            setInterpolator(it)
                        }
                    }
            }
        }

        if (!isRecording && !isShowingResult) {
            RecordButton(
                action = onRecord
            )
        } else {
            // Scales playback progress by the selected width. For example, progress 0.5 with left
            // 0.2 and right 0.6 gives 0.5 × 0.4 = 0.2.
            val progress = remember {
                derivedStateOf {
                    progressState.value * (right.value - left.value)
                }
            }
            // While recording, no marker is passed; only the result view shows progress.
            val currentProgress =
                if (isShowingResult) progress.value
                else null

            TrimSliderFrame(
                modifier = Modifier
                    .padding(horizontal = 32.dp),
                leftProgressState = left,
                rightProgressState = right,
                lockedMode = false,
                shadeNotSelected = false,
                activeLineProgress = currentProgress
            ) {
                InterpolatoGraph(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 3.dp, vertical = 1.dp)
                        .height(54.dp)
                        .clip(RoundedCornerShape(10.dp)),
                    state = state,
                    bgColor = SidlyColors.dark2
                )
            }
        }

        // Keyed on both callbacks, so new lambdas from the caller are picked up. The descriptor is
        // read from state at tap time rather than captured here.
        val save = remember(saveInterpolator, onClose) {{
            interpolatorBack.value?.let {
                saveInterpolator(it)
            }
            onClose()
        } }

        ApplyCancelPanel(
            modifier = Modifier.fillMaxWidth().padding(
                horizontal = 16.dp
            ),
            "Tap for record own animation",
            onCancel = onClose,
            onApply = save
        )
    }
}

@PreviewLightDark
@Composable
fun PreviewRecordInterpolator(){

    SidlyTheme{
        // With all defaults both flags are false, so the preview shows the record button and the
        // action panel.
        RecordInterpolator()
    }

}
