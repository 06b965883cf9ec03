/*
 * Picks the success or failure message from a flag and shows it on its own snackbar host.
 */
package com.garlero.elementsedit

import androidx.compose.material.SnackbarHostState

class ResultSnackbarNotifierAlt(
    private val snackbarAltHostState: SnackbarHostState,
    private val messageOK: String,
    private val messageNotOK: String,
) : suspend (Boolean) -> Unit {
    override suspend fun invoke(isOK: Boolean) {
        val message = if (isOK) messageOK else messageNotOK
        // Waits here until the snackbar goes away.
        snackbarAltHostState.showSnackbar(message)
    }
}
