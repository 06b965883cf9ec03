/*
 * The watermark templates the editor's watermark sheet offers: an icon of a network or contact
 * kind that goes before the user's label (handle, site, mail). WatermarkList shows them as a grid
 * of icon + title tiles and reports the chosen type; iconRes gives the icon the watermark
 * template draws.
 */
package com.garlero.watermark

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

enum class WatermarkType(val title: String) {
    INSTAGRAM("Instagram"), TIKTOK("TikTok"), YOUTUBE("YouTube"), FACEBOOK("Facebook"), TWITTER("X"),
    TELEGRAM("Telegram"), WEB("Website"), EMAIL("E-mail"), PHONE("Phone"), COPYRIGHT("Copyright"),
}

@DrawableRes
fun WatermarkType.iconRes(): Int = when (this) {
    WatermarkType.INSTAGRAM -> R.drawable.ic_wm_instagram
    WatermarkType.TIKTOK -> R.drawable.ic_wm_tiktok
    WatermarkType.YOUTUBE -> R.drawable.ic_wm_youtube
    WatermarkType.FACEBOOK -> R.drawable.ic_wm_facebook
    WatermarkType.TWITTER -> R.drawable.ic_wm_twitter
    WatermarkType.TELEGRAM -> R.drawable.ic_wm_telegram
    WatermarkType.WEB -> R.drawable.ic_wm_web
    WatermarkType.EMAIL -> R.drawable.ic_wm_email
    WatermarkType.PHONE -> R.drawable.ic_wm_phone
    WatermarkType.COPYRIGHT -> R.drawable.ic_wm_copyright
}

/** The same as [WatermarkType.iconRes], in the call form some sheets use. */
@DrawableRes
@JvmName("iconResOf")
fun iconRes(type: WatermarkType): Int = type.iconRes()

/** The sheets pass the choice as onSelectTitle, onSelected or a trailing lambda: each serves. */
@Composable
fun WatermarkList(
    modifier: Modifier = Modifier,
    onSelectTitle: (WatermarkType) -> Unit = {},
    onSelected: (WatermarkType) -> Unit = onSelectTitle,
) {
    LazyVerticalGrid(
        GridCells.Adaptive(88.dp), modifier, contentPadding = PaddingValues(16.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        items(WatermarkType.entries) { type ->
            Column(Modifier.clickable { onSelected(type) }.padding(4.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                Image(painterResource(type.iconRes()), type.title, Modifier.size(40.dp))
                Text(type.title, style = MaterialTheme.typography.caption)
            }
        }
    }
}
