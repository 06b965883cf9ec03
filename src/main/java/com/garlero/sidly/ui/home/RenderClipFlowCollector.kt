/*
 * On each upstream value, which is ignored, emits a clip built from the view model's scene
 * configuration when it is ready, otherwise null.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.gl2.clip.RenderClip

import kotlinx.coroutines.flow.FlowCollector

class RenderClipFlowCollector(
  private val downstream: FlowCollector<RenderClip?>,
  private val viewModel: SidlyEditorViewModel
) : FlowCollector<Any?> {

  override suspend fun emit(value: Any?) =
    downstream.emit(
      if (viewModel.sceneConfiguration.isReady()) viewModel.sceneConfiguration.buildClip() else null
    )
}
