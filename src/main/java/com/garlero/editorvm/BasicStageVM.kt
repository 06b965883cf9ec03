package com.garlero.editorvm

import android.view.Gravity
import androidx.lifecycle.ViewModel
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.type
import com.garlero.staticsticker.core.repo.StickerContentRepo
import kotlinx.coroutines.flow.StateFlow

/**
 * A view model editing one stage at a time: [stage] is the stage the editing tools act on;
 * stickers from the sticker content are added to it.
 */
abstract class BasicStageVM(
    protected val stickerLoader: StickerLoader,
    protected val contentRepo: StickerContentRepo,
) : ViewModel() {
    abstract val stage: StateFlow<Stage>

    /** Adds the sticker [id] of the sticker content, tinted with [tint], in the middle of the stage. */
    suspend fun addStickerOnStage(id: Int, tint: ElementColorModel?) {
        val file = contentRepo.getStickerFile(id) ?: return
        addOnStage(StageSticker(0f, 0f, stickerLoader).also { s ->
            s.type = StickerType.STICKER
            tint?.let { s.fillColor = it }
            s.currentStickerPath = file.absolutePath
        })
    }

    /** Adds [element] centred on the current stage and makes it the target. */
    protected open fun addOnStage(element: StageSticker) {
        stage.value.addElement(element, LayoutParams(Gravity.CENTER))
    }
}
