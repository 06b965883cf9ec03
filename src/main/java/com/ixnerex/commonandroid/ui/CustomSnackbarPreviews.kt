/*
 * Holds ready-made composable lambdas for snackbar previews. One forwards the SnackbarData it
 * receives to snackBar, two draw the ic_close drawable with a RowScope receiver, and two wrap
 * snackBar or InformationSnackBar in a Column fed with a freshly built SnackbarsPreviewData.
 */
package com.ixnerex.commonandroid.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.SnackbarData
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.ixnerex.commonandroid.R

object CustomSnackbarPreviews {

    val snackBarPreview: @Composable (SnackbarData) -> Unit = { snackBar(it) }

    /**
     * The RowScope receiver means this lambda can only be invoked from inside a RowScope, such as
     * a Row's content block.
     */
    val closeIconButtonContent: @Composable (RowScope.() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "icon close"
        )
    }
    val closeIconButtonPreviewContent: @Composable (RowScope.() -> Unit) = {
        Image(
            painter = painterResource(R.drawable.ic_close),
            contentDescription = "icon close"
        )
    }

    val snackBarColumnPreview: @Composable () -> Unit = {
        Column {
            snackBar(SnackbarsPreviewData())
        }
    }

    val informationSnackBarColumnPreview: @Composable () -> Unit = {
        Column {
            InformationSnackBar(SnackbarsPreviewData())
        }
    }
}
