/*
 * Copies a UIState, setting isRecordingInterpolatorActive true and leaving other flags unchanged.
 */
package com.garlero.sidly.ui.home

internal object StartRecordingInterpolator : (UIState) -> UIState {
    override fun invoke(state: UIState): UIState {
        return state.copy(
            isRecordingInterpolatorActive = true
        )
    }
}
