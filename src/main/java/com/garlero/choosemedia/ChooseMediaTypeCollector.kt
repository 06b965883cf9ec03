/*
 * Maps each emitted number to a ChooseMediaType by its ordinal and forwards the result to the
 * wrapped collector.
 */
package com.garlero.choosemedia

import com.garlero.choosemedia.ui.ChooseMediaType
import kotlinx.coroutines.flow.FlowCollector

class ChooseMediaTypeCollector<T>(private val collector: FlowCollector<ChooseMediaType?>) :
    FlowCollector<T> {
    override suspend fun emit(value: T) {
        val ordinal = (value as Number).toInt()
        // An out-of-range ordinal, such as -1 or one past the last constant, falls back to
        // GALLERY.
        val type: ChooseMediaType = ChooseMediaType.values().getOrNull(ordinal) ?: ChooseMediaType.GALLERY
        collector.emit(type)
    }
}
