/*
 * Keeps three composable lambdas in single object fields so the same instances are reused: a
 * Surface hosts SidlyToolEditPanelOverlay, whose content is a fixed text.
 */
package com.garlero.sidly.compose

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$ToolEditPanelKt` {
    /**
     * Takes BoxScope as receiver, which lets it fill the overlay's content slot.
     */
    internal val `lambda$1182469116`: @Composable BoxScope.() -> Unit = {
        Text("sdgasdg")
    }

    internal val `lambda$100742594`: @Composable () -> Unit = {
        SidlyToolEditPanelOverlay(
            content = `lambda$1182469116`
        )
    }

    internal val `lambda$160953478`: @Composable () -> Unit = {
        Surface(
            content = `lambda$100742594`
        )
    }
}
