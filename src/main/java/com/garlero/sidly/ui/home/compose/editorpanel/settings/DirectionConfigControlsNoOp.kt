/*
 * Zero-argument callback that does nothing, for slots that require a click handler.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

object DirectionConfigControlsNoOp : () -> Unit {
    override fun invoke() = Unit
}
