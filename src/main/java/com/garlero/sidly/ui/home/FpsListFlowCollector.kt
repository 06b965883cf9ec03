/*
 * For each selected codec and resolution pair, emits the fps entries whose rate the codec supports
 * at that resolution, keeping the codec's other settings unchanged.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution

import kotlinx.coroutines.flow.FlowCollector

class FpsListFlowCollector(
  private val downstream: FlowCollector<List<AnimationFpsModel>>
) : FlowCollector<Pair<CodecConfig, Resolution>> {

  override suspend fun emit(value: Pair<CodecConfig, Resolution>) {
    val list = fpsList.filter { fps ->
      CodecConfig.isSupportCodec(
        value.first.copy(fps = fps.fps),
        value.second
      )
    }
    downstream.emit(list)
  }
}
