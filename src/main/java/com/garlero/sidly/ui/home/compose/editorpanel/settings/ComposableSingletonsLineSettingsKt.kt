/*
 * Keeps four composable lambdas in one object so each is built once and reused: two call
 * lineSettings and NoLineSettings, and two place those inside a Surface.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.material.Surface
import androidx.compose.runtime.Composable

object LineSettingsLambdas {
  internal val lambda_1: @Composable () -> Unit = {
    lineSettings()
  }

  internal val lambda_2: @Composable () -> Unit = {
    Surface(
    	content = lambda_1,
    )
  }

  internal val lambda_3: @Composable () -> Unit = {
    NoLineSettings()
  }

  internal val lambda_4: @Composable () -> Unit = {
    Surface(
    	content = lambda_3,
    )
  }
}
