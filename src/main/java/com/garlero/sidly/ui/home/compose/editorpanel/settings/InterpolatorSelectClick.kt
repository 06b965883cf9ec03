/*
 * Click handler bound to one InterpolatorDescriptor; each invocation passes that captured item to
 * onInterpolatorSelected, so one instance serves one list entry.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import com.garlero.engine.interpolator.InterpolatorDescriptor

private class InterpolatorSelectClick(
    private val onInterpolatorSelected: (InterpolatorDescriptor) -> Unit,
    private val item: InterpolatorDescriptor,
) : () -> Unit {
    override fun invoke() {
        onInterpolatorSelected(item)
    }
}
