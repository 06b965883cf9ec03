/*
 * Provides pill tabs, a chip row, a scrollable Material tab row with icon tabs, and pager dots.
 * Pill tab colours come from localRoundedTabAppearance, which also answers to
 * LocalRoundedTabAppearance and offers a second set of colour names. ChipGroup lays out one
 * RoundedTab per title and only reports the index that was tapped; the caller moves the selection
 * by passing that index back. FontlyTabRow and ScrolledTab use the Material theme instead of the
 * appearance.
 */
package com.ixnerex.commonandroid.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.LocalContentColor
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ScrollableTabRow
import androidx.compose.material.Tab
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Colours of rounded tabs and chips. */
@Immutable
data class RoundedTabAppearance(
    val background: Color = Color(0xFF121212),
    val selectedTabBackground: Color = Color(0xFF7B61FF),
    val selectedTabTitleColor: Color = Color.White,
    val tabTitleColor: Color = Color.White.copy(alpha = 0.6f),
    val disableTabBackground: Color = Color.White.copy(alpha = 0.1f),
) {
    /**
     * These names are getters over the constructor fields, so a copy() that changes a field also
     * changes its alias.
     */
    val tabActiveColor get() = selectedTabBackground
    val tabInactiveColor get() = background
    val tabContentColor get() = selectedTabTitleColor
    val tabContentInactiveColor get() = tabTitleColor
    val tabBorderInactiveColor get() = disableTabBackground
}

/**
 * Static local: when nothing is provided, the default RoundedTabAppearance colours are used.
 */
val localRoundedTabAppearance = staticCompositionLocalOf { RoundedTabAppearance() }
/**
 * Both properties would compile to a getter named getLocalRoundedTabAppearance, so JvmName gives
 * this one a different JVM name.
 */
val LocalRoundedTabAppearance @JvmName("getUpperLocalRoundedTabAppearance") get() = localRoundedTabAppearance

/**
 * A pill-shaped tab with an optional icon (none for iconRes -1 or showIcon false). Selected is
 * named selected, isSelected or isEnabled, the icon nameRes, iconRes or icon.
 */
@Composable
fun RoundedTab(
    modifier: Modifier = Modifier,
    @DrawableRes nameRes: Int = -1,
    @DrawableRes iconRes: Int = nameRes,
    @DrawableRes icon: Int = iconRes,
    text: String,
    textSize: TextUnit = 12.sp,
    selected: Boolean = false,
    isSelected: Boolean = selected,
    isEnabled: Boolean = isSelected,
    showIcon: Boolean = icon != -1,
    onClick: () -> Unit = {},
) {
    val appearance = localRoundedTabAppearance.current
    // One colour is used for both the icon tint and the text.
    val content = if (isEnabled) appearance.selectedTabTitleColor else appearance.tabTitleColor
    // The clip comes before the background and the click, so the fill and the ripple stay inside
    // the pill; the padding comes last, so it sits inside the clickable area.
    Row(
        modifier
            .clip(CircleShape)
            .background(if (isEnabled) appearance.selectedTabBackground else appearance.disableTabBackground)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Both checks are needed: showIcon can be true while icon is still -1, and painterResource
        // needs a real resource id.
        if (showIcon && icon != -1) {
            Icon(painterResource(icon), contentDescription = null, tint = content, modifier = Modifier.size(16.dp))
            Spacer(Modifier.width(4.dp))
        }
        Text(text, color = content, fontSize = textSize, maxLines = 1)
    }
}

/**
 * A row of chips of which one is selected; it reports the index of the tapped chip. Callers name
 * the titles titles, chips or chipTitles, the selected index checked, selectedChipPos, selection
 * or checkedIndex, and the callback onSelected, onClick, onChipSelected or trailing.
 */
@Composable
fun ChipGroup(
    modifier: Modifier = Modifier,
    titles: List<String> = emptyList(),
    chips: List<String> = titles,
    chipTitles: List<String> = chips,
    icons: List<Int>? = null,
    checked: Int = 0,
    selectedChipPos: Int = checked,
    selection: Int = selectedChipPos,
    checkedIndex: Int = selection,
    onSelected: (Int) -> Unit = {},
    onClick: (Int) -> Unit = onSelected,
    onChipSelected: (Int) -> Unit = onClick,
    onSelect: (Int) -> Unit = onChipSelected,
) {
    // The horizontal padding is content padding, so the first and last chips are inset but scroll
    // to the edges.
    LazyRow(
        modifier,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        contentPadding = androidx.compose.foundation.layout.PaddingValues(horizontal = 16.dp),
    ) {
        // Icons are matched by index; a null or shorter list gives -1, so no icon. An index
        // outside the titles selects no chip.
        itemsIndexed(chipTitles) { i, title ->
            RoundedTab(
                icon = icons?.getOrNull(i) ?: -1,
                text = title,
                textSize = 14.sp,
                isEnabled = i == checkedIndex,
                onClick = { onSelect(i) },
            )
        }
    }
}

/** A tab row that scrolls when its tabs don't fit. */
@Composable
fun FontlyTabRow(
    selectedTabIndex: Int,
    backgroundColor: Color = MaterialTheme.colors.background,
    tabs: @Composable () -> Unit,
) {
    // edgePadding 0 starts the first tab at the edge of the row.
    ScrollableTabRow(
        selectedTabIndex = selectedTabIndex,
        backgroundColor = backgroundColor,
        edgePadding = 0.dp,
        tabs = tabs,
    )
}

/** A tab of a FontlyTabRow: an icon and its content (a title or nothing). */
@Composable
fun ScrolledTab(
    selected: Boolean,
    onClick: () -> Unit,
    @DrawableRes icon: Int,
    content: @Composable RowScope.() -> Unit,
) {
    Tab(selected = selected, onClick = onClick) {
        // Selected tabs use the theme's primary colour, others the current content colour at 60%
        // alpha.
        val color = if (selected) MaterialTheme.colors.primary else LocalContentColor.current.copy(alpha = 0.6f)
        // Providing the colour lets the text inside content take the same colour, while the icon
        // is tinted explicitly.
        CompositionLocalProvider(LocalContentColor provides color) {
            Row(Modifier.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                Icon(painterResource(icon), contentDescription = null, tint = color, modifier = Modifier.size(24.dp))
                Spacer(Modifier.width(6.dp))
                content()
            }
        }
    }
}

/** Dots for the pages of a pager; the current one is highlighted. */
@Composable
fun PagerIndicator(pageCount: Int, currentPage: Int, modifier: Modifier = Modifier) {
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
        // One dot per page; a currentPage outside 0 until pageCount highlights none, and a
        // pageCount of zero or less draws no dots.
        repeat(pageCount) { i ->
            Box(
                Modifier
                    .size(8.dp)
                    .clip(CircleShape)
                    .background(if (i == currentPage) Color.White else Color.White.copy(alpha = 0.3f))
            )
        }
    }
}

