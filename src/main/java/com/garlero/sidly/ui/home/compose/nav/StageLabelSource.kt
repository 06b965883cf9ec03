package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.State
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.text.StageLabel

/**
 * Returns the current target element if it is a [StageLabel], or null otherwise.
 * [targetDelegate] is read at invocation time, so the live StageElement is seen.
 */
internal class StageLabelSource(
    private val targetDelegate: State<StageElement?>
) : () -> StageLabel? {
    override fun invoke(): StageLabel? {
        // as? yields null for a null or non-label target instead of throwing ClassCastException.
        return targetDelegate.value as? StageLabel
    }
}
