/*
 * Holds two shared composable slots that take a Uri and draw nothing.
 */
package com.garlero.images.ui

import android.net.Uri
import androidx.compose.runtime.Composable

object ComposableSingletonsPexels {
  val lambda_1016898473: @Composable (Uri) -> Unit =
      {  }
  val lambda_613613705: @Composable (Uri) -> Unit =
      {  }
}
