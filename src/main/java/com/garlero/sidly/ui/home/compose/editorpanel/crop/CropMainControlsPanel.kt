/*
 * Shows the crop tools of the editor: a chooser for which image is being edited (before, after, or
 * both as an overlay) and the buttons for that choice. CropMainControlsPanel keeps a local tool
 * mode. While the mode is NONE it shows the chooser plus either aspect-ratio buttons (overlay
 * chosen) or fit, replace and canvas buttons (one image chosen). Fit and canvas swap in a
 * sub-panel whose back callback resets the mode, and every mode change is pushed to the view model
 * as the matching-tune flag. Thumbnails load through Coil, and the overlay thumbnail draws the
 * after image over the right half of the before image, split by a white line.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.crop

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.toRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import coil.size.Scale
import coil.size.Size
import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyColors
import com.garlero.sidly.ui.home.ActiveEditor
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Routes the view model's image paths and active editor into the chooser, and routes button taps
 * back as view-model calls or local mode changes.
 */
@Composable
fun CropMainControlsPanel(editorVM: SidlyEditorViewModel, replaceClick: () -> Unit) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Both paths start as an empty string, so the chooser and its image requests run before
        // the flows emit a real path.
        val img1 by editorVM.img1.collectAsState("")
        val img2 by editorVM.img2.collectAsState("")
        val activeEditor by editorVM.activeEditor.collectAsState()


        // Plain remember keeps the mode only while this panel stays in composition, so it returns
        // to NONE once the panel is removed and shown again.
        var cropToolMode by remember { mutableStateOf(CropToolMode.NONE) }

        // Keyed on Unit, so the effect starts once. snapshotFlow emits the current mode on start
        // and then each distinct change. The view model therefore gets false at first, true on
        // entering MATCHING, and false again when the mode goes back.
        LaunchedEffect(Unit) {
            snapshotFlow { cropToolMode }
                .onEach { mode -> editorVM.setMatchingTuneMode(mode == CropToolMode.MATCHING) }
                .launchIn(this)
        }

        // Each sub-panel replaces the chooser and tool row completely; only NONE shows them.
        when (cropToolMode) {
            CropToolMode.MATCHING -> {
                // Going back sets NONE, which the effect above turns into
                // setMatchingTuneMode(false).
                MatchingControlPanel(editorVM, onDone = { cropToolMode = CropToolMode.NONE })
            }

            CropToolMode.CANVAS -> {
                CropCanvasControlPanel(editorVM, onDone = { cropToolMode = CropToolMode.NONE })
            }

            CropToolMode.NONE -> {

                // Passing true for overlayIconified makes the centre choice the split before/after
                // thumbnail instead of a text pill.
                BeforeAfterOverlayChooser(
                    modifier = Modifier,
                    beforeImagePath = img1, afterImagePath = img2,
                    activeEditor = activeEditor,
                    overlayIconified = true,
                    onSelected = {
                        editorVM.setActive(it)
                    }
                )

                // CENTER (the overlay) offers aspect ratios; LEFT or RIGHT offer the per-image
                // tools.
                if (activeEditor == ActiveEditor.CENTER) {
                    aspectRatioList(editorVM)
                } else {
                    Row(
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        verticalAlignment = Alignment.Top,
                        horizontalArrangement = Arrangement.spacedBy(
                            10.dp,
                            alignment = Alignment.CenterHorizontally
                        )
                    ) {
                        SidlyToolButton(
                            title = stringResource(id = com.garlero.resources.R.string.fit_to_frame),
                            iconResId = R.drawable.ic_rotate_photo,
                            selected = false
                        ) {
                            // Entering MATCHING also switches matching tune mode on in the view
                            // model through the effect.
                            cropToolMode = CropToolMode.MATCHING
                        }

                        // Replace is left to the caller and does not change the local mode.
                        SidlyToolButton(
                            title = stringResource(id = com.garlero.resources.R.string.replace),
                            iconResId = R.drawable.ic_replace_photo,
                            selected = false
                        ) { replaceClick() }

                        SidlyToolButton(
                            title = stringResource(id = com.garlero.resources.R.string.crop_canvas_title),
                            iconResId = R.drawable.ic_canvas,
                            selected = false
                        ) {
                            cropToolMode = CropToolMode.CANVAS
                        }
                    }
                }
            }

        }


    }
}

/**
 * Reads the ratio list from LiveData and the current ratio from a flow. Until the LiveData has a
 * value, observeAsState yields null and no row is drawn.
 */
@Composable
private fun aspectRatioList(model: SidlyEditorViewModel) {
    val aspectRatios by model.aspectRatios.observeAsState()
    val aspectRatio by model.aspectRatio.collectAsState()
    aspectRatios?.let { ratios ->
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
            verticalAlignment = Alignment.CenterVertically
        ) {

            // A button counts as selected when its icon resource id equals the current ratio's; a
            // null current ratio selects none.
            ratios.forEach { ratioItem ->
                SidlyToolButton(
                    title = ratioItem.title,
                    iconResId = ratioItem.iconResId,
                    selected = aspectRatio?.iconResId == ratioItem.iconResId
                ) {
                    // Only the view model is told; the highlight updates when aspectRatio emits
                    // the new value.
                    model.setAspectRatio(ratioItem)
                }
            }
        }
    }
}

/**
 * Lays out a label, the before thumbnail, the overlay choice, the after thumbnail and a label in
 * one row, reporting taps as LEFT, CENTER or RIGHT.
 */
@Composable
fun BeforeAfterOverlayChooser(
    modifier: Modifier = Modifier,
    beforeImagePath: String,
    afterImagePath: String,
    activeEditor: ActiveEditor,
    overlayIconified: Boolean = true,
    onSelected: (ActiveEditor) -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Both labels take weight 1f and so share the spare width equally, which keeps the three
        // thumbnails centred. The before label is end-aligned so it sits against its thumbnail.
        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = com.ixnerex.localize.R.string.before),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.End
        )
        Spacer(modifier = Modifier.width(6.dp))

        // Highlighted only when LEFT is active; the after thumbnail below does the same for RIGHT.
        roundedIcon(beforeImagePath, activeEditor == ActiveEditor.LEFT) {
            onSelected(ActiveEditor.LEFT)
        }

        Spacer(modifier = Modifier.width(8.dp))

        // The iconified form is the 44 dp split thumbnail. The other form is a 44 dp high pill
        // with a layer icon and text, purple when CENTER is active and dark otherwise.
        if (overlayIconified) {
            beforeAfrerRoundImage(
                modifier = Modifier
                    .size(44.dp)
                    .clip(RoundedCornerShape(10.dp)),
                beforeImgPath = beforeImagePath,
                afterImgPath = afterImagePath,
                isSelected = activeEditor == ActiveEditor.CENTER,
                onClick = { onSelected(ActiveEditor.CENTER) })
        } else {
            Row(
                modifier = Modifier
                    .height(44.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(if (activeEditor == ActiveEditor.CENTER) SidlyColors.purple else SidlyColors.sidlyDark2)
                    .clickable {
                        onSelected(ActiveEditor.CENTER)
                    }
                    .padding(horizontal = 10.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(painter = painterResource(id = R.drawable.ic_layer), contentDescription = "")
                Spacer(modifier = Modifier.width(4.dp))
                Text(text = "Overlay")

            }
        }

        Spacer(modifier = Modifier.width(8.dp))


        roundedIcon(afterImagePath, activeEditor == ActiveEditor.RIGHT) {
            onSelected(ActiveEditor.RIGHT)
        }

        Spacer(modifier = Modifier.width(6.dp))

        Text(
            modifier = Modifier.weight(1f),
            text = stringResource(id = com.ixnerex.localize.R.string.after),
            fontSize = 13.sp,
            fontWeight = FontWeight.Medium
        )
    }
}


/**
 * Shows one image as a 44 dp square with rounded corners that reports a tap, with the selection
 * layer on top.
 */
@Composable
private fun roundedIcon(imgPath: String, isSelected: Boolean, onClick: () -> Unit) {
    val context = LocalContext.current
    Box(
        modifier = Modifier
            .size(44.dp)
            .clip(RoundedCornerShape(10.dp))
            .clickable {
                onClick()
            }
    ) {
        // The request is remembered per path, so recomposition reuses it until the path changes.
        // It asks for a 200 by 200 decode and uses the path itself as both disk and memory cache
        // key.
        AsyncImage(
            model = remember(imgPath){
                ImageRequest.Builder(context = context)
                    .data(imgPath)
                    .size(Size(200, 200))
                    .crossfade(true)
                    .diskCacheKey(imgPath)
                    .memoryCacheKey(imgPath)
                    .build()
            },
            contentDescription = "mediaUrl",
            contentScale = ContentScale.Crop
        )
        // Drawn after the image so the highlight layer sits above it in the Box.
        selected(isSelected)
    }
}


/**
 * Stacks two images of the same size, cutting the second to its right half, so the left shows
 * before and the right shows after.
 */
@Composable
fun beforeAfrerRoundImage(
    modifier: Modifier = Modifier,
    imageSize: Int = 200,
    dividerWidth: Dp=1.dp,
    beforeImgPath: String,
    afterImgPath: String,
    isSelected: Boolean,
    onClick: (()->Unit)?=null
) {
    val context = LocalContext.current
    // Converts the divider width with the density of the context's resources rather than
    // LocalDensity, giving the stroke width in pixels for the Canvas.
    val dividerPx = with(Density(context)) { dividerWidth.toPx() }
    // The clickable modifier is added only when onClick is not null, so a null callback leaves the
    // thumbnail with no tap handling.
    Box(modifier = onClick?.let { modifier.clickable(onClick = it) }?:modifier) {
        // The before image fills the whole box and shows through wherever the after image is
        // clipped away.
        AsyncImage(
            model = remember(beforeImgPath){
                ImageRequest.Builder(context = context)
                    .data(beforeImgPath)
                    .size(Size(imageSize, imageSize))
                    .crossfade(true)
                    .scale(Scale.FILL)
                    .diskCacheKey(beforeImgPath)
                    .memoryCacheKey(beforeImgPath)
                    .build()
            },
            contentDescription = "mediaUrl",
            modifier = Modifier.fillMaxSize(1.0f),
            contentScale = ContentScale.Crop
        )
        // Decoded with the same size and fill scale as the before image, so both halves line up
        // when cropped to the box.
        AsyncImage(
            model = remember(afterImgPath){
                ImageRequest.Builder(context = context)
                    .data(afterImgPath)
                    .size(Size(imageSize, imageSize))
                    .crossfade(true)
                    .scale(Scale.FILL)
                    .diskCacheKey(afterImgPath)
                    .memoryCacheKey(afterImgPath)
                    .build()
            },
            contentDescription = "mediaUrl",
            modifier = Modifier
                .fillMaxSize(1.0f)
                .clip(object : Shape {
                    override fun createOutline(
                        size: androidx.compose.ui.geometry.Size,
                        layoutDirection: LayoutDirection,
                        density: Density
                    ): Outline {
                        // The outline is built from the layout size, so it follows any box size
                        // the caller's modifier gives.
                        val leftTopX = size.toRect().left
                        val leftTopY = size.toRect().top
                        val rightBottomX = size.toRect().right
                        val rightBottomY = size.toRect().bottom
                        // Half the width: with a width of 88 px, the offset is 44, so the kept
                        // rect spans x 44 to 88 and the left half of the before image stays
                        // visible.
                        val offset = (rightBottomX - leftTopX) / 2
                        val outputRect = Rect(
                            left = leftTopX + offset,
                            top = leftTopY,
                            right = rightBottomX,
                            bottom = rightBottomY
                        )


                        return Outline.Rectangle(outputRect)
                    }
                }),
            contentScale = ContentScale.Crop
        )
        // Draws a vertical line at width / 2 over the seam between the halves, dividerPx wide, in
        // white.
        Canvas(modifier = Modifier.fillMaxSize(1.0f), onDraw = {
            drawLine(
                color = Color.White,
                strokeWidth = dividerPx,
                start = Offset(x = size.width / 2, y = 0f),
                end = Offset(x = size.width / 2, y = size.height)
            )
        })
        // Last child, so the highlight covers both images and the divider.
        selected(isSelected)
    }
}

/**
 * Fills the enclosing Box with purple at 0.7 alpha and a 2 dp purple border using the same 10 dp
 * corners as the thumbnails' clip, and draws nothing when not selected.
 */
@Composable
private fun BoxScope.selected(isSelected: Boolean) {
    if (isSelected) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(SidlyColors.purple.copy(alpha = 0.7f))
                .border(2.dp, color = SidlyColors.purple, RoundedCornerShape(10.dp))
        )
    }
}
