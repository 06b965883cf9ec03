/*
 * Supplies composable text lambdas for dialog previews: two bold labels for save and discard,
 * typed with a RowScope receiver, and two plain texts built from the do_you_wanna_save and
 * if_you_save strings. All strings resolve through the localize module's R.
 */
package com.ixnerex.commonandroid.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight

import com.ixnerex.localize.R

object ExitEditorDialogPreviews {

    /**
     * The body1 style comes from the material MaterialTheme, while Text itself is the material3
     * one.
     */
    val saveButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.btn_save),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.body1,
        )
    }

    val discardButtonLabel: @Composable (RowScope.() -> Unit) = {
        Text(
            text = stringResource(R.string.btn_discard),
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.body1,
        )
    }

    /**
     * No style is passed here, so material3 Text defaults apply.
     */
    val saveQuestionText: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.do_you_wanna_save)
        )
    }

    val ifYouSaveText: @Composable () -> Unit = {
        Text(
            text = stringResource(id = R.string.if_you_save)
        )
    }
}
