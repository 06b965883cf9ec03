package com.garlero.sidly.ui.home

import com.garlero.engine.gl2.clip.RenderClip

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Builds the live render clip, or null while the scene configuration is not ready yet. */
class RenderClipFlow(
  private val upstream: Flow<Any?>,
  private val viewModel: SidlyEditorViewModel
) : Flow<RenderClip?> {
  override suspend fun collect(collector: FlowCollector<RenderClip?>) {
    // The clip is rebuilt on every upstream emission, even when the configuration has not changed.
    upstream.collect(RenderClipFlowCollector(collector, viewModel))
  }
}
