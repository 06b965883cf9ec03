/*
 * Pairs a codec resolution with a readable title, picked once when the model is built.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.codec.CodecResolution

data class AnimationResolutionModel(val res: CodecResolution) {
    /**
     * With no else branch, this when must list every CodecResolution case to compile.
     */
    val title = when(res) {
        CodecResolution.ULTRA_HD -> "Ultra HD"
        CodecResolution.HD -> "HD"
        CodecResolution.SD -> "SD"
        CodecResolution.SD_LOW -> "SD low"
    }
}
