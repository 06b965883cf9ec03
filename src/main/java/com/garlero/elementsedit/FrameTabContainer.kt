/*
 * Shows a three-tab editor for a sticker's frame: pick a frame shape, pick a background image, or
 * pick a solid color with an opacity. FrameTabContainer keeps the selected tab and a ColorState
 * built from the sticker. It composes only the content of the active tab. Every background change,
 * image or color, leaves through the single onFrameBackgroundSelected callback. The image tab
 * wraps the media chooser so that gallery images and web resources both reach the caller as a Uri.
 * The color tab reports the color when it changes and again on each opacity drag.
 */
package com.garlero.elementsedit

import android.net.Uri
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.garlero.choosemedia.gallery.SelectGalleryMediaMode
import com.garlero.choosemedia.ui.GalleryResourceType
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.colorlist.ColorListContainer
import com.garlero.colorlist.ColorState
import com.garlero.colorlist.colorWithAlpha
import com.garlero.colorlist.toColorWithAlpha
import com.garlero.elementsedit.mask.MaskControl
import com.garlero.engine.model.BackgroundColor
import com.garlero.engine.model.BackgroundImageUri
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.scene.decorators.SVGFrameData
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.toGradientColor
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.localize.R

@Composable
fun FrameTabContainer(
    modifier: Modifier = Modifier,
    sticker: StageSticker?,
    onFrameSelected: (SVGFrameData) -> Unit = {},
    onFrameBackgroundSelected: (SelectedBackGround) -> Unit = {},
) {
    // The state is not keyed, so the chosen tab is kept when the sticker changes and starts again
    // at FRAME only when this composable re-enters composition.
    val selectedCategoryPosition = remember {
        mutableStateOf(FrameTab.FRAME)
    }
    // Remembered here rather than inside the background tab, so selectMedia can launch the chooser
    // from a lambda that is created anew on each recomposition.
    val media = rememberMediaChooser()
    // Start from the sticker's current frame background, or white when there is none
    val colorState = remember(sticker) {
        // Keyed on sticker, so selecting another sticker rebuilds the state. A background whose
        // color is null falls back to white at opacity 1f, the same as a sticker with no
        // background at all.
        sticker?.getSvgFrameBackground()?.let { svgFrameBackground ->
            ColorState(
                color = svgFrameBackground.color?.toGradientColor() ?: GradientColor(Color.White.toArgb()),
                opacity = svgFrameBackground.color?.opacity ?: 1f
            )
        } ?: ColorState(GradientColor(Color.White.toArgb()))
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.Top,
        ) {
            EditorControlCategoryTab(
                title = stringResource(R.string.sticker_title_frame),
                isSelected = selectedCategoryPosition.value == FrameTab.FRAME,
                onSelect = { selectedCategoryPosition.value = FrameTab.FRAME })
            Spacer(Modifier.width(8.dp))
            EditorControlCategoryTab(
                title = stringResource(R.string.background),
                isSelected = selectedCategoryPosition.value == FrameTab.BACKGROUND,
                onSelect = { selectedCategoryPosition.value = FrameTab.BACKGROUND })
            Spacer(Modifier.width(8.dp))
            EditorControlCategoryTab(
                title = stringResource(R.string.btn_color),
                isSelected = selectedCategoryPosition.value == FrameTab.COLOR,
                onSelect = { selectedCategoryPosition.value = FrameTab.COLOR })
        }
        // Only the active branch is in composition. Leaving the COLOR tab disposes FrameColorTab,
        // and reopening it restarts its LaunchedEffect, which skips its first run so the current
        // background is kept until a color is picked.
        when(selectedCategoryPosition.value) {
            FrameTab.FRAME -> FramesListContainer(
                modifier = Modifier.fillMaxWidth(),
                sticker = sticker,
                onFrameSelected = onFrameSelected,
            )
            FrameTab.BACKGROUND -> {
                // The sticker's current texturePath is passed down so the image list can mark
                // which entry is applied now.
                val currentSelectedUri = sticker?.getSvgFrameBackground()?.texturePath
                FrameBackgroundTab(
                    modifier = Modifier.fillMaxWidth(),
                    onBackgroundSelected = onFrameBackgroundSelected,
                    selectMedia = { call -> media.selectResource(mode = SelectGalleryMediaMode.IMAGE) {
                        // Only gallery results of type IMAGE are forwarded. Any other gallery
                        // result never invokes call, so the picker closes without changing the
                        // background.
                        if (it is MediaResource.GalleryResource && it.type == GalleryResourceType.IMAGE) {
                            call(it.uri)
                        } else if (it is MediaResource.WebResource) {
                            // A web resource carries a string URL, which is parsed into a Uri so
                            // both sources reach the caller in the same shape.
                            call(Uri.parse(it.url))
                        }
                    }
                    },
                    currentSelectedUri = currentSelectedUri
                )
            }
            FrameTab.COLOR -> {
                Spacer(Modifier.height(4.dp))
                FrameColorTab(
                    modifier = Modifier.fillMaxWidth(),
                    onColorSelected = onFrameBackgroundSelected,
                    colorState = colorState
                )
            }
        }
    }
}

@Composable
private fun FrameBackgroundTab(
    modifier: Modifier = Modifier,
    onBackgroundSelected: (SelectedBackGround) -> Unit = {},
    selectMedia: ((Uri) -> Unit) -> Unit = {},
    currentSelectedUri: String? = null,
) {
    // The string that MaskControl hands to onColorSelected is parsed as a Uri and sent as a
    // BackgroundImageUri. Picks from the device go through onGalleryResourceSelect, which is the
    // selectMedia wrapper above.
    MaskControl(
        modifier = modifier,
        dontFilter = true,
        currentMaskUri = currentSelectedUri ?: "",
        onMaskSelected = {
            onBackgroundSelected(BackgroundImageUri(Uri.parse(it)))
        },
        selectMedia = selectMedia
    )
}

@Composable
private fun FrameColorTab(
    modifier: Modifier = Modifier,
    onColorSelected: (SelectedBackGround) -> Unit = {},
    colorState: ColorState
) {
    // Keyed on colorState and its color. Its first run for each state (the tab opening or another
    // sticker) is skipped, and it sends whenever the list sets a new color. A change of opacity
    // does not restart it, which is why the slider sends its own update below.
    val isFirstRun = remember(colorState) { mutableStateOf(true) }
    LaunchedEffect(colorState, colorState.color) {
        if (isFirstRun.value) {
            isFirstRun.value = false
            return@LaunchedEffect
        }
        onColorSelected(
            BackgroundColor(
                GradientColor(colorWithAlpha(
                    colorState
                ), toColorWithAlpha(colorState.color, colorState.opacity))
            )
        )
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // Gradients are turned off and the list starts collapsed. Picking a swatch writes into
        // colorState, and that write triggers the LaunchedEffect above.
        ColorListContainer(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp),
            colorState = colorState,
            disableGradient = true,
            colors = GradientColor.colors,
        )
        Spacer(Modifier.height(8.dp))
        // The slider covers 0 to 1 in steps of 0.01. Each change is written into the shared
        // colorState before the value is sent, so the next color pick keeps the new opacity.
        GoodSlider(
            modifier = Modifier.fillMaxWidth(),
            minValue = 0f,
            maxValue = 1f,
            step = 0.01f,
            defaultValue = colorState.opacity,
            onValueChanged = { colorState.opacity = it
                onColorSelected(
                    BackgroundColor(
                        GradientColor(colorWithAlpha(
                            colorState
                        ), toColorWithAlpha(colorState.color, colorState.opacity))
                    )
                )
            }
        )
        Spacer(Modifier.height(2.dp))
        // The percentage is truncated, not rounded: an opacity of 0.456 times 100 is 45.6, which
        // shows as 45%.
        Text(
            "${stringResource(R.string.opacity)}: ${(colorState.opacity * 100).toInt()}%",
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.bodyMedium
        )
    }
}
