/*
 * Returns the given codec config and resolution unchanged as a pair; nothing suspends.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution

suspend fun resolutionsSupportedPair(
    config: CodecConfig,
    resolution: Resolution
): Pair<CodecConfig, Resolution> {
    return config to resolution
}
