/*
 * Shows a play/pause button and a progress slider that read and write state objects owned by the
 * caller, so an outside animation loop and the user both drive the same values. While the target
 * state holds an element, a dimmed overlay covers the row and consumes every pointer change.
 */
package com.ixnerex.commonandroid.ui.editor

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.garlero.engine.scene.StageElement
import com.ixnerex.commonandroid.R

/**
 * The default target is a fresh null state, so the overlay stays hidden unless a caller supplies
 * its own state.
 */
@Composable
fun ReelyPlayControls(
    modifier: Modifier = Modifier,
    animateState: MutableState<Boolean>,
    animationProgressState: MutableState<Float>,
    targetState: State<StageElement?> = mutableStateOf<StageElement?>(null),
) {
    Box(modifier = modifier) {
        Row(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // Starting from the stopped state resets progress to 0 before flipping the flag, so
            // playback restarts from the beginning; pausing keeps the current progress.
            IconButton(onClick = {
                if (!animateState.value) {
                    animationProgressState.value = 0f
                }
                animateState.value = !animateState.value
            }) {
                // The flag is read during composition, so the icon switches as soon as the state
                // changes, whichever side changed it.
                val icon = if (animateState.value) R.drawable.ic_pause else R.drawable.ic_play
                Icon(painter = painterResource(icon), contentDescription = "play")
            }
            Spacer(Modifier.width(8.dp))
            // With the default range of 0f to 1f, progress is a fraction, and dragging writes it
            // even while animating.
            Slider(
                value = animationProgressState.value,
                onValueChange = { animationProgressState.value = it },
                modifier = Modifier.weight(1f),
                colors = SliderDefaults.colors(
                    thumbColor = MaterialTheme.colorScheme.onBackground,
                    activeTrackColor = MaterialTheme.colorScheme.primary,
                    inactiveTrackColor = MaterialTheme.colorScheme.surface
                )
            )
        }
        // The overlay is declared after the Row, so it draws on top, and matchParentSize fits it
        // to the Box without changing its measured size.
        if (targetState.value != null) {
            val backgroundColor = MaterialTheme.colorScheme.background.copy(alpha = 0.5f)
            // Semi-transparent overlay that swallows touches while a target element is set
            Box(
                modifier = Modifier
                    .matchParentSize()
                    .background(backgroundColor)
                    .pointerInput(Unit) {
                        awaitPointerEventScope {
                            // This loop only ends when the coroutine is cancelled, which happens
                            // once the target becomes null and the overlay leaves composition.
                            while (true) {
                                awaitPointerEvent().changes.forEach { it.consume() }
                            }
                        }
                    }
            )
        }
    }
}

@Preview()
@Composable
fun playControlsPreview() {
    // Not animating, progress 0 and no target, so no overlay is shown.
    MaterialTheme {
        ReelyPlayControls(
            animateState = remember { mutableStateOf(false) },
            animationProgressState = remember { mutableStateOf(0f) }
        )
    }
}
