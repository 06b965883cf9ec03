package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Filters the resolution list to those whose codec config is supported for the selected resolution. */
class ResolutionListFlow(
  private val upstream: Flow<Pair<CodecConfig, Resolution>>
) : Flow<List<AnimationResolutionModel>> {
  override suspend fun collect(collector: FlowCollector<List<AnimationResolutionModel>>) {
    // Emits a newly filtered list for every upstream pair, even when the pair repeats.
    upstream.collect(ResolutionListFlowCollector(collector))
  }
}
