/*
 * A thin suspending wrapper that passes a sticker id and colour model to the stage view model.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.garlero.editorvm.BasicStageVM
import com.garlero.engine.scene.ElementColorModel

/**
 * Adds the sticker [id] to the stage of [vm], coloured with [tint].
 */
suspend fun addTintedSticker(vm: BasicStageVM, id: Int, tint: ElementColorModel) {
    // Named arguments keep the id and tint from being swapped.
    vm.addStickerOnStage(id = id, tint = tint)
}
