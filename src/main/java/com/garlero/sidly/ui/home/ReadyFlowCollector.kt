package com.garlero.sidly.ui.home

import kotlinx.coroutines.flow.FlowCollector

class ReadyFlowCollector(
  private val downstream: FlowCollector<Boolean>,
  private val viewModel: SidlyEditorViewModel
) : FlowCollector<Any?> {

  /**
   * The upstream value is ignored. It only triggers a read of isReady() at emission time.
   */
  override suspend fun emit(value: Any?) =
    downstream.emit(viewModel.sceneConfiguration.isReady())
}
