/*
 * Immutable five-flag state, all false by default; updates produce copies, as the interpolator
 * objects show.
 */
package com.garlero.sidly.ui.home

data class UIState(
    val isInterpolatorMode: Boolean = false,
    val createInterpolatorActive: Boolean = false,
    val isRecordingInterpolatorActive: Boolean = false,
    val isShowingInterpolatorResult: Boolean = false,
    val isDoodleActive: Boolean = false,
)
