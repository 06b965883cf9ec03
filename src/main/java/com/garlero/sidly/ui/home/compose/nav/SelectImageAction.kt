/*
 * Wraps the gallery chooser so callers supply only a callback that receives a picked image Uri.
 */
package com.garlero.sidly.ui.home.compose.nav

import android.net.Uri
import com.garlero.choosemedia.ui.ChooserMedia
import com.garlero.gallerycompose.SelectGalleryMediaMode

/**
 * Action to select image from gallery
 */
class SelectImageAction(
    private val mediaSelector: ChooserMedia
) : ((Uri) -> Unit) -> Unit {
    override fun invoke(onMediaSelected: (Uri) -> Unit) {
        // Asks for images with multiple selection on. A null uriResource() is dropped without
        // calling the callback.
        mediaSelector.selectResource(
            mode = SelectGalleryMediaMode.IMAGE,
            multipleSelection = true,
            addMedia = false,
            onResult = {
                it.uriResource()?.let { data -> onMediaSelected(data) }
            }
        )
    }
}
