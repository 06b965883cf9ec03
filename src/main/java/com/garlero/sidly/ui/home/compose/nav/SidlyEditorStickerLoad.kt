/*
 * Suspends briefly, then places a new sticker on whichever stage the State holds after that pause,
 * pointing the sticker at the file's absolute path.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.State
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import java.io.File
import kotlinx.coroutines.delay

// After a short delay, adds a sticker loaded from [file] to the active stage.
class SidlyEditorStickerLoad(
    private val stickerLoader: StickerLoader,
    private val activeStage: State<Stage>,
    private val file: File,
) {
    suspend fun invoke() {
        // Waits 100 ms first; if the calling coroutine is cancelled during this wait, no sticker
        // is added.
        delay(100)
        // activeStage.value is read only after the delay, so a stage swapped in meanwhile receives
        // the sticker.
        activeStage.value.run {
            // The sticker starts at position 0f, 0f and uses the supplied loader.
            addElement(StageSticker(0f, 0f, stickerLoader).apply {
                currentStickerPath = file.absolutePath
            }, LayoutParams(17))
        }
    }
}
