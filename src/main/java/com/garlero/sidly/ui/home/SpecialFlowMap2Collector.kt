/*
 * Passes each value, null included, straight to the wrapped collector without any transformation.
 */
package com.garlero.sidly.ui.home

import kotlinx.coroutines.flow.FlowCollector

internal class SpecialFlowMap2Collector<T : String?>(private val collector: FlowCollector<T>) : FlowCollector<T> {
     override suspend fun emit(value: T) {
        collector.emit(value)
    }
}
