/*
 * Holds one RecordInterpolator sample at full width and a fixed 200 dp height, plus a second
 * lambda that shows it inside a Surface.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object `ComposableSingletons$RecordInterpolatorKt` {
  internal val lambda_1: @Composable () -> Unit = {
    RecordInterpolator(
    	modifier = Modifier
    		.fillMaxWidth()
    		.height(200.dp),
    )
  }

  /**
   * Passes the stored lambda_1 as content, so both lambdas share one instance.
   */
  internal val lambda_2: @Composable () -> Unit = {
    Surface(
    	content = lambda_1,
    )
  }
}
