/*
 * Composables for the project's music control: a prompt while no song is chosen, a row showing the
 * chosen song with change and remove actions, and a waveform over a trim range slider.
 * MusicAudioWave reads the song's stored file off the main thread, keyed by song id. It hands the
 * bytes to an AudioWaveView only when a new array arrives. The caller passes in the progress and
 * trim values, and trim changes go back through onTrimChange.
 */
package com.garlero.music.ui.compose

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.RangeSlider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import coil.compose.AsyncImage
import com.garlero.music.R
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.player.MusicPlayerVM
import com.ixnerex.localize.R as RLocalize
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import rm.com.audiowave.AudioWaveView

/** The editor's prompt to pick a song while the project has none. */
@Composable
fun NoSelectedSong(modifier: Modifier = Modifier, onClick: () -> Unit) {
    // The whole column is one tap target; padding comes after clickable, so the tap area and
    // ripple include the padded space.
    Column(
        modifier.fillMaxWidth().clickable(onClick = onClick).padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The null description makes the icon decorative next to the two texts.
        Icon(painterResource(R.drawable.ic_music_play), null, tint = MaterialTheme.colors.primary)
        Text(stringResource(RLocalize.string.no_music_title), fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Text(stringResource(RLocalize.string.no_music_subtitle), fontSize = 14.sp)
    }
}

/** The project's song: a tap changes it, the remove icon stops it and takes it off. */
@Composable
fun MusicTrack(vm: MusicPlayerVM, song: SongEntity, onSelectSongClick: () -> Unit, onRemove: () -> Unit) {
    Column {
        Text(stringResource(RLocalize.string.music_control_track), fontSize = 13.sp)
        Row(Modifier.fillMaxWidth().clickable(onClick = onSelectSongClick), verticalAlignment = Alignment.CenterVertically) {
            // artWork may be null, and the placeholder then stands in, as it does while loading
            // and on a failed load.
            AsyncImage(
                model = song.artWork, contentDescription = null,
                placeholder = painterResource(R.drawable.placeholder), error = painterResource(R.drawable.placeholder),
                modifier = Modifier.padding(8.dp).size(44.dp).clip(RoundedCornerShape(4.dp)),
                contentScale = ContentScale.Crop,
            )
            // weight(1f) gives the texts the space left between the artwork and the remove button.
            Column(Modifier.weight(1f)) {
                Text(song.title, fontSize = 15.sp, fontWeight = FontWeight.Bold)
                Text(song.artist, fontSize = 15.sp, color = MaterialTheme.colors.onBackground.copy(alpha = 0.7f))
            }
            // Playback stops before onRemove, so the song being taken off does not keep playing.
            IconButton(onClick = {
                vm.stopPlaying()
                onRemove()
            }) {
                Icon(painterResource(R.drawable.ic_music_remove), "remove song")
            }
        }
    }
}

/**
 * The song's waveform with the playing position, over a range slider of the trim bounds
 * (percent of the song, first and last of values).
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun MusicAudioWave(
    values: List<Float>,
    song: SongEntity,
    onTrimChange: (List<Float>) -> Unit,
    getFile: (String) -> File?,
    progress: Float,
) {
    // Keyed on the song id, so switching songs starts from empty bytes instead of keeping the old
    // waveform.
    var data by remember(song.id) { mutableStateOf(ByteArray(0)) }
    LaunchedEffect(song.id) {
        // Reads on the IO dispatcher and loads the whole file into memory; a missing file, or a
        // path that is not a regular file, gives empty bytes.
        data = withContext(Dispatchers.IO) { getFile(song.id)?.takeIf { it.isFile }?.readBytes() } ?: ByteArray(0)
    }
    // Converted to an ARGB int because the Android view takes a plain color, not a Compose Color.
    val color = MaterialTheme.colors.primary.toArgb()
    Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        Text(stringResource(RLocalize.string.music_control_trim), fontSize = 13.sp)
        // factory runs once for the view, and update runs on each recomposition with the current
        // values. progress arrives as 0 to 1 and the view gets it times 100, so 0.25 becomes 25.
        AndroidView(
            factory = { AudioWaveView(it).apply { touchable = false } },
            modifier = Modifier.fillMaxWidth().height(56.dp),
            update = { view ->
                view.waveColor = color
                view.progress = progress * 100f
                if (view.tag !== data) {
                    // The tag holds the last array handed over, compared by identity, so
                    // setRawData runs only after a new file load and not on every progress tick.
                    view.tag = data
                    view.setRawData(data)
                }
            },
        )
        // Missing bounds default to 0 and 100, so an empty values list shows the whole song
        // selected and a one-item list gives start and end the same value. Each drag reports both
        // bounds as a two-item list.
        RangeSlider(
            value = (values.firstOrNull() ?: 0f)..(values.lastOrNull() ?: 100f),
            onValueChange = { onTrimChange(listOf(it.start, it.endInclusive)) },
            valueRange = 0f..100f,
        )
    }
}
