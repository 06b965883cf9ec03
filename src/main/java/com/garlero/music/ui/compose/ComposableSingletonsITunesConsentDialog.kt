/*
 * Holds one shared composable lambda that shows the label from the string resource
 * music_itunes_consent_agree_button. Because it is a val on a singleton object, it is created
 * once, on first access, and every caller gets that same instance.
 */
package com.garlero.music.ui.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.ixnerex.localize.R

@Suppress("ktlint", "detekt")
internal object `ComposableSingletons$ITunesConsentDialogKt` {
    /**
     * The RowScope receiver lets this serve as row-shaped content, such as a button body.
     */
    internal val `lambda$611093207`: @Composable (RowScope.() -> Unit) =
        {
            Text(
                stringResource(R.string.music_itunes_consent_agree_button),
                fontSize = 17.sp,
                fontWeight = FontWeight.W700
            )
        }
}
