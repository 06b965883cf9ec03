/*
 * Drives ChooseTrackVM.downloadSong for the song passed in. It shows either a progress ring with a
 * loading label or a failure text with a close button. The download runs in a LaunchedEffect keyed
 * on the song, so a new song restarts it and leaving the screen cancels it. Progress values update
 * a remembered float, and the Ready state hands the stored song to onSongReady.
 */
package com.garlero.music.ui.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.material.Button
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.garlero.music.R
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.ChooseTrackVM
import com.garlero.music.ui.SongDownloadState
import kotlinx.coroutines.flow.catch

/**
 * Fetches the chosen song into music storage with a progress ring, then hands the stored song on.
 * A failed download says so and offers to go back; no song at all goes back at once.
 */
@Composable
fun MusicDownloadScreen(
    onBackPressed: () -> Unit,
    onSongReady: (SongEntity) -> Unit,
    songToDownload: SongEntity?,
) {
    // hiltViewModel returns the view model of the nearest owner, so it outlives this composition.
    val vm: ChooseTrackVM = hiltViewModel()
    // Starts at 0, so the ring shows empty until the first progress value arrives.
    var progress by remember { mutableFloatStateOf(0f) }
    var failed by remember { mutableStateOf(false) }
    LaunchedEffect(songToDownload) {
        // With no song there is nothing to fetch, so the screen leaves at once.
        if (songToDownload == null) {
            onBackPressed()
            return@LaunchedEffect
        }
        // catch turns any failure, such as a missing url or a bad response, into the failed flag,
        // which swaps the ring for the error text.
        vm.downloadSong(songToDownload)
            .catch { failed = true }
            .collect {
                when (it) {
                    is SongDownloadState.Progress -> progress = it.fraction
                    is SongDownloadState.Ready -> onSongReady(it.song)
                }
            }
    }
    Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(16.dp)) {
            if (failed) {
                Text(stringResource(R.string.music_download_failed))
                // After a failure, the close button leading back is the only action offered.
                Button(onClick = onBackPressed) { CloseIcon() }
            } else {
                // progress is a fraction from 0 to 1, the range this determinate indicator
                // expects.
                CircularProgressIndicator(progress = progress, modifier = Modifier.size(56.dp))
                Text(stringResource(R.string.loading))
            }
        }
    }
}
