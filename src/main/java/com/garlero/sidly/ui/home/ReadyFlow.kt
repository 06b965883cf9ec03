package com.garlero.sidly.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/** Emits whether the scene configuration is ready on every upstream value. */
class ReadyFlow(
  private val upstream: Flow<Any?>,
  private val viewModel: SidlyEditorViewModel
) : Flow<Boolean> {
  override suspend fun collect(collector: FlowCollector<Boolean>) {
    // Readiness is sampled only on upstream emissions, so changes between them go unseen.
    upstream.collect(ReadyFlowCollector(collector, viewModel))
  }
}
