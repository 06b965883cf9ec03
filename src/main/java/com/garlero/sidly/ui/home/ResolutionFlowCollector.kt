/*
 * Passes each aspect ratio model's resolution downstream unchanged, one value per model, and
 * suspends while the downstream collector handles it.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.model.Resolution
import com.ixnerex.commonandroid.ui.AspectRationModel

import kotlinx.coroutines.flow.FlowCollector

class ResolutionFlowCollector(
  private val downstream: FlowCollector<Resolution>
) : FlowCollector<AspectRationModel> {

  override suspend fun emit(value: AspectRationModel) =
    downstream.emit(value.resolution)
}
