/*
 * Closes the project menu by setting showMenuPosition to -1, which no listed project's index
 * equals.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.runtime.MutableIntState

private class MenuDismissHandler(
    private val showMenuPosition: MutableIntState
) : () -> Unit {
    override fun invoke() { showMenuPosition.intValue = -1 }
}
