package com.ixnerex.commonandroid.ui.components

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

/** A text or element shadow as the user edits it: blur, angle (degrees) and distance. */
@Stable
class ShadowState(blurRadius: Float = 0f, angle: Float = 45f, distance: Float = 0f) {
    var blurRadius by mutableFloatStateOf(blurRadius)
    var angle by mutableFloatStateOf(angle)
    var distance by mutableFloatStateOf(distance)
}

@Composable
fun rememberShadowState() = remember { ShadowState() }

/** The canvas (background box) of a text: corner radius, extra size and offset. */
@Stable
class CanvasState {
    var cornerRadius by mutableFloatStateOf(0f)
    var width by mutableFloatStateOf(0f)
    var height by mutableFloatStateOf(0f)
    var offsetX by mutableFloatStateOf(0f)
    var offsetY by mutableFloatStateOf(0f)
}

@Composable
fun rememberCanvasState() = remember { CanvasState() }
