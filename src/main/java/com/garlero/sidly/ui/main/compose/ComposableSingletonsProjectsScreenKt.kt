package com.garlero.sidly.ui.main.compose

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.ixnerex.localize.R

/**
 * Shared composable lambdas of the projects screen's floating action button.
 */
object ComposableSingletonsProjectsScreenKt {

    // Text of the "create project" button
    internal val lambda_1: @Composable () -> Unit = {
        Text(stringResource(R.string.create_project))
    }

    // Icon of the "create project" button
    internal val lambda_2: @Composable () -> Unit = {
        Icon(Icons.Filled.Add, "Extended floating action button.")
    }
}
