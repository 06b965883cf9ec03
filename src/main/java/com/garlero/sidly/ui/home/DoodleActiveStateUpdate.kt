/*
 * Copies a UIState, changing only isDoodleActive to the given flag.
 */
package com.garlero.sidly.ui.home

class DoodleActiveStateUpdate(private val active: Boolean): (UIState) -> UIState {
    override fun invoke(prevState: UIState): UIState {
        return prevState.copy(isDoodleActive = active)
    }

}
