/*
 * Builds the app's top bar in Jetpack Compose: a transparent Material 3 TopAppBar with a menu
 * button on the left, a centered logo and app name as the title, and an optional rounded pro pill
 * in the actions slot. Callers pass click callbacks for the menu and the pill, plus a flag that
 * decides whether the pill appears. No state is kept between recompositions. A preview renders the
 * default bar inside the app theme.
 */
package com.garlero.sidly.compose

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.sidly.R
import com.garlero.resources.R as resourcesR
import com.ixnerex.localize.R as localizeR

/**
 * Every parameter has a default, so the bar can be called bare as the preview does. The default
 * callbacks do nothing, so taps on the menu or pill are ignored unless handlers are passed.
 */
@OptIn(androidx.compose.material3.ExperimentalMaterial3Api::class)
@Composable
fun TopNavigationBar(
    modifier: Modifier = Modifier,
    onDrawerIcon: () -> Unit = {},
    onProIcon: () -> Unit = {},
    showGetProIcon: Boolean = true
) {
    // A transparent container lets whatever is drawn behind the bar show through instead of the
    // theme's bar color.
    val topAppBarColors = TopAppBarDefaults.topAppBarColors(
        containerColor = Color.Transparent
    )

    TopAppBar(
        colors = topAppBarColors,
        title = {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                Spacer(Modifier.width(8.dp))
                Image(
                    painterResource(R.drawable.ic_projects_list),
                    contentDescription = "toolbar logo",
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
                Spacer(Modifier.width(8.dp))
                Text(
                    text = stringResource(id = com.ixnerex.commonandroid.R.string.app_name_sidly),
                    modifier = Modifier.align(Alignment.CenterVertically),
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                )
                // The row uses Center arrangement, so this trailing 72 dp spacer is centered
                // together with the logo and name. That shifts them 36 dp left when the pill is
                // hidden.
                if (!showGetProIcon) {
                    Spacer(Modifier.width(72.dp))
                }
            }
        },
        modifier = modifier,
        navigationIcon = {
            IconButton(onClick = onDrawerIcon) {
                Icon(Icons.Filled.Menu, contentDescription = "toolbar menu")
            }
        },
        actions = {
            if (showGetProIcon) {
                // Modifier order matters here. The outer end padding stays outside the tap area.
                // The clip comes before clickable and background, so the ripple and the fill are
                // both cut to the 16 dp corners. The last padding (start 8, top 4, end 10, bottom
                // 4) sits inside the colored pill.
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    modifier = Modifier
                        .padding(end = 16.dp)
                        .clip(RoundedCornerShape(16.dp))
                        .clickable(onClick = onProIcon)
                        .background(MaterialTheme.colorScheme.primary)
                        .padding(8.dp, 4.dp, 10.dp, 4.dp)
                ) {
                    // The icon and label use onPrimary so they stay readable on the primary fill.
                    Icon(
                        painterResource(resourcesR.drawable.ic_flash),
                        contentDescription = "pro button icon",
                        tint = MaterialTheme.colorScheme.onPrimary
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    Text(
                        stringResource(id = localizeR.string.pro),
                        color = MaterialTheme.colorScheme.onPrimary,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        })
}

@Preview
@Composable
private fun AppBarPreview() {

    // With default arguments, the preview shows the pill.
    SidlyTheme {
        TopNavigationBar()
    }

}
