/*
 * Composable helpers that link MusicPlayerVM playback to Compose and to the host lifecycle.
 * PlayCurrentSong sends trim bounds to the view model, then hands off to the first
 * PlayWhenVisible, which plays on ON_RESUME, stops on ON_PAUSE and on disposal, and forwards
 * relative progress. The second overload is driven by caller state: isPlayingState starts and
 * stops playback, and progressState seeks while playing. Lifecycle events in that overload only
 * stop playback.
 */
package com.garlero.music.ui.compose

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.platform.LocalInspectionMode
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.ui.player.MusicPlayerVM

@Composable
fun PlayCurrentSong(
    songEntity: SongEntity? = null,
    trimValues: List<Float> = listOf(),
    onPositionChangedCallback: (Float) -> Unit = {},
) {
    // Previews skip everything, so no view model is resolved and nothing plays.
    if (!LocalInspectionMode.current) {
        val vm = hiltViewModel<MusicPlayerVM>()
        // Keyed on trimValues so a new list resends the bounds. Only the first and last elements
        // count: listOf(10f, 50f, 90f) gives 10 to 90, and an empty list gives 0 to 100.
        LaunchedEffect(trimValues) {
            vm.setStartEndValues(
                trimValues.firstOrNull() ?: 0f,
                trimValues.lastOrNull() ?: 100f
            )
        }
        // Without a song, only the trim bounds are set.
        if (songEntity != null) {
            PlayWhenVisible(
                songEntity,
                onPositionChangedCallback,
            )
        }
    }
}

@Composable
fun PlayWhenVisible(
    songEntity: SongEntity,
    onPositionChangedCallback: (Float) -> Unit = {},
) {
    val owner = LocalLifecycleOwner.current
    val vm = hiltViewModel<MusicPlayerVM>()
    // A new song or owner disposes the old observer, which stops playback, and registers a fresh
    // one.
    DisposableEffect(songEntity, owner) {
        val lifecycleEventObserver = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> {
                    vm.playSong(songEntity)
                }

                Lifecycle.Event.ON_PAUSE -> {
                    vm.stopPlaying()
                }

                else -> Unit
            }
        }
        // Adding an observer replays events up to the current state, so an owner that is already
        // resumed gets ON_RESUME at once and playback begins.
        owner.lifecycle.addObserver(lifecycleEventObserver)
        onDispose {
            owner.lifecycle.removeObserver(lifecycleEventObserver)
            // Leaving composition stops playback even when no ON_PAUSE arrives.
            vm.stopPlaying()
        }
    }
    LaunchedEffect(songEntity) {
        vm.progressFloatRelative.collect { value ->
            onPositionChangedCallback.invoke(value)
        }
    }
}

@SuppressLint("FlowOperatorInvokedInComposition")
@Composable
fun PlayWhenVisible(
    songEntity: SongEntity,
    isPlayingState: State<Boolean> = remember { mutableStateOf(false) },
    stopPlaying: () -> Unit = {},
    progressState: State<Float> = mutableStateOf(0f),
    onPositionChanged: (Float) -> Unit = {},
) {
    val owner = LocalLifecycleOwner.current
    val vm = hiltViewModel<MusicPlayerVM>()
    DisposableEffect(songEntity, owner) {
        val lifecycleEventObserver = LifecycleEventObserver { _, event ->
            when (event) {
                // Nothing starts on ON_RESUME here; starting is left to isPlayingState.
                Lifecycle.Event.ON_PAUSE -> {
                    vm.stopPlaying()
                    stopPlaying()
                }

                else -> Unit
            }
        }
        owner.lifecycle.addObserver(lifecycleEventObserver)
        onDispose {
            owner.lifecycle.removeObserver(lifecycleEventObserver)
            vm.stopPlaying()
            stopPlaying()
        }
    }
    LaunchedEffect(songEntity) {
        // snapshotFlow emits the current value first, so an initial true starts playback at once,
        // and false stops both the view model and the caller.
        snapshotFlow { isPlayingState.value }.collect { isPlaying ->
            if (isPlaying) {
                vm.playSong(songEntity)
            } else {
                vm.stopPlaying()
                stopPlaying()
            }
        }
    }
    LaunchedEffect(Unit) {
        snapshotFlow { progressState.value }.collect { progress ->
            if (isPlayingState.value) {
                // The float progress is truncated to Long, so 1234.9 seeks to 1234.
                vm.playOffset(progress.toLong())
            }
        }
    }
    // Collection restarts each time the play state flips.
    LaunchedEffect(isPlayingState.value) {
        vm.progressFloatRelative.collect { value ->
            onPositionChanged.invoke(value)
        }
    }
}
