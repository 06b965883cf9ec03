/*
 * Click callback that clears target1, opens the logo chooser through the nav controller, and turns
 * the chosen file into a sticker on the active stage. The chooser's result arrives as a URI. Only
 * a path that points to an existing file leads to a sticker. The sticker is then built and added
 * in a coroutine on the main dispatcher.
 */
package com.garlero.sidly.ui.home.compose.nav

import android.view.Gravity
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.garlero.chooselogo.compose.LogoChooser
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class LogoClick(
    private val vm: SidlyEditorViewModel,
    private val logoSelector: LogoChooser,
    private val navController: NavController,
    private val stickerLoader: StickerLoader,
    private val activeStage: State<Stage>,
) : () -> Unit {
    override fun invoke() {
        vm.target1.value = null
        logoSelector.chooseLogo(navController) { uri ->
            val file = File(uri.path)
            val stickerLoader = stickerLoader
            val activeStage = activeStage
            // If no file exists at the URI's path, nothing is added and no error is reported.
            if (file.exists()) {
                GlobalScope.launch(Dispatchers.Main) {
                    delay(100)
                    // The stage is read only after the delay, so the sticker goes onto whichever
                    // stage is active at that moment, not the one active at the click.
                    val stage = activeStage.value
                    // The sticker starts at 0,0 with its path set, and Gravity.CENTER in the
                    // layout params decides its placement on the stage.
                    StageSticker(0f, 0f, stickerLoader).also {
                        it.currentStickerPath = file.absolutePath
                    }.also {
                        stage.addElement(it, LayoutParams(Gravity.CENTER))
                    }
                }
            }
        }
    }
}
