/*
 * Saves the project through the view model when the owning DisposableEffect leaves composition or
 * restarts.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.DisposableEffectResult

import com.garlero.sidly.ui.home.SidlyEditorViewModel

internal class SaveProjectOnDispose(
    private val vm: SidlyEditorViewModel
) : DisposableEffectResult {
    override fun dispose() {
        vm.saveProj()
    }
}
