/*
 * Shows a dropdown of the scene's stage elements as layers, and each row has a localized category
 * label and a thumbnail drawn from the element itself. Clicking a row passes that element to the
 * caller and then closes the menu. Each thumbnail is drawn once per cache pass: the element's
 * bounds are fitted into the thumbnail, the element's own transform is cancelled, and the
 * element's draw call renders onto the native canvas. Labels and icons come from type checks in a
 * fixed priority order, and any unmatched type gets a generic fallback.
 */
package com.garlero.elementsedit.layers

import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.graphics.drawscope.drawIntoCanvas
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.core.graphics.withSave
import com.garlero.engine.geometry.centerCropIn
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.composition.templates.AppTemplateElement
import com.garlero.engine.scene.composition.templates.FbTemplateElement
import com.garlero.engine.scene.composition.templates.GoogleMapsTemplateElement
import com.garlero.engine.scene.composition.templates.InstaTemplateElement
import com.garlero.engine.scene.composition.templates.MusicTemplateElement
import com.garlero.engine.scene.composition.templates.NetflixemplateElement
import com.garlero.engine.scene.composition.templates.NewMusicTemplateElement
import com.garlero.engine.scene.composition.templates.PinterestTemplateElement
import com.garlero.engine.scene.composition.templates.TwitterTemplateElement
import com.garlero.engine.scene.composition.templates.YoutubeTemplateElement
import com.garlero.engine.scene.shape.ShapeStageElement
import com.garlero.engine.scene.sticker.GifSticker
import com.garlero.engine.scene.sticker.GifStickerMovie
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.ixnerex.commonandroid.ui.components.CommonDropdownImageMenuItem
import com.ixnerex.localize.R

/**
 * Holds a Java class object, not an instance, so any check against it must compare classes rather
 * than use an is test.
 */
private  val ignoreIconsList = listOf(GoogleMapsTemplateElement::class.java)

@Composable
fun LayersDropDown(
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onDismiss: () -> Unit = {},
    layerList: List<StageElement>,
    onLayerClick: (StageElement) -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        modifier = modifier,
        shape = MaterialTheme.shapes.medium,
    ) {
        // The rows follow the order of layerList, and a divider goes only between rows, never
        // above the first.
        layerList.forEachIndexed { i, item ->
            if (i != 0) HorizontalDivider(color = MaterialTheme.colorScheme.background)
            // The click handler calls onLayerClick before onDismiss, so the caller receives the
            // element while the menu is still open.
            CommonDropdownImageMenuItem(text = stringResource(id = item.labelResId()), onClick = {
                onLayerClick.invoke(item)
                onDismiss.invoke()
            }) {
                StageElementThumbNail(Modifier.size(32.dp), item)
            }
        }

    }
}

@Composable
fun StageElementThumbNail(modifier: Modifier = Modifier, stageElement: StageElement) {
    // The setup work in drawWithCache runs again only when the size changes or state read inside
    // it changes, so bounds and matrices are captured at that point and reused by each draw.
    Spacer(modifier = modifier.drawWithCache {
        val dstRect = RectF(0f, 0f, size.width, size.height)
        val src = RectF()
        stageElement.getBounds(src)
        // Plain StageElements draw at time 0, while BasicStageElements draw at the first time of
        // their range, so an animated element shows its opening frame.
        var playTime = 0L
        if (stageElement is BasicStageElement) {
            playTime = stageElement.timeRange.first
        }
        val invertM = Matrix()
        val matrix = Matrix()
        // Fit the element bounds into the thumbnail, then undo the element's own transform
        centerCropIn(src, dstRect, matrix)
        // The inverse is concatenated after the fit matrix, so drawn points pass through the
        // inverse first and then the fit.
        stageElement.transformationMatrix.invert(invertM)
        onDrawBehind {
            drawIntoCanvas {
                // The save count is taken before any concat, so restoreToCount in the finally
                // block resets the canvas even if the element's draw throws.
                val count = it.nativeCanvas.save()
                it.nativeCanvas.concat(matrix)
                try {
                    it.nativeCanvas.withSave {
                        it.nativeCanvas.concat(invertM)
                        stageElement.draw(it.nativeCanvas, playTime)
                    }
                } finally {
                    it.nativeCanvas.restoreToCount(count)
                }
            }
        }
    })
}

@Composable
fun StageElement.labelResId(): Int {
    // The first matching check wins, so the order of the checks matters for types that could match
    // more than one branch. Any type not listed gets the generic stage_elements label.
    return if (this is StageLabel) R.string.btn_add_text
    else if (this is StageSticker) R.string.stickers
    else if (this is GifSticker || this is GifStickerMovie) R.string.btn_add_gifs
    else if (this is ShapeStageElement) com.garlero.elementsedit.R.string.stage_shapes
    else if (this is FbTemplateElement || this is TwitterTemplateElement ||
        this is MusicTemplateElement || this is NewMusicTemplateElement ||
        this is InstaTemplateElement || this is NetflixemplateElement ||
        this is YoutubeTemplateElement || this is PinterestTemplateElement ||
        this is AppTemplateElement || this is GoogleMapsTemplateElement
    ) R.string.main_screen_drop_down_link
    else com.garlero.elementsedit.R.string.stage_elements
}

@Composable
private fun defIconResId(element: StageElement): Int {
    // Maps each type to a drawable in the same style as labelResId. Shapes, GIF movies and any
    // other unlisted types get the stickers icon.
    return if (element is StageLabel) com.garlero.elementsedit.R.drawable.ic_text
    else if (element is StageSticker) com.garlero.elementsedit.R.drawable.ic_stickers
    else if (element is GifSticker) com.garlero.elementsedit.R.drawable.ic_tab_giphy
    else if (element is FbTemplateElement || element is TwitterTemplateElement ||
        element is MusicTemplateElement || element is NewMusicTemplateElement ||
        element is InstaTemplateElement || element is NetflixemplateElement ||
        element is YoutubeTemplateElement || element is PinterestTemplateElement ||
        element is AppTemplateElement || element is GoogleMapsTemplateElement
    ) com.garlero.elementsedit.R.drawable.ic_link
    else com.garlero.elementsedit.R.drawable.ic_stickers
}
