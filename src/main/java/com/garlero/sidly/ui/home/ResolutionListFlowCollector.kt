/*
 * Emits, per selected pair, the resolution entries passing the codec support check against the
 * selected resolution.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution

import kotlinx.coroutines.flow.FlowCollector

class ResolutionListFlowCollector(
  private val downstream: FlowCollector<List<AnimationResolutionModel>>
) : FlowCollector<Pair<CodecConfig, Resolution>> {

  override suspend fun emit(value: Pair<CodecConfig, Resolution>) {
    // Candidates are checked at a fixed 30 fps; the pair's codec config is unused.
    val list = resList.filter { res ->
      CodecConfig.isSupportCodec(
        CodecConfig(res.res, 30),
        value.second
      )
    }
    downstream.emit(list)
  }
}
