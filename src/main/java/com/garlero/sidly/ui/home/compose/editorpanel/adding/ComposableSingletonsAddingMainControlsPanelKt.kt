/*
 * Holds composable lambdas as single shared objects so they are built once and reused: three
 * RowScope lambdas show the localized overlay, before and after labels, and one lambda calls
 * AddButtons with eight click handlers and is then placed inside a Surface.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.adding

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.ixnerex.localize.R

//@formatter:off
object ComposableSingletonsAddingMainControlsPanelKt {
  internal val lambda_121209918: @Composable() (RowScope.() -> Unit) = {
    Text(stringResource(R.string.overlay))
  }

  internal val lambda1603500619: @Composable() (RowScope.() -> Unit) = {
    Text(stringResource(R.string.before))
  }

  internal val lambda2017986691: @Composable() (RowScope.() -> Unit) = {
    Text(stringResource(R.string.after))
  }

  /**
   * Each handler is an empty lambda kept across recompositions by remember, so AddButtons gets the
   * same instances every time and its clicks do nothing.
   */
  internal val lambda_438227832: @Composable() () -> Unit = {
    val onClick1: () -> Unit = remember { {
    } }
    val onClick2: () -> Unit = remember { {
    } }
    val onClick3: () -> Unit = remember { {
    } }
    val onClick4: () -> Unit = remember { {
    } }
    val onClick5: () -> Unit = remember { {
    } }
    val onClick6: () -> Unit = remember { {
    } }
    val onClick7: () -> Unit = remember { {
    } }
    val onClick8: () -> Unit = remember { {
    } }
    AddButtons(onClick1, onClick2,
        onClick3, onClick4, onClick5,
        onClick6, onClick7, onClick8)
  }

  /**
   * Passes the AddButtons lambda as the Surface content, so the buttons are drawn on the Surface's
   * default background.
   */
  internal val lambda362340172: @Composable() () -> Unit = {
    Surface(content = lambda_438227832)
  }
//@formatter:on
}
