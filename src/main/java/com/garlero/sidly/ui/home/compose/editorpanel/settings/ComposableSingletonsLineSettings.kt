/*
 * Holds two fixed composables for the line settings. One shows LineConfigControls with constant
 * inputs, and the other shows NoLineSettings. Each is wrapped by its own Surface lambda.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlero.engine.model.GradientColor

internal object `ComposableSingletons$LineSettingsKt` {
  /**
   * The field it names is declared below, which works because it is read only when this lambda
   * runs, after the object is initialized.
   */
  internal val `lambda$1139951215`: @Composable () -> Unit = {
      Surface(content = `lambda$1677899435`)
  }

  /**
   * The column is capped at 200dp high. Both callbacks are empty, so edits have no effect.
   */
  internal val `lambda$1677899435`: @Composable () -> Unit = {
      Column(modifier = Modifier.padding(16.dp).height(200.dp), verticalArrangement =
          Arrangement.spacedBy(16.dp)) {
      LineConfigControls(true,
          GradientColor.defaultColor, 100.0f,
          {  }, {  })
    }
  }

  internal val `lambda$1233844369`: @Composable () -> Unit = {
      Surface(content = `lambda$433276365`)
  }

  internal val `lambda$433276365`: @Composable () -> Unit = {
      NoLineSettings()
    }
}
