/*
 * Click handler bound to a single photo that reports the photo's full URI and its video flag.
 */
package com.garlero.choosemedia.gallery

internal class PhotoClickAction(
    private val onPhotoClick: (String, Boolean) -> Unit,
    private val item: PhotoModel,
) : () -> Unit {

    override fun invoke() {
        onPhotoClick(item.fullUri, item.isVideo)
    }

}
