package com.ixnerex.commonandroid.ui.components.video

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Which part of a trim frame the user is dragging. */
class TrimSliderState {
    enum class Handle { NONE, LEFT, RIGHT, CENTER }

    internal val _activeHandle: MutableState<Handle> = mutableStateOf(Handle.NONE)
    val activeHandle: State<Handle> get() = _activeHandle
}

/** How the playback position shows inside the frame: a line, or the played part filled. */
enum class TrimFrameProgressType { Line, Fill }

/** Frames of a video prepared beforehand (by the engine), drawn side by side as its timeline. */
class VideoTimelineState(val frames: List<ImageBitmap>)

@Composable
fun EngineTimeLinePrepared(modifier: Modifier, state: VideoTimelineState) {
    FramesRow(modifier, state.frames)
}

/** The timeline of the video at uri: aspect (the row's width:height) frames, taken evenly over its length. */
@Composable
fun VideoTimeLine(modifier: Modifier, uri: Uri, aspect: Float) {
    val context = LocalContext.current
    val frames by produceState(emptyList<ImageBitmap>(), uri) {
        value = withContext(Dispatchers.IO) {
            runCatching {
                val retriever = MediaMetadataRetriever()
                try {
                    retriever.setDataSource(context, uri)
                    val durationMs = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
                    val count = aspect.toInt().coerceAtLeast(1)
                    (0 until count).mapNotNull { i ->
                        retriever.getFrameAtTime(durationMs * 1000 * i / count, MediaMetadataRetriever.OPTION_CLOSEST_SYNC)
                            ?.let { Bitmap.createScaledBitmap(it, (96 * it.width / it.height).coerceAtLeast(1), 96, true).asImageBitmap() }
                    }
                } finally {
                    retriever.release()
                }
            }.getOrDefault(emptyList())
        }
    }
    FramesRow(modifier, frames)
}

@Composable
private fun FramesRow(modifier: Modifier, frames: List<ImageBitmap>) {
    Row(modifier) {
        frames.forEach {
            Image(it, contentDescription = null, modifier = Modifier.weight(1f).fillMaxHeight(), contentScale = ContentScale.Crop)
        }
    }
}
