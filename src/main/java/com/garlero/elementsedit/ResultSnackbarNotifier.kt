/*
 * Shows one of two snackbar messages on the given host, chosen by a success flag.
 */
package com.garlero.elementsedit

import androidx.compose.material.SnackbarHostState

class ResultSnackbarNotifier(
    private val snackbarHostState: SnackbarHostState,
    private val messageOK: String,
    private val messageNotOK: String,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isOK: Boolean) {
        val message = if (isOK) messageOK else messageNotOK
        // Suspends until this snackbar is dismissed.
        snackbarHostState.showSnackbar(message)
    }
}
