/*
 * Holds composable lambdas as single shared values, so each is built once and reused; the last one
 * places the "Canvas color" apply/cancel panel inside a Surface.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.crop

import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$CropCanvasControlPanelKt` {
  /**
   * Close icon, tinted onSurface to match content drawn on a Surface.
   */
  val `lambda$1579567384`: @Composable () -> Unit = {
    Icon(imageVector = Icons.Default.Close,
        contentDescription = "Close", tint = MaterialTheme.colors.onSurface)
  }

  val `lambda$1063107308`: @Composable () -> Unit = {
    ApplyCancelPanel(title = "Canvas color")
  }

  val `lambda$106775216`: @Composable () -> Unit = {
    Surface(content = `lambda$1063107308`)
  }
}
