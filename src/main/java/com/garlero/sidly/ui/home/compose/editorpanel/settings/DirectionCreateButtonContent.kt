/*
 * Lays out a create button's content in a row: a plus icon, a 4 dp gap, then the label "Create
 * new". All three items share the theme's onSurface colour. As a RowScope extension, it can only
 * be called inside a Row.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.resources.R

@Composable
fun RowScope.DirectionCreateButtonContent() {
    Icon(
        painter = painterResource(R.drawable.ic_plus),
        contentDescription = "plus",
        tint = MaterialTheme.colors.onSurface
    )
    Spacer(modifier = Modifier.width(4.dp))

    // Starts from body2, so only font size and weight change here; other body2 attributes carry
    // over.
    Text(
        text = "Create new",
        style = MaterialTheme.typography.body2.copy(
            fontSize = 13.sp,
            fontWeight = FontWeight(500),
        ),
        color = MaterialTheme.colors.onSurface
    )
}
