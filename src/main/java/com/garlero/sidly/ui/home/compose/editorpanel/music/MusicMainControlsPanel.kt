/*
 * Passes the editor view model and song-selection callback unchanged to SidlyMusic, adding no
 * state of its own.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.music

import androidx.compose.runtime.Composable
import com.garlero.sidly.ui.home.SidlyEditorViewModel

@Composable
fun MusicMainControlsPanel(
    editorVM: SidlyEditorViewModel,
    onSelectSongClick: () -> Unit,
) {
    SidlyMusic(onSelectSongClick = onSelectSongClick, editorVM = editorVM)
}
