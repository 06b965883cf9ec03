/*
 * Forwards one Boolean per direction model, the result of isLine() on its direction, to the
 * downstream collector in the same order.
 */
package com.garlero.sidly.ui.home

import com.garlero.sidly.model.DirectionModel
import com.garlero.sidly.model.isLine

import kotlinx.coroutines.flow.FlowCollector

class IsLineFlowCollector(
  private val downstream: FlowCollector<Boolean>
) : FlowCollector<DirectionModel> {

  override suspend fun emit(value: DirectionModel) =
    downstream.emit(value.direction.isLine())
}
