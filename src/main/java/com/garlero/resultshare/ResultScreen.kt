/*
 * Shows a finished render (image, GIF or video) on a preview screen with a back arrow, a home
 * button, an optional file size line and buttons supplied by the caller. ResultScreen lays out the
 * page and decides whether a caller-supplied PreviewAreaState wraps the preview. ResultVideo picks
 * which file to show and sends IMAGE and GIF results to ImagePreview and VIDEO results to
 * VideoPreview. Both previews build their modifier the same way: an optional shadow first, then
 * optional rounded clipping. Premium users always see res.file; other users see freeVersionFile
 * and fall back to res.file when it is null.
 */
package com.garlero.resultshare

import android.net.Uri
import android.text.format.Formatter
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.compose.LocalLifecycleOwner
import coil.compose.rememberAsyncImagePainter
import coil.decode.ImageDecoderDecoder
import coil.request.ImageRequest
import coil.size.Scale
import com.ixnerex.commonandroid.ui.gray1
import com.ixnerex.commonandroid.ui.components.CenteredTitleTopBar
import com.ixnerex.commonandroid.ui.components.VideoPlayer
import com.ixnerex.commonandroid.ui.components.coloredShadow
import com.ixnerex.localize.R
import java.io.File

@Composable
fun ResultScreen(
    res: RenderResultResource,
    withShadow: Boolean = true,
    onClose: () -> Unit = {},
    isUserPremium: Boolean = false,
    displayFileSize: Boolean = false,
    onGoHome: () -> Unit = {},
    previewAreaState: PreviewAreaState? = null,
    buttonsAreaContent: @Composable () -> Unit
) = Scaffold(
    modifier = Modifier
        .statusBarsPadding()
        .navigationBarsPadding(),
    topBar = {
        CenteredTitleTopBar(
            title = stringResource(id = R.string.preview),
            startIcon = Icons.AutoMirrored.Filled.ArrowBack,
            onStartIconClicked = onClose,
        ) {
            // The trailing slot of the top bar holds the home action, which only calls onGoHome.
            IconButton(onClick = onGoHome) {
                Icon(
                    Icons.Filled.Home,
                    contentDescription = "Home",
                )
            }
        }
    }) {
    // The preview box takes all height left over through weight(1f), so the size text and the
    // buttons keep their natural height at the bottom.
    Column(
        modifier = Modifier.fillMaxSize(),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Box(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(24.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            // The wrapper is used only when it has content and its type matches the result. For
            // example, a wrapper built for VIDEO that gets an IMAGE result falls back to the plain
            // centered preview. The null-safe check lets the compiler treat previewAreaState as
            // non-null on the right-hand side.
            if (previewAreaState?.content != null && previewAreaState.type == res.type) {
                // The wrapper gets the preview as a composable lambda and decides where it goes,
                // so no centering modifier is passed here.
                previewAreaState.content.invoke {
                    ResultVideo(
                        res = res,
                        withShadow = withShadow,
                        isUserPremium = isUserPremium,
                        roundedCorner = true
                    )
                }
            } else {
                // After the named modifier, the arguments fill res, withShadow, isUserPremium and
                // roundedCorner in order.
                ResultVideo(
                    modifier = Modifier.align(Alignment.Center),
                    res,
                    withShadow,
                    isUserPremium,
                    true
                )
            }
        }

        if (displayFileSize) {
            // Premium users get the full file; others the free version when there is one
            val fileToOpen = if (isUserPremium) res.file else (res.freeVersionFile ?: res.file)
            val context = LocalContext.current
            // The remember is keyed on the byte count, so the text is recomputed only when the
            // file length changes. File.length() returns 0 for a missing file, so that case shows
            // a zero size. Formatter gives a localized, unit-scaled string, such as about "2.5 MB"
            // for 2,500,000 bytes.
            val fileSize = remember(fileToOpen.length()) { derivedStateOf { Formatter.formatFileSize(context, fileToOpen.length()) } }
            Text(
                text = stringResource(id = R.string.size, fileSize.value),
                fontSize = 17.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        // The caller's buttons always come last and get no modifier from this layout.
        buttonsAreaContent()
    }
}

@Composable
fun ResultVideo(
    modifier: Modifier = Modifier,
    res: RenderResultResource,
    withShadow: Boolean = true,
    isUserPremium: Boolean = false,
    roundedCorner: Boolean = false,
) {
    Box(
        modifier = modifier.wrapContentSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // This is the same premium rule as the size text. For example, a non-premium user with a
        // null freeVersionFile gets res.file.
        val fileToOpen = remember {
            derivedStateOf {
                if (isUserPremium) {
                    res.file
                } else {
                    res.freeVersionFile ?: res.file
                }
            }
        }
        // The when covers every Type value. IMAGE and GIF share one image path.
        when (res.type) {
            RenderResultResource.Type.IMAGE, RenderResultResource.Type.GIF -> ImagePreview(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                file = fileToOpen.value,
                withShadow = withShadow, roundedCorner = roundedCorner
            )
            RenderResultResource.Type.VIDEO -> VideoPreview(
                modifier = Modifier
                    .align(Alignment.Center)
                    .fillMaxWidth(),
                file = fileToOpen.value,
                withShadow = withShadow, roundedCorner = roundedCorner
            )
        }
    }
}

@Composable
private fun BoxScope.ImagePreview(
    modifier: Modifier = Modifier, file: File, withShadow: Boolean = true, roundedCorner: Boolean = true
) {
    // The shadow is added before clip in the chain, so the rounded clip applies only to what
    // follows it, and the shadow is not cut by the corners.
    val imageModifier = run {
        var m: Modifier = if (withShadow) {
            modifier.coloredShadow(
                gray1, alpha = 0.9f
            )
        } else {
            modifier
        }
        m = if (roundedCorner) {
            m.clip(RoundedCornerShape(8.dp))
        } else {
            m
        }
        m
    }
    // Coil loads the file through a file URI and decodes it with ImageDecoderDecoder, which can
    // animate GIFs. Scale.FIT and ContentScale.Fit keep the whole image visible at its aspect
    // ratio, and crossfade fades the image in once it has loaded.
    Image(
        painter = rememberAsyncImagePainter(
            model = ImageRequest.Builder(LocalContext.current).decoderFactory(
                ImageDecoderDecoder.Factory()
            ).data(Uri.fromFile(file)).scale(Scale.FIT).crossfade(true).build()
        ), contentDescription = "descr", modifier = imageModifier, contentScale = ContentScale.Fit
    )
}

@Composable
private fun VideoPreview(
    modifier: Modifier = Modifier, file: File, withShadow: Boolean = true, roundedCorner: Boolean = false
) {
    // This repeats the image modifier chain: optional shadow, then optional 8 dp clip. The default
    // here is no rounding, but ResultScreen always passes true.
    val imageModifier = run {
        var m: Modifier = if (withShadow) {
            modifier.coloredShadow(
                gray1, alpha = 0.9f
            )
        } else {
            modifier
        }
        m = if (roundedCorner) {
            m.clip(RoundedCornerShape(8.dp))
        } else {
            m
        }
        m
    }

    // The player receives the lifecycle owner of the current composition.
    val lifecycleOwner = LocalLifecycleOwner.current

    val resultUri = Uri.fromFile(file)
    // Playback starts in the playing state with its controls hidden, so the user has no playback
    // controls.
    VideoPlayer(
        modifier = imageModifier,
        lifecycleOwner,
        videoUri = resultUri,
        isPlaying = mutableStateOf(true),
        useController = false,
        repeatMode = 0,
    )
}
