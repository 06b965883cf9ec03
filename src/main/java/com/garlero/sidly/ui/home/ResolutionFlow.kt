/*
 * Exposes a flow of resolutions read from aspect ratio models; each collect call subscribes to the
 * upstream again through a new ResolutionFlowCollector.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.model.Resolution
import com.ixnerex.commonandroid.ui.AspectRationModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Maps the selected [AspectRationModel.resolution] out of the model flow. */
class ResolutionFlow(
  private val upstream: Flow<AspectRationModel>
) : Flow<Resolution> {
  override suspend fun collect(collector: FlowCollector<Resolution>) {
    upstream.collect(ResolutionFlowCollector(collector))
  }
}
