/*
 * Builds the toolbar buttons as Compose composables: an icon with a short caption under it, drawn
 * in several size and color variants. Selection is shown by tinting the icon or filling the
 * background with the theme's primary color. Most variants fit the caption to its width the same
 * way. The text is first laid out at 11sp but not drawn, and each layout that overflows the width
 * shrinks the size by ten percent and lays it out again. It is drawn only once it fits.
 * BoomerangToolButton instead animates its shape, padding and icon size between
 * ToolButtonMode.NORMAL and every other mode.
 */
package com.garlero.elementsedit.components

import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material3.MaterialTheme as Material3Theme
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.elementsedit.R
import com.garlero.elementsedit.ToolButtonMode

@Composable
fun ToolButton(
    modifier: Modifier = Modifier,
    title: String = "Add",
    iconResId: Int = R.drawable.ic_toolbar_add,
    selected: Boolean = false,
    enabled: Boolean = true,
    onClick: () -> Unit = {}
) {
    // A disabled button keeps the inherited content color but at half alpha, since the first
    // argument of copy is alpha. Providing it below lets the icon and caption inherit the dimmed
    // color.
    val contentColor = if (enabled) LocalContentColor.current else LocalContentColor.current.copy(0.5f)
    CompositionLocalProvider(
        LocalContentColor provides contentColor,
    ) {
        // Both are remembered so the same interaction source and ripple are kept across
        // recompositions. The ripple is unbounded and tinted at 15% alpha of the content color, so
        // it spreads past the 48dp column.
        val interactionSource = remember { MutableInteractionSource() }
        val indication = remember {
            ripple(bounded = false, color = contentColor.copy(alpha = 0.15f))
        }

        // The column is always 48dp wide. clickable comes before padding, so the touch target
        // includes the 8dp/4dp inner padding. The caption therefore has about 40dp to fit in. With
        // enabled false, clickable ignores taps.
        Column(
            modifier = modifier
                .width(48.dp)
                .clickable(
                    interactionSource = interactionSource,
                    indication = indication,
                    enabled = enabled,
                    role = Role.Button,
                    onClick = onClick
                )
                .padding(vertical = 8.dp, horizontal = 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                painterResource(iconResId),
                contentDescription = title,
                modifier = Modifier.size(24.dp),
                tint = if (selected) MaterialTheme.colors.primary else contentColor
            )
            // textSize starts at 11sp and textVisible at false. Both live in this composition, so
            // they survive the recompositions the shrink loop causes.
            Spacer(modifier = Modifier.height(8.dp))
            var textSize by remember(title) { mutableStateOf(11.sp) }
            var textVisible by remember(title) { mutableStateOf(false) }
            // With softWrap off and maxLines 1, a title wider than the column reports
            // didOverflowWidth instead of wrapping. Each shrink writes state, which recomposes and
            // lays the text out again, so onTextLayout runs again. The drawWithContent guard keeps
            // the text undrawn until it fits, so the larger trial sizes never show on screen. An
            // empty title fits on the first pass.
            Text(
                text = title,
                modifier = Modifier.drawWithContent { if (textVisible) drawContent() },
                color = if (selected) MaterialTheme.colors.primary else contentColor,
                fontSize = textSize,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                softWrap = false,
                maxLines = 1,
                onTextLayout = {
                    if (it.didOverflowWidth) {
                        // Sizes go down geometrically: 11sp, then 9.9sp, then 8.91sp, and so on,
                        // until the text fits.
                        textSize *= .9f
                    } else {
                        // Once a layout fits, the text is drawn at the current size, and the size
                        // is not changed again.
                        textVisible = true
                    }
                }
            )
        }
    }
}

@Composable
fun IconButton(
    modifier: Modifier = Modifier,
    iconResId: Int = R.drawable.ic_toolbar_add,
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The whole box is the touch target, and the 4dp padding sits around the icon inside it. An
    // unselected icon is always tinted white, whatever the theme.
    Box(modifier.clickable(onClick = onClick)) {
        Box(Modifier.padding(4.dp)) {
            Icon(
                painter = painterResource(iconResId),
                contentDescription = "",
                tint = if (selected) MaterialTheme.colors.primary else Color.White,
            )
        }
        // When selected, a badge image is overlaid at the top-end corner of the box, on top of the
        // padded icon.
        if (selected)
            Image(
                painter = painterResource(R.drawable.ic_selected_item),
                contentDescription = "",
                modifier = Modifier.align(Alignment.TopEnd)
            )
    }
}

@Composable
fun SidlyToolButton(
    modifier: Modifier = Modifier,
    title: String = "Add",
    iconResId: Int = 0,
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    // The caller's modifier goes on this 48dp column only.
    Column(
        modifier.width(48.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // A 40dp tile with 12dp rounded corners, clipped before the background so the fill follows
        // the corners. The fill is primary when selected and secondaryVariant otherwise. The click
        // area is the whole tile, with 8dp padding inside it.
        Box(
            Modifier
                .size(40.dp)
                .clip(RoundedCornerShape(12.dp))
                .background(
                    if (selected) MaterialTheme.colors.primary
                    else MaterialTheme.colors.secondaryVariant
                )
                .clickable(onClick = onClick)
                .padding(8.dp)
        ) {
            // An iconResId of 0 means no icon. In that case the title is shown as bold text inside
            // the tile instead. If both are missing, the tile is left empty.
            if (iconResId != 0) {
                Icon(
                    painterResource(iconResId),
                    contentDescription = title,
                    modifier = Modifier
                        .align(Alignment.Center)
                        .fillMaxSize(1f),
                    tint = LocalContentColor.current
                )
            }else if (title.isNotEmpty()) {
                Text(
                    text = title,
                    modifier = Modifier
                        .align(Alignment.Center),
                    color = LocalContentColor.current,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold,
                    textAlign = TextAlign.Center,
                    softWrap = false,
                    maxLines = 1
                )
            }
        }
        // The caption under the tile appears only when there is both an icon and a title, so a
        // title already shown in the tile is not repeated.
        if (title.isNotEmpty() && iconResId != 0) {
            Spacer(modifier = Modifier.height(2.dp))
            var textSize by remember(title) { mutableStateOf(11.sp) }
            var textVisible by remember(title) { mutableStateOf(false) }
            // This uses the same shrink-until-it-fits loop as ToolButton, with the 48dp column as
            // the width limit.
            Text(
                text = title,
                modifier = Modifier.drawWithContent { if (textVisible) drawContent() },
                fontSize = textSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                softWrap = false,
                maxLines = 1,
                onTextLayout = {
                    if (it.didOverflowWidth) {
                        textSize *= .9f
                    } else {
                        textVisible = true
                    }
                }
            )
        }
    }
}

@Composable
fun ReelyToolButton(
    modifier: Modifier = Modifier,
    title: String = "Add",
    iconResId: Int = 0,
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    // This is narrower than SidlyToolButton: the column and its 44dp square tile are the same
    // width, so the caption has the full 44dp to fit in.
    Column(
        modifier = modifier.width(44.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The unselected fill is the surface color. The 8dp padding is inside the clickable,
        // clipped 6dp-corner tile.
        Box(
            Modifier
                .size(44.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(
                    if (selected) MaterialTheme.colors.primary
                    else MaterialTheme.colors.surface
                )
                .clickable(onClick = onClick)
                .padding(8.dp)
        ) {
            // There is no zero check here, so iconResId must name a real drawable. When selected,
            // the icon switches to onPrimary so it stays visible on the primary fill.
            Icon(
                painterResource(iconResId),
                contentDescription = title,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp),
                tint = if (selected) MaterialTheme.colors.onPrimary else LocalContentColor.current
            )
        }
        // An empty title drops both the spacer and the caption, leaving only the tile.
        if (title.isNotEmpty()) {
            Spacer(modifier = Modifier.height(2.dp))
            var textSize by remember(title) { mutableStateOf(11.sp) }
            var textVisible by remember(title) { mutableStateOf(false) }
            // The caption shrinks by 0.9 on each overflowing layout and is drawn only once it fits
            // within 44dp.
            Text(
                text = title,
                modifier = Modifier.drawWithContent { if (textVisible) drawContent() },
                fontSize = textSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                softWrap = false,
                maxLines = 1,
                onTextLayout = {
                    if (it.didOverflowWidth) {
                        textSize *= .9f
                    } else {
                        textVisible = true
                    }
                }
            )
        }
    }
}

@Composable
fun TomarkToolButton(
    modifier: Modifier = Modifier,
    title: String = "Add",
    iconResId: Int = 0,
    selected: Boolean = false,
    onClick: () -> Unit = {}
) {
    Column(
        modifier = modifier.width(44.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // This tile is taller than it is wide, 44 by 64dp, with the 24dp icon centered. Selection
        // changes only the background, because the icon tint is always the inherited content
        // color.
        Box(
            Modifier
                .size(width = 44.dp, height = 64.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(
                    if (selected) MaterialTheme.colors.primary
                    else MaterialTheme.colors.surface
                )
                .clickable(onClick = onClick)
                .padding(8.dp)
        ) {
            Icon(
                painterResource(iconResId),
                contentDescription = title,
                modifier = Modifier
                    .align(Alignment.Center)
                    .size(24.dp),
                tint = LocalContentColor.current
            )
        }
        if (title.isNotEmpty()) {
            Spacer(modifier = Modifier.height(2.dp))
            var textSize by remember(title) { mutableStateOf(11.sp) }
            var textVisible by remember(title) { mutableStateOf(false) }
            // This uses the same hidden-until-fitting caption loop, capped at 11sp and shrinking
            // ten percent per overflow.
            Text(
                text = title,
                modifier = Modifier.drawWithContent { if (textVisible) drawContent() },
                fontSize = textSize,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center,
                softWrap = false,
                maxLines = 1,
                onTextLayout = {
                    if (it.didOverflowWidth) {
                        textSize *= .9f
                    } else {
                        textVisible = true
                    }
                }
            )
        }
    }
}

@Composable
fun BoomerangToolButton(
    modifier: Modifier = Modifier,
    label: String = "Add",
    iconRes: Int = 0,
    selected: Boolean = false,
    mode: ToolButtonMode? = ToolButtonMode.NORMAL,
    onClick: () -> Unit = {}
) {
    Column(
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Each target depends on mode, and animateDpAsState animates to the new value whenever
        // mode changes. A null mode falls into the else branch, just like any other non-NORMAL
        // mode.
        val roundRadius by animateDpAsState(
            targetValue = when (mode) {
                ToolButtonMode.NORMAL -> 6.dp
                else -> 22.dp
        }, label = "roundRadius")
        // NORMAL gives a 24dp icon with 8dp horizontal and 16dp vertical padding, for a 40 by 56dp
        // tile with 6dp corners. Other modes give a 22dp icon with 11dp padding on every side, for
        // a 44 by 44dp tile. Its 22dp radius makes that tile a circle.
        val verticalPadding by animateDpAsState(
            targetValue = when (mode) {
                ToolButtonMode.NORMAL -> 16.dp
                else -> 11.dp
        }, label = "verticalPadding")
        val horizontalPadding by animateDpAsState(
            targetValue = when (mode) {
                ToolButtonMode.NORMAL -> 8.dp
                else -> 11.dp
        }, label = "horizontalPadding")
        val iconSize by animateDpAsState(
            targetValue = when (mode) {
                ToolButtonMode.NORMAL -> 24.dp
                else -> 22.dp
        }, label = "iconSize")
            // The 4dp horizontal padding comes before clip, so it acts as an outer margin. The
            // clip, background and 1dp surfaceVariant border all use the same animated shape, so
            // they stay aligned while the radius animates.
            Box(
                modifier
                    .padding(horizontal = 4.dp)
                    .clip(RoundedCornerShape(roundRadius))
                    .background(
                        Material3Theme.colorScheme.surface,
                        RoundedCornerShape(roundRadius)
                    )
                    .border(
                        1.dp,
                        Material3Theme.colorScheme.surfaceVariant,
                        RoundedCornerShape(roundRadius)
                    )
                    .clickable(onClick = onClick)
                    .padding(horizontal = horizontalPadding, vertical = verticalPadding)
            ) {
                // The icon has a null content description. In NORMAL mode the label below carries
                // the text.
                Icon(
                    painterResource(iconRes),
                    contentDescription = null,
                    modifier = Modifier
                        .size(iconSize),
                    tint = if (selected) Material3Theme.colorScheme.primary else Material3Theme.colorScheme.onSurface
                )
            }
            // The label is only composed in NORMAL mode, so in other modes the button is just the
            // tile. The label has no width limit or shrinking.
            if (mode == ToolButtonMode.NORMAL) {
                Spacer(modifier = Modifier.height(4.dp))
                Text(
                    text = label,
                    color = Material3Theme.colorScheme.onSurface,
                    fontSize = 10.sp,
                    textAlign = TextAlign.Center
                )
            }
        }
    }

/**
 * This shows the IconButton badge selected and unselected, a TomarkToolButton, and ReelyToolButton
 * in both selection states, side by side on a Surface.
 */
@Preview
@Composable
fun ToolButtonPreview() {
    Surface {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.SpaceBetween,
            modifier = Modifier
                .padding(horizontal = 8.dp, vertical = 12.dp)
        ) {
            IconButton(selected = true, iconResId = R.drawable.ic_reely_references)
            IconButton(selected = false, iconResId = R.drawable.ic_reely_references)
            TomarkToolButton(
                title = "Music",
                iconResId = R.drawable.ic_reely_audio
            )
            ReelyToolButton(
                title = "Camera",
                iconResId = R.drawable.ic_reely_camera
            )
            ReelyToolButton(
                title = "Camera",
                selected = true,
                iconResId = R.drawable.ic_reely_camera
            )
        }
    }
}
