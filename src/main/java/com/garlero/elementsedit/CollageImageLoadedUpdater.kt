/*
 * Coroutine-scope block that sets the URI string as the image path on the collage's
 * firstMoreAcceptableImageNodeDrawer, then calls tryCentrate.
 */
package com.garlero.elementsedit

import android.net.Uri

import com.garlero.engine.scene.collage.CollageElement

import kotlinx.coroutines.CoroutineScope

class CollageImageLoadedUpdater(
    private val collage: CollageElement,
    private val uri: Uri,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Both calls are skipped if that drawer is null.
        collage.firstMoreAcceptableImageNodeDrawer?.setCurrentImagePath(uri.toString())
        collage.firstMoreAcceptableImageNodeDrawer?.tryCentrate()
    }
}
