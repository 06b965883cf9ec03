/*
 * Turns a flow of numbers into floats divided by ten, so 25 becomes 2.5.
 */
package com.garlero.sidly.ui.home

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

private class SpecialFlowMap3<T : Number>(private val flow: Flow<T>) : Flow<Float> {
    override suspend fun collect(collector: FlowCollector<Float>) {
        flow.collect(SpecialFlowMap3Collector(collector))
    }
}
