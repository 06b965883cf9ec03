/*
 * Keeps the fpsList entries that CodecConfig.isSupportCodec accepts for the incoming config and
 * resolution, then emits them downstream with an unchecked cast to T.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMap7Collector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        val (codecConfig, resolution) = value as Pair<CodecConfig, Resolution>

        // Each candidate copies the incoming config with only fps replaced, so every other setting
        // comes from the pair.
        val supportedFpsList = fpsList.filter { fps ->
            CodecConfig.isSupportCodec(codecConfig.copy(fps = fps.fps), resolution)
        }

        downstream.emit(
            supportedFpsList as T
        )
    }
}
