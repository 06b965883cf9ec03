/*
 * Small composables shared by the track picker screens: icons for close, search and confirm, the
 * search field's placeholder, the custom-track upload label and a loading row. None takes
 * arguments. Most take their colors and text style from MaterialTheme, so they follow the app
 * theme. Two are extensions on layout scopes, which limits where they can be called.
 */
package com.garlero.music.ui.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Done
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.music.R
import com.ixnerex.localize.R as RLocalize

// The small pieces of the track picker (their bodies as ComposableSingletonsMusicMainScreen.kt keeps them).

@Composable
fun CloseIcon() {
    // It has a content description, so screen readers announce it.
    Icon(painterResource(R.drawable.ic_close), "close ic")
}

@Composable
fun SearchIcon() {
    // An empty description marks the icon as decorative, and the tint is fixed to black instead of
    // a theme color.
    Icon(painterResource(R.drawable.ic_search), "", Modifier.padding(start = 19.dp, end = 10.dp), tint = Color.Black)
}

/** The confirm badge of the top bar. */
@Composable
fun PlayIcon() {
    // The background is drawn before the clip and padding, so the primary-colored round badge sits
    // behind the check mark inset by 4 dp.
    Icon(
        Icons.Default.Done, "done ic",
        Modifier.background(MaterialTheme.colors.primary, RoundedCornerShape(50)).clip(RoundedCornerShape(50)).padding(4.dp),
        MaterialTheme.colors.onPrimary
    )
}

@Composable
fun SearchPlaceholder() {
    // Uses the theme's h6 style with the size and weight overridden.
    Text(
        stringResource(RLocalize.string.search_music),
        style = MaterialTheme.typography.h6.copy(fontSize = 17.sp, fontWeight = FontWeight.Bold)
    )
}

/**
 * A RowScope extension because weight needs a Row; the equal spacers on either side center the
 * icon and label in the row.
 */
@Composable
fun RowScope.UploadIcon() {
    Spacer(Modifier.weight(1f))
    Icon(painterResource(R.drawable.ic_upload), "upload icon")
    Text(
        text = stringResource(RLocalize.string.choose_custom_track),
        modifier = Modifier.padding(start = 11.dp),
        color = MaterialTheme.colors.onPrimary,
        fontSize = 13.sp,
        fontWeight = FontWeight.Bold
    )
    Spacer(Modifier.weight(1f))
}

@Composable
fun LazyItemScope.LoadingRow() {
    // The LazyItemScope receiver limits it to lazy list items, and fillMaxWidth followed by a
    // centered wrapContentWidth centers the text across the row.
    Text(
        text = stringResource(RLocalize.string.loading),
        modifier = Modifier.fillMaxWidth().wrapContentWidth(Alignment.CenterHorizontally),
        fontSize = 20.sp
    )
}
