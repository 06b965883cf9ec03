/*
 * Stores fixed composable lambdas for video settings: a divider for lazy list items, a padded
 * column showing SettingsConfigControls with hard-coded data, and a Surface around that column.
 * Both callbacks are empty, so choices made there go nowhere.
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

object `ComposableSingletons$VideoSettingsKt` {
  /**
   * The LazyItemScope receiver lets this lambda be passed straight as item content in a lazy list.
   */
  internal val lambda_1: @Composable LazyItemScope.() -> Unit = {
    divider()
  }

  internal val lambda_2: @Composable () -> Unit = {
    Column(
    	modifier = Modifier.padding(16.dp),
    	verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
    	// Resolutions are listed from ULTRA_HD down to SD_LOW and frame rates from 60 to 30, with
    	// a default CodecConfig.
    	SettingsConfigControls(
    		15f,
    		arrayListOf(
    			AnimationResolutionModel(CodecResolution.ULTRA_HD),
    			AnimationResolutionModel(CodecResolution.HD),
    			AnimationResolutionModel(CodecResolution.SD),
    			AnimationResolutionModel(CodecResolution.SD_LOW),
    		),
    		arrayListOf(
    			AnimationFpsModel(60),
    			AnimationFpsModel(50),
    			AnimationFpsModel(30),
    		),
    		CodecConfig(),
    		{ },
    		{ },
    	)
    }
  }

  internal val lambda_3: @Composable () -> Unit = {
    Surface(
    	content = lambda_2,
    )
  }
}
