package com.ixnerex.commonandroid.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector

/**
 * A top bar with a back (navigation) icon, a title and optional end content. Callers name the
 * title text, title or navText, and the back action onBack, onClose, onBackClick, onNavClick,
 * onDiscard or onClick: each name serves, and the icon runs the one given.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SimpleTopAppBar(
    modifier: Modifier = Modifier,
    title: String = "",
    text: String = title,
    navText: String = text,
    navigationIcon: ImageVector = Icons.AutoMirrored.Filled.ArrowBack,
    contentColor: Color = Color.Unspecified,
    onBack: () -> Unit = {},
    onClose: () -> Unit = onBack,
    onBackClick: () -> Unit = onClose,
    onNavClick: () -> Unit = onBackClick,
    onDiscard: () -> Unit = onNavClick,
    onClick: () -> Unit = onDiscard,
    endContent: @Composable RowScope.() -> Unit = {},
) {
    val color = contentColor.takeOrElse { MaterialTheme.colorScheme.onBackground }
    TopAppBar(
        modifier = modifier,
        title = { Text(navText, color = color, style = MaterialTheme.typography.titleMedium) },
        navigationIcon = {
            IconButton(onClick = onClick) { Icon(navigationIcon, contentDescription = "back", tint = color) }
        },
        actions = endContent,
        colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent),
    )
}

/** A top bar with its title centred, a start icon and trailing actions. */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CenteredTitleTopBar(
    title: String,
    startIcon: ImageVector,
    onStartIconClicked: () -> Unit,
    actions: @Composable RowScope.() -> Unit = {},
) {
    CenterAlignedTopAppBar(
        title = { Text(title) },
        navigationIcon = {
            IconButton(onClick = onStartIconClicked) { Icon(startIcon, contentDescription = null) }
        },
        actions = actions,
    )
}

private inline fun Color.takeOrElse(block: () -> Color) = if (this == Color.Unspecified) block() else this
