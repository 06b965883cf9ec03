/*
 * A zero-argument function object that, on each call, hands its five captured values to
 * sidlyEditorAction; the State is passed as the State object itself, not its value.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.garlero.chooselogo.compose.LogoChooser
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.sidly.ui.home.SidlyEditorViewModel

// Forwards the captured editor state to the editor action handler.
class SidlyEditorLambda1(
    private val vm: SidlyEditorViewModel,
    private val chooser: LogoChooser,
    private val navController: NavController,
    private val loader: StickerLoader,
    private val s: State<*>,
) : (() -> Unit) {

    /**
     * Implementing the () -> Unit type lets an instance be passed wherever a no-argument callback
     * is expected.
     */
    override fun invoke() {
        sidlyEditorAction(vm, chooser, navController, loader, s)
    }
}
