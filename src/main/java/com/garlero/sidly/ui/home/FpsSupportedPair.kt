/*
 * Returns the given codec config and resolution unchanged, paired together, without suspending.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution

suspend fun fpsSupportedPair(
    config: CodecConfig,
    resolution: Resolution
): Pair<CodecConfig, Resolution> {
    return config to resolution
}
