/*
 * Holds reusable composable lambdas: a close icon tinted with the theme's onSurface color, and an
 * ApplyCancelPanel titled "Canvas color" wrapped in a Surface.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.crop

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

// Shared composable lambdas of the crop canvas control panel.
object `ComposableSingletons$CropCanvasControlPanelKt` {

    internal val `lambda-1`: @Composable () -> Unit = {
        Icon(Icons.Default.Close, "Close", tint = MaterialTheme.colors.onSurface)
    }

    internal val `lambda-2`: @Composable () -> Unit = {
        ApplyCancelPanel(title = "Canvas color")
    }

    /**
     * lambda-2 must stay declared above this line, or it would still be null when read here.
     */
    internal val `lambda-3`: @Composable () -> Unit = {
        Surface(content = `lambda-2`)
    }
}
