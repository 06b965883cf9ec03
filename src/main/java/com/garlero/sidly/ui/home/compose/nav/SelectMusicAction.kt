/*
 * Opens the music chooser and stores the picked song in the editor view model.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.garlero.music.ui.compose.MusicChooser
import com.garlero.sidly.ui.home.SidlyEditorViewModel

/**
 * Action to select music
 */
class SelectMusicAction(
    private val musicSelector: MusicChooser,
    private val vm: SidlyEditorViewModel
) : () -> Unit {
    override fun invoke() {
        // Every pick passes the same fixed arguments, true and 50F.
        musicSelector.selectMusic { selectedSong ->
            vm.setCurrentSong(selectedSong, true, 50F)
        }
    }
}
