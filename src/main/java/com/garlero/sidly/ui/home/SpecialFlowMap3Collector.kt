package com.garlero.sidly.ui.home

import kotlinx.coroutines.flow.FlowCollector

// Forwards each value scaled down by a factor of 10.
internal class SpecialFlowMap3Collector<T : Number>(private val collector: FlowCollector<Float>) : FlowCollector<T> {
     override suspend fun emit(value: T) {
        // The division happens in Float, so 25 gives 2.5f, not 2.
        collector.emit(value.toFloat() / 10)
    }
}
