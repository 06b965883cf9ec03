/*
 * Wraps a direction flow so that every direction model collected upstream becomes a Boolean
 * telling whether its direction is a line.
 */
package com.garlero.sidly.ui.home

import com.garlero.sidly.model.DirectionModel

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IsLineFlow(
  private val upstream: Flow<DirectionModel>
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    upstream.collect(IsLineFlowCollector(collector))
  }
}
