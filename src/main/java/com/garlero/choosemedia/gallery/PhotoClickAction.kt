package com.garlero.choosemedia.gallery

import android.net.Uri

internal class PhotoClickAction(
    private val onPhotoClick: (Uri, Boolean) -> Unit,
    private val item: PhotoModel,
) : () -> Unit {

    /**
     * Reports the item's fullUri together with its isVideo flag.
     */
    override fun invoke() {
        onPhotoClick(item.fullUri, item.isVideo)
    }

}
