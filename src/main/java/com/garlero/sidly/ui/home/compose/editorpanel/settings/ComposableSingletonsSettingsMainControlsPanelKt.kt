/*
 * Pairs an empty composable with a Surface that uses it as content, so only the bare surface is
 * drawn.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

object `ComposableSingletons$SettingsMainControlsPanelKt` {
  internal val lambda_1: @Composable () -> Unit = {
  }

  internal val lambda_2: @Composable () -> Unit = {
    Surface(
    	content = lambda_1,
    )
  }
}
