package com.garlero.sidly.ui.home

import kotlinx.coroutines.flow.FlowCollector

// Passes each incoming value downstream as a String.
internal class SpecialMap1Collector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<Any?> {

    /**
     * A null or non-String value throws here instead of being skipped.
     */
    override suspend fun emit(value: Any?) {
        downstream.emit(
            value as String as T)
    }
}
