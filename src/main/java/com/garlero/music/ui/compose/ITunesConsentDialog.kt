/*
 * A blocking consent dialog for the Apple catalog. It has no dismiss path of its own, only a
 * confirm button that runs onConfirm, so the caller must hide it there.
 */
package com.garlero.music.ui.compose

import androidx.compose.material.AlertDialog
import androidx.compose.material.Button
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.garlero.music.R

/** Asks to accept the Apple catalog's terms; it closes only through the agree button. */
@Composable
fun ITunesConsentDialog(onConfirm: () -> Unit) {
    // The empty onDismissRequest ignores back presses and taps outside the dialog.
    AlertDialog(
        onDismissRequest = {},
        text = { Text(stringResource(R.string.music_itunes_consent)) },
        confirmButton = {
            Button(onClick = onConfirm) {
                Text(stringResource(R.string.music_itunes_consent_agree_button), fontSize = 17.sp, fontWeight = FontWeight.W700)
            }
        },
    )
}
