/*
 * Adapts a MutableState<Float> into a (Float) -> Unit callback, so each progress value received
 * becomes the state's new value.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.MutableState

class AnimationProgressSetter(private val animationProgressState: MutableState<Float>) : (Float) -> Unit {
    override fun invoke(progress: Float) {
        animationProgressState.value = progress
    }
}
