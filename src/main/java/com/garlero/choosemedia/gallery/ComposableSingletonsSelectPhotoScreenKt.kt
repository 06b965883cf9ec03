/*
 * Keeps fixed composable lambdas for the photo selection screen as fields of one object, so each
 * is built once and shared.
 */
package com.garlero.choosemedia.gallery

import android.net.Uri
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.garlero.choosemedia.R

/**
 * Composable singletons used by SelectPhotoScreenKt
 */
object `ComposableSingletons$SelectPhotoScreenKt` {

    /**
     * Ignores the Uri it is given.
     */
    internal val lambda_1: (@Composable (Uri) -> Unit) = { _ -> }

    internal val lambda_2: (@Composable (Uri) -> Unit) = { _ -> }

    /**
     * The RowScope receiver lets it fill Row-based slots such as button content.
     */
    internal val lambda_3: @Composable RowScope.() -> Unit = {
        Text("Grant")
    }

    /**
     * The label comes from the localize module's strings, not this module's R.
     */
    internal val lambda_4: @Composable () -> Unit = {
        androidx.compose.material3.Text(
            stringResource(id = com.ixnerex.localize.R.string.add_from_device)
        )
    }

    internal val lambda_5: @Composable () -> Unit = {
        Icon(
            painter = painterResource(R.drawable.ic_upload),
            contentDescription = "Extended floating action button."
        )
    }

    /**
     * Passes "Selected" with no folders and a callback that does nothing.
     */
    internal val lambda_6: @Composable () -> Unit = {
        FolderDropDown(
            "Selected",
            emptyList(),
            {}
        )
    }

    /**
     * Renders a single item with a fixed name.
     */
    internal val lambda_7: @Composable () -> Unit = {
        DropDownFolderItem("photoshop")
    }
}
