/*
 * Shows the editor's music panel, with a picker prompt when no song is chosen and otherwise a
 * player with a trimmable audio wave. The editor view model owns the chosen song and the trim
 * values, and a separate player view model handles playback. Trim edits go from the wave to the
 * editor view model and come back as state, which is then pushed into the player as its start and
 * end.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.music

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.compose.runtime.Composable
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.compose.MusicAudioWave
import com.garlero.music.ui.compose.MusicTrack
import com.garlero.music.ui.compose.NoSelectedSong
import com.garlero.music.ui.compose.PlayWhenVisible
import com.garlero.music.ui.player.MusicPlayerVM
import com.garlero.sidly.ui.home.SidlyEditorViewModel

@Composable
fun SidlyMusic(
    modifier: Modifier = Modifier,
    editorVM: SidlyEditorViewModel,
    onSelectSongClick: () -> Unit,
) {
    // Starts as null, so the prompt shows until the flow emits a song.
    val currentSong = editorVM.currentSong.collectAsState(null)

    Column(
        Modifier
            .fillMaxSize()
            .padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Center
    ) {
        val curState = currentSong.value
        if (curState == null) {
            NoSelectedSong(modifier, onSelectSongClick)
        } else {
            SidlyMusicSelected(
                editorVM = editorVM,
                entity = curState,
                onSelectSongClick = onSelectSongClick,
            )
        }
    }
}

@Composable
private fun SidlyMusicSelected(
    modifier: Modifier = Modifier,
    editorVM: SidlyEditorViewModel,
    entity: SongEntity,
    onSelectSongClick: () -> Unit,
) {
    val vm: MusicPlayerVM = hiltViewModel()

    // Holds the playback fraction across recompositions and stays 0 until PlayWhenVisible reports
    // progress.
    val progress = remember { mutableFloatStateOf(0.0f) }
    PlayWhenVisible(entity) { frac ->
        progress.floatValue = frac
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center
    ) {
        MusicTrack(vm = vm, song = entity, onSelectSongClick = onSelectSongClick) {
            // Clearing the current song sends the parent back to the no-song prompt.
            editorVM.setCurrentSong(null, true)
        }
        Spacer(modifier = Modifier.height(8.dp))
        val values = editorVM.songTrimValues.collectAsState()
        // Keep the player's playback range in sync with the trim handles
        LaunchedEffect(values.value) {
            // Reruns whenever the trim list changes, and its first and last entries become the
            // range. The list must not be empty, because first() throws otherwise.
            vm.setStartEndValues(
                values.value.first(),
                values.value.last()
            )
        }
        MusicAudioWave(
            values = values.value,
            song = entity,
            onTrimChange = { list ->
                editorVM.setSongTrimValues(list)
            },
            getFile = {
                editorVM.getFileForSongId(it)
            },
            progress = progress.floatValue,
        )
    }
}
