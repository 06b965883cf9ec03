/*
 * Wraps a flow of nullable strings and routes each value through SpecialFlowMap2Collector, which
 * passes it on unchanged.
 */
package com.garlero.sidly.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SpecialFlowMap2<T : String?>(private val flow: Flow<T>) : Flow<T> {
     override suspend fun collect(collector: FlowCollector<T>) {
        flow.collect(SpecialFlowMap2Collector(collector))
    }
}
