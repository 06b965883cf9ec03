/*
 * Copies a UIState, clearing isRecordingInterpolatorActive and setting isShowingInterpolatorResult
 * true; other flags stay unchanged.
 */
package com.garlero.sidly.ui.home

internal object StopRecordingInterpolator : (UIState) -> UIState {
    override fun invoke(state: UIState): UIState {
        return state.copy(
            isRecordingInterpolatorActive = false,
            isShowingInterpolatorResult = true,
        )
    }
}
