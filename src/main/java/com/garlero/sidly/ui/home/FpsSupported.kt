/*
 * Pairs the codec config with the resolution and returns both unchanged, without suspending.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.model.Resolution

private suspend fun SidlyEditorViewModel.fpsSupported(
    config: CodecConfig,
    resolution: Resolution

): Pair<CodecConfig, Resolution> {
    return config to resolution
}
