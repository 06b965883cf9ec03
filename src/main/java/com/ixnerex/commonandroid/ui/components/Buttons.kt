package com.ixnerex.commonandroid.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonColors
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.launch

/**
 * A round icon button (apply, close). The icon is named icon, iconRes or resId, its tint tint,
 * iconColor or color.
 */
@Composable
fun TopCircleButton(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int = 0,
    @DrawableRes iconRes: Int = icon,
    @DrawableRes resId: Int = iconRes,
    colors: ButtonColors = ButtonDefaults.buttonColors(),
    tint: Color = Color.White,
    iconColor: Color = tint,
    color: Color = iconColor,
    enabled: Boolean = true,
    onClick: () -> Unit = {},
) {
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = CircleShape,
        colors = colors,
        contentPadding = PaddingValues(4.dp),
        elevation = null,
    ) {
        Icon(painterResource(resId), contentDescription = null, tint = color)
    }
}

/** A small round button laid over a template card (favourite, menu, download). */
@Composable
fun TemplateItemButton(modifier: Modifier = Modifier, @DrawableRes icon: Int, onClick: () -> Unit) {
    Icon(
        painterResource(icon),
        contentDescription = null,
        tint = Color.White,
        modifier = modifier
            .size(28.dp)
            .clip(CircleShape)
            .background(Color.Black.copy(alpha = 0.4f))
            .clickable(onClick = onClick)
            .padding(4.dp),
    )
}

/** A drop-down menu item with an image (content) before its text; text is also named title. */
@Composable
fun CommonDropdownImageMenuItem(
    title: String = "",
    text: String = title,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    DropdownMenuItem(onClick = onClick) {
        content()
        Spacer(Modifier.width(12.dp))
        Text(text)
    }
}

/** Sort orders of a content list. */
enum class SortOrder { POPULAR, NEW }

/** A floating button at the bottom end of the box that switches the sort order and scrolls up. */
@Composable
fun SortingButton(scope: BoxScope, order: SortOrder, onChange: (SortOrder) -> Unit, gridState: LazyGridState) {
    val coroutineScope = rememberCoroutineScope()
    with(scope) {
        FloatingActionButton(
            onClick = {
                onChange(if (order == SortOrder.POPULAR) SortOrder.NEW else SortOrder.POPULAR)
                coroutineScope.launch { gridState.scrollToItem(0) }
            },
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp),
        ) {
            Text(if (order == SortOrder.POPULAR) "Top" else "New")
        }
    }
}
