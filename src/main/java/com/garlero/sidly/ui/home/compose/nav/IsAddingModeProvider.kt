package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.State
import com.garlero.sidly.ui.home.ToolsNavigationDirection

/**
 * Provider that checks if current mode is adding mode
 */
class IsAddingModeProvider(
    private val currentEditorMode: State<ToolsNavigationDirection>
) : () -> Boolean {
    override fun invoke(): Boolean {
        // Reads the State on every call, so the result tracks the current mode.
        return currentEditorMode.value == ToolsNavigationDirection.ADDING
    }
}
