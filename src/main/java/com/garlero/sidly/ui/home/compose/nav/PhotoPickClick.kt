package com.garlero.sidly.ui.home.compose.nav

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import com.ixnerex.commonandroid.events.EventTracker

class PhotoPickClick(
    private val photoPicker: ManagedActivityResultLauncher<String, Uri?>
) : () -> Unit {
    /**
     * Logs the tap, then opens the picker limited to images of any MIME subtype.
     */
    override fun invoke() {
        EventTracker.trackEvent("editor_select_photo")
        photoPicker.launch("image/*")
    }
}
