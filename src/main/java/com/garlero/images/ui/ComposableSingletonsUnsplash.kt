/*
 * Holds one shared composable slot that takes a Uri and draws nothing.
 */
package com.garlero.images.ui

import android.net.Uri
import androidx.compose.runtime.Composable

object ComposableSingletonsUnsplash {
  val lambda1444353769: @Composable (Uri) -> Unit =
      {  }
}
