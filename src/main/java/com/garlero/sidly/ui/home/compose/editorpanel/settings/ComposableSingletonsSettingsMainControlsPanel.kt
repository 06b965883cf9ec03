/*
 * Holds an empty composable and a lambda that passes it to Surface, so it draws a bare Surface
 * with no content.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

internal object `ComposableSingletons$SettingsMainControlsPanelKt` {
  internal val `lambda$2089734282`: @Composable () -> Unit = {
  }

  internal val `lambda$_1142662066`: @Composable () -> Unit = {
      Surface(content = `lambda$2089734282`)
  }
}
