/*
 * Builds the pieces of a media grid: an image cell with overlays, duration and GIF badges, grey
 * placeholder cells, a search field and a video player. The search field holds no text of its own;
 * it reads and writes the caller's MutableState. VideoPlayer keeps one VideoView for as long as it
 * stays in composition and drives it from effects: a new uri loads the video, the playing value
 * starts or pauses it, and a lifecycle observer pauses on ON_PAUSE and resumes on ON_RESUME.
 * Leaving composition, or getting a new lifecycle owner, removes the observer and stops playback.
 */
package com.ixnerex.commonandroid.ui.components

import android.net.Uri
import android.widget.MediaController
import android.widget.VideoView
import androidx.annotation.RawRes
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Icon
import androidx.compose.material.OutlinedTextField
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Search
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.AsyncImage
import kotlin.math.max

/** What the user does with a picked image. */
enum class ImageAction { SELECT, COPY, DOWNLOAD }

/**
 * An image (gallery or web uri) cropped into the item, with a decorator of the uri (selection
 * marks) and content drawn over it. The uri is named path or imageUri.
 */
@Composable
fun PhotoItem(
    modifier: Modifier = Modifier,
    path: Uri = Uri.EMPTY,
    imageUri: Uri = path,
    itemDecorator: @Composable (Uri) -> Unit = {},
    content: @Composable () -> Unit = {},
) {
    Box(modifier) {
        // matchParentSize makes the image take the size the modifier gives the Box instead of
        // sizing the Box itself; Crop fills that area and trims the overflow.
        AsyncImage(imageUri, contentDescription = null, modifier = Modifier.matchParentSize(), contentScale = ContentScale.Crop)
        // The decorator and the content are drawn after the image, so they sit on top of it;
        // changing this order would hide them behind the picture.
        itemDecorator(imageUri)
        content()
    }
}

/** The duration of a video ("0:12") at the bottom end of its cell; brighter when selected. */
@Composable
fun VideoDurationBadge(
    scope: BoxScope? = null,
    duration: String,
    isSelected: Boolean = false,
    isSelectable: Boolean = isSelected,
) {
    // Alignment is only available inside a BoxScope, so a null scope leaves the badge wherever its
    // parent puts it.
    val align = scope?.run { Modifier.align(Alignment.BottomEnd) } ?: Modifier
    Text(
        duration,
        color = Color.White,
        fontSize = 11.sp,
        modifier = align
            .padding(4.dp)
            .clip(RoundedCornerShape(4.dp))
            .background(Color.Black.copy(alpha = if (isSelectable) 0.7f else 0.4f))
            .padding(horizontal = 4.dp, vertical = 1.dp),
    )
}

/** A "GIF" mark on animated items. */
@Composable
fun GifBadge(modifier: Modifier = Modifier) {
    Text(
        "GIF",
        color = Color.White,
        fontSize = 10.sp,
        modifier = modifier
            .clip(RoundedCornerShape(4.dp))
            .background(Color.Black.copy(alpha = 0.5f))
            .padding(horizontal = 4.dp, vertical = 1.dp),
    )
}

/** Grey placeholder cells shown while a grid loads. */
@Composable
fun GridLoadingShimmer(
    modifier: Modifier = Modifier,
    cells: GridCells,
    spacing: Dp,
    ratio: Float,
    shape: Shape,
    count: Int = 12,
) {
    // Scrolling is off because the placeholders only stand in for content and have nothing to
    // scroll to.
    LazyVerticalGrid(
        cells,
        modifier,
        horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(spacing),
        verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(spacing),
        userScrollEnabled = false,
    ) {
        // Each of the count cells keeps the given ratio, so the placeholders have the same size
        // and spacing as the real grid cells.
        items(count) {
            Box(
                Modifier
                    .fillMaxWidth()
                    .aspectRatio(ratio)
                    .clip(shape)
                    .background(Color.Gray.copy(alpha = 0.25f))
            )
        }
    }
}

/** A search field bound to searchState. */
@Composable
fun SearchField(modifier: Modifier = Modifier, searchState: MutableState<String>) {
    // Every keystroke is written into searchState and the field shows searchState.value, so the
    // caller can read, clear or reset the query through the same state.
    OutlinedTextField(
        value = searchState.value,
        onValueChange = { searchState.value = it },
        modifier = modifier.fillMaxWidth(),
        leadingIcon = { Icon(Icons.Rounded.Search, contentDescription = null) },
        singleLine = true,
        shape = CircleShape,
        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Search),
    )
}

/**
 * Plays a video (a raw resource or a uri) while isPlaying holds, pausing with the lifecycle.
 * The raw resource is named videoFile or videoRawResId, isPlaying also playing, useController also
 * showVideoController. repeatMode 0 plays once, else it loops; scaleType 4 zooms the video to fill
 * the player, 0 fits it.
 */
@Composable
fun VideoPlayer(
    modifier: Modifier = Modifier,
    lifecycleOwner: LifecycleOwner = LocalLifecycleOwner.current,
    videoUri: Uri? = null,
    @RawRes videoFile: Int? = null,
    @RawRes videoRawResId: Int? = videoFile,
    isPlaying: State<Boolean> = remember { mutableStateOf(true) },
    playing: State<Boolean> = isPlaying,
    useController: Boolean = true,
    showVideoController: Boolean = useController,
    repeatMode: Int = 2,
    scaleType: Int = 0,
) {
    val context = LocalContext.current
    // When no uri is given, a uri is built from the app's package name and the raw resource id.
    val uri = videoUri ?: Uri.parse("android.resource://${context.packageName}/$videoRawResId")
    // remember has no keys, so the view, its controller and its prepared listener are built once;
    // showVideoController, repeatMode and scaleType are read from the first composition only.
    val view = remember {
        VideoView(context).apply {
            if (showVideoController) setMediaController(MediaController(context).also { it.setAnchorView(this) })
            setOnPreparedListener { player ->
                player.isLooping = repeatMode != 0
                // Example: a 1920x1080 video (ratio 1.78) in a 1080x1080 view (ratio 1) gives
                // scale max(1.78, 0.56) = 1.78, so the view grows until the video covers it; the
                // zero checks avoid dividing by an unmeasured size.
                if (scaleType == 4 && player.videoWidth > 0 && player.videoHeight > 0 && width > 0 && height > 0) {
                    val videoRatio = player.videoWidth.toFloat() / player.videoHeight
                    val viewRatio = width.toFloat() / height
                    val scale = max(videoRatio / viewRatio, viewRatio / videoRatio)
                    scaleX = scale
                    scaleY = scale
                }
            }
        }
    }
    // Keyed on uri, so the video is loaded again only when the uri changes.
    LaunchedEffect(uri) { view.setVideoURI(uri) }
    // Keyed on the playing value, so each change runs once: true starts playback and false pauses
    // it.
    LaunchedEffect(playing.value) { if (playing.value) view.start() else view.pause() }
    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_PAUSE -> view.pause()
                // Resuming restarts playback only if playing is still true, so a video the caller
                // paused stays paused.
                Lifecycle.Event.ON_RESUME -> if (playing.value) view.start()
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        // Runs when the composable leaves or the lifecycle owner changes; the observer is removed
        // from the old owner before playback stops.
        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
            view.stopPlayback()
        }
    }
    // The factory hands back the remembered view, and clipToBounds crops the part that the scale
    // from the prepared listener pushes outside the player.
    AndroidView({ view }, modifier.clipToBounds())
}
