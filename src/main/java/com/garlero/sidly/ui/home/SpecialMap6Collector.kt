/*
 * Keeps the resList entries that CodecConfig.isSupportCodec accepts for the incoming resolution,
 * then emits them downstream with an unchecked cast to T.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution
import kotlinx.coroutines.flow.FlowCollector

internal class SpecialMap6Collector<T>(
    private val downstream: FlowCollector<T>
) : FlowCollector<Any?> {

    override suspend fun emit(value: Any?) {
        // The CodecConfig half of the pair is ignored, and each candidate config is built from
        // model.res with a fixed 30.
        val (_, resolution) = value as Pair<CodecConfig, Resolution>

        val supportedResList = resList.filter { model ->
            CodecConfig.isSupportCodec(CodecConfig(model.res, 30), resolution)
        }

        downstream.emit(
            supportedResList as T)
    }
}
