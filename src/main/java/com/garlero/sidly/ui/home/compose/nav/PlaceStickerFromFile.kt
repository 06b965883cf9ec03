/*
 * Builds a sticker backed by an image file and adds it to whichever stage is active once a short
 * wait has passed.
 */
package com.garlero.sidly.ui.home.compose.nav

import android.view.Gravity

import androidx.compose.runtime.State

import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader

import java.io.File

import kotlinx.coroutines.delay

/**
 * Adds a sticker loaded from [file] to the centre of the active stage, after a 100 ms delay.
 */
suspend fun placeStickerFromFile(stickerLoader: StickerLoader, activeStage: State<Stage>, file: File) {
    delay(100)
    // The stage is read only after the delay, so a stage made active during the wait receives the
    // sticker.
    val stage = activeStage.value
    val sticker = StageSticker(0f, 0f, stickerLoader)
    // The path is set before adding, so the stage never holds a sticker without one.
    sticker.currentStickerPath = file.absolutePath
    stage.addElement(sticker, LayoutParams(Gravity.CENTER))
}
