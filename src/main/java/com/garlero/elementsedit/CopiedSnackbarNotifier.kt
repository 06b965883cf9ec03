/*
 * Reports whether a copy succeeded by showing one of two messages on a snackbar host.
 */
package com.garlero.elementsedit

import androidx.compose.material.SnackbarHostState

class CopiedSnackbarNotifier(
    private val snackbarHostState: SnackbarHostState,
    private val messageCopiedOK: String,
    private val messageCopiedNotOK: String,
) : suspend (Boolean) -> Unit {

    override suspend fun invoke(ok: Boolean) {
        val message = if (ok) messageCopiedOK else messageCopiedNotOK
        // The caller resumes only after the snackbar is dismissed.
        snackbarHostState.showSnackbar(message)
    }
}
