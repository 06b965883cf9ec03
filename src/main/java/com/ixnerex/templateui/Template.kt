/*
 * Draws one template card in Compose. TemplateItem builds a rounded, clickable surface Box and
 * fills it with one of three bodies chosen by data.type: a sticker (background plus a centre
 * image, optionally tinted), a font preview image, or a custom font's title drawn in a font loaded
 * from a file. On top of the body it adds, in this order, a download button, a favourite toggle
 * and a loading overlay, so each later child paints over the earlier ones. The helpers are
 * BoxScope extensions so they can align themselves to corners of that shared Box. All user actions
 * are passed back through callbacks; the only local state is the loaded font file and the
 * custom-font menu flag.
 */
package com.ixnerex.templateui

import android.graphics.Typeface
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.BottomEnd
import androidx.compose.ui.Alignment.Companion.BottomStart
import androidx.compose.ui.Alignment.Companion.Center
import androidx.compose.ui.Alignment.Companion.TopEnd
import androidx.compose.ui.Alignment.Companion.TopStart
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.rememberAsyncImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import coil.size.Size
import com.ixnerex.commonandroid.ui.components.TemplateItemButton
import com.ixnerex.fontly.core.entity.CacheStatus
import java.io.File

/**
 * The two Boolean flags only decide whether the download and favourite buttons are drawn, and
 * getFontFile and onRemoveClick are used only by the CUSTOMFONT branch. The item does not change
 * data itself: taps go to onClick, onDownloadCLick gets the template id, and changeStarredState
 * gets the whole data object.
 */
@Composable
fun TemplateItem(
    modifier: Modifier = Modifier,
    centerImageModifier: Modifier = Modifier,
    centerImgSize: Size? = null,
    centerImgContentScale: ContentScale = ContentScale.None,
    bgImageModifier: Modifier = Modifier,
    bgContentScale: ContentScale = ContentScale.None,
    data: TemplateItemUIData,
    onClick: () -> Unit,
    onRemoveClick: () -> Unit = {},
    changeStarredState: (TemplateItemUIData) -> Unit,
    downloadSupported: Boolean = true,
    isFavouriteSupported: Boolean = true,
    getFontFile: suspend (Int) -> File? = { null },
    isLoading: Boolean = false,
    onDownloadCLick: (Int) -> Unit = {},
) {
    // clip comes before clickable and background, so the ripple and the surface colour both stay
    // inside the 20dp rounded corners.
    Box(
        modifier
            .fillMaxSize()
            .clip(RoundedCornerShape(20.dp))
            .clickable(onClick = onClick)
            .background(MaterialTheme.colors.surface),
        contentAlignment = TopStart,
    ) {
        // Each branch draws straight into this Box, so the badges and overlay that follow are
        // layered above whichever body was chosen.
        when (data.type) {
            TemplateItemType.STICKER -> {
                StickersTemplate(
                    data,
                    centerImageModifier,
                    centerImgSize,
                    centerImgContentScale,
                    bgImageModifier,
                    bgContentScale,
                )
            }

            TemplateItemType.FONT -> FontTemplate(
                centerImageModifier,
                centerImgSize,
                centerImgContentScale,
                data,
            )

            TemplateItemType.CUSTOMFONT -> CustomFontTemplate(data, onRemoveClick, getFontFile)
        }
        // TemplateStatusIcon draws a button only when offlineStatus is CacheStatus.None, so this
        // slot stays empty for downloaded or downloading items.
        if (downloadSupported) TemplateStatusIcon(
            data = data,
            onClick = onDownloadCLick,
        )
        // Placed at TopEnd, opposite the download button at TopStart. The icon comes from
        // data.starred, and the new starred value is left to the caller.
        if (isFavouriteSupported) {
            TemplateItemButton(
                Modifier
                    .padding(8.dp)
                    .align(TopEnd),
                if (data.starred) R.drawable.ic_template_fav_active else R.drawable.ic_template_fav_inactive,
                onClick = {
                    changeStarredState(data)
                },
            )
        }
        // Drawn last and filling the whole Box, this 90%-opaque primary layer hides everything
        // beneath it while isLoading is true. It has no click handler of its own.
        if (isLoading) {
            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        MaterialTheme.colors.primary
                            .copy(alpha = 0.9f)
                    ),
                verticalAlignment = Alignment.CenterVertically,
                horizontalArrangement = Arrangement.Center,
            ) {
                CircularProgressIndicator(
                    modifier = Modifier
                        .size(32.dp),
                    color = MaterialTheme.colors.onPrimary,
                )
                Spacer(Modifier.width(10.dp))
                val offlineStatus = data.offlineStatus
                // The percentage appears only during a download with non-zero progress, e.g.
                // progress 45 shows "45%". At 0 only the spinner shows, and the 10dp spacer still
                // sits beside it.
                if (offlineStatus is CacheStatus.Downloading && offlineStatus.progress != 0)
                Text(
                    text = "${offlineStatus.progress}%",
                    color = MaterialTheme.colors.onPrimary,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
            }
        }
    }
}

/**
 * Draws the background first and then the centre image over it, so the centre image covers the
 * background wherever they overlap. The title is added last.
 */
@Composable
private fun BoxScope.StickersTemplate(
    data: TemplateItemUIData,
    centerImageModifier: Modifier = Modifier,
    centerImgSize: Size? = null,
    centerImgContentScale: ContentScale = ContentScale.None,
    bgImageModifier: Modifier = Modifier,
    bgContentScale: ContentScale = ContentScale.None,
) {
    val context = LocalContext.current
    // No size is set on this request, unlike TemplateCenterImage.
    val request = ImageRequest.Builder(context)
        .data(data.bgUrl)
        .crossfade(true)
        .build()
    Image(
        rememberAsyncImagePainter(request),
        contentDescription = "template background",
        modifier = bgImageModifier
            .fillMaxWidth()
            .background(MaterialTheme.colors.surface),
        alignment = Center,
        contentScale = bgContentScale,
    )

    val centerImgUrl =
        data.centerImgUrl

    // If isNoColor() is true, the image keeps its own colours through TemplateCenterImage.
    // Otherwise it is drawn as an Icon tinted with centerImgTintColor.color. That tinted path
    // ignores centerImageModifier, centerImgSize and centerImgContentScale and always draws a
    // full-width square.
    if (data.centerImgTintColor.isNoColor()) TemplateCenterImage(
        centerImgUrl,
        centerImageModifier,
        centerImgSize,
        centerImgContentScale,
    )
    else {
        val modifier = Modifier
            .fillMaxWidth()
            .aspectRatio(1f)
        Icon(
            painter = rememberAsyncImagePainter(
                ImageRequest.Builder(context)
                    .data(centerImgUrl)
                    .crossfade(true)
                    .build()
            ),
            contentDescription = "template image",
            modifier = modifier,
            tint = Color(data.centerImgTintColor.color),
        )
    }
    TemplateTitle(data.title)
}

@Composable
private fun BoxScope.FontTemplate(
    centerImageModifier: Modifier = Modifier,
    centerImgSize: Size? = null,
    centerImgContentScale: ContentScale = ContentScale.None,
    data: TemplateItemUIData,
) {
    TemplateCenterImage(
        data.centerImgUrl,
        centerImageModifier,
        centerImgSize,
        centerImgContentScale,
    )
    // Only this body passes isNew, so the "new" icon never appears on sticker titles.
    TemplateTitle(data.title, data.isNew)
}

/**
 * Shared bottom-left caption for sticker and font cards.
 */
@Composable
private fun BoxScope.TemplateTitle(title: String, isNew: Boolean = false) {
    Row(
        Modifier.align(BottomStart),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        val style = MaterialTheme.typography.body1.copy(fontWeight = FontWeight.Bold)
        // The outer 8dp padding sets the label away from the card edge. The 60%-alpha pill
        // background with its own inner padding keeps the text readable over images.
        Text(
            title,
            Modifier
                .padding(8.dp)
                .background(
                    MaterialTheme.colors.surface.copy(alpha = 0.6f),
                    shape = RoundedCornerShape(16.dp),
                )
                .padding(horizontal = 8.dp, vertical = 2.dp),
            style = style,
        )
        if (isNew) {
            // The weighted spacer takes the Row's leftover width, which pushes the icon to the far
            // end with a 10dp margin.
            Spacer(modifier = Modifier.weight(1F))
            Icon(
                painter = painterResource(id = com.garlero.resources.R.drawable.ic_sort_new),
                contentDescription = "sorting type icon",
                modifier = Modifier
                    .padding(end = 10.dp)
                    .size(20.dp),
            )
        }
    }
}

/**
 * Loads centerImageUrl with Coil and centres it in the enclosing Box.
 */
@Composable
fun BoxScope.TemplateCenterImage(
    centerImageUrl: String?,
    centerImageModifier: Modifier = Modifier,
    centerImgSize: Size? = null,
    centerImgContentScale: ContentScale = ContentScale.None,
) {
    val context = LocalContext.current
    val request = ImageRequest.Builder(context)
        .data(centerImageUrl)
        .crossfade(true)
    // Without an explicit size, Coil is left to pick the target size itself. With one, the decoded
    // image is fitted into that size because of Scale.FIT below.
    if (centerImgSize != null) request.size(centerImgSize)
    val requestFinal = request.scale(Scale.FIT).build()
    Image(
        rememberAsyncImagePainter(requestFinal),
        contentDescription = "template image",
        modifier = centerImageModifier
            .align(Center),
        alignment = Center,
        contentScale = centerImgContentScale,
    )
}

@Composable
private fun BoxScope.CustomFontTemplate(
    data: TemplateItemUIData,
    onRemoveClick: () -> Unit = {},
    getFontFile: suspend (Int) -> File? = { null },
) {
    // The coroutine starts when this composable enters composition and again whenever data.id
    // changes. Until it first returns, and whenever it returns null, fontFile is null and the title
    // uses the default font.
    val fontFile by produceState<File?>(null, data.id) {
        value = getFontFile.invoke(data.id)
    }

    var textStyle = TextStyle(fontSize = 32.sp, fontWeight = FontWeight.Normal)
    fontFile?.let {
        // A Typeface is built from the file each time this body recomposes while fontFile is
        // non-null.
        val tf = Typeface.createFromFile(it)
        textStyle = textStyle.copy(fontFamily = FontFamily(tf))
    }

    // The title is centred and wraps to at most two lines at 32sp.
    Text(
        text = data.title,
        modifier = Modifier
            .padding(horizontal = 8.dp)
            .align(Center),
        textAlign = TextAlign.Center,
        maxLines = 2,
        style = textStyle,
    )

    // Local to this card and kept across recompositions. The three-dots button opens the menu, and
    // a dismiss or an item tap closes it.
    var showMenu by remember { mutableStateOf(false) }
    Box(modifier = Modifier.align(BottomEnd)) {
        TemplateItemButton(
            Modifier
                .padding(8.dp)
                .align(BottomEnd),
            R.drawable.ic_threedots,
        ) {
            showMenu = true
        }
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = { showMenu = false },
            modifier = Modifier.align(BottomEnd),
        ) menu@{
            // The menu is closed before onRemoveClick runs, so it doesn't stay expanded if the
            // item is removed from the list.
            DropdownMenuItem(onClick = {
                showMenu = false
                onRemoveClick()
            }) {

            }
        }
    }
}

/**
 * Only the CacheStatus.None case draws anything: a download button at the given alignment,
 * TopStart by default. Download progress is shown by TemplateItem's loading overlay instead.
 */
@Composable
private fun BoxScope.TemplateStatusIcon(
    data: TemplateItemUIData,
    alignment: Alignment = TopStart,
    onClick: (templateId: Int) -> Unit
) {
    when (data.offlineStatus) {
        is CacheStatus.AvailableOffline -> {}
        is CacheStatus.Downloading -> {}

        is CacheStatus.None -> {
            TemplateItemButton(
                modifier = Modifier
                    .padding(8.dp)
                    .align(alignment),
                icon = R.drawable.ic_template_font_download
            ) {
                // Only the template id is passed up, and the download itself is left to the
                // caller.
                onClick(data.id)
            }
        }
    }
}
