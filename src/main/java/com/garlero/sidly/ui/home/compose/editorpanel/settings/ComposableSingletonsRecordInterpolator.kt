/*
 * Holds a fixed RecordInterpolator that fills the available width at 200dp high, and a second
 * lambda that draws it on a Surface.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal object `ComposableSingletons$RecordInterpolatorKt` {
  internal val `lambda$1674232153`: @Composable () -> Unit = {
      RecordInterpolator(Modifier.fillMaxWidth().height(200.dp))
    }

  internal val `lambda$_1574122723`: @Composable () -> Unit = {
      Surface(content = `lambda$1674232153`)
  }
}
