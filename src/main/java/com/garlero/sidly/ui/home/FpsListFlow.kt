package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters the fps list to those the codec can encode for the selected (codec, resolution) pair. */
class FpsListFlow(
  private val upstream: Flow<Pair<CodecConfig, Resolution>>
) : Flow<List<AnimationFpsModel>> {
  override suspend fun collect(collector: FlowCollector<List<AnimationFpsModel>>) {
    // Emits one filtered list per upstream pair. An empty list means no fps passed.
    upstream.collect(FpsListFlowCollector(collector))
  }
}
