package com.garlero.sidly.ui.home.compose.nav

import com.garlero.editorvm.BasicStageVM
import com.garlero.engine.scene.ElementColorModel
import com.garlero.sidly.ui.home.SidlyEditorViewModel

// Adds the sticker resource [id] to the stage, tinted with [tint].
class SidlyEditorStickerAdd(
    private val vm: SidlyEditorViewModel,
    private val id: Int,
    private val tint: ElementColorModel,
) {
    /**
     * The cast throws ClassCastException unless vm is also a BasicStageVM.
     */
    suspend fun invoke() {
        (vm as BasicStageVM).addStickerOnStage(
            id = id,
            tint = tint,
        )
    }
}
