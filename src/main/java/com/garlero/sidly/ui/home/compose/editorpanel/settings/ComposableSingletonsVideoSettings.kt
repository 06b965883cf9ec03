/*
 * Holds fixed composables for the video settings. A padded column shows SettingsConfigControls
 * with constant inputs, a Surface lambda wraps that column, and a list item lambda draws only a
 * divider.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.CodecResolution
import com.garlero.sidly.ui.home.AnimationFpsModel
import com.garlero.sidly.ui.home.AnimationResolutionModel

internal object `ComposableSingletons$VideoSettingsKt` {
  /**
   * The content field is declared below and is read only when this runs, after the object is
   * initialized.
   */
  internal val `lambda$_203483410`: @Composable () -> Unit = {
      Surface(content = `lambda$_1345623758`)
  }

  internal val `lambda$_1345623758`: @Composable () -> Unit = {
      Column(modifier = Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(16.dp)) {
      // The inputs are 15.0f, four resolution options (ULTRA_HD, HD, SD, SD_LOW), frame rates of
      // 60, 50 and 30, and a default CodecConfig. Both callbacks are empty, so selections change
      // nothing.
      SettingsConfigControls(15.0f, arrayListOf(AnimationResolutionModel(
          CodecResolution.ULTRA_HD), AnimationResolutionModel(CodecResolution.HD),
          AnimationResolutionModel(CodecResolution.SD),
          AnimationResolutionModel(CodecResolution.SD_LOW)),
          arrayListOf(AnimationFpsModel(60), AnimationFpsModel(50),
          AnimationFpsModel(30)),
          CodecConfig(), {  },
          {  })
    }
  }

  /**
   * Draws only a divider, for use as its own lazy list item.
   */
  internal val `lambda$_873009817`: @Composable LazyItemScope.() -> Unit = {
      divider()
  }
}
