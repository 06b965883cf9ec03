/*
 * What the media chooser hands back: a web item, a gallery item, a colour pair, a cached file or
 * several of these at once.
 */
package com.garlero.choosemedia.ui

import android.net.Uri
import com.garlero.engine.model.GradientColor

sealed class MediaResource {
    data class WebResource(val url: String, val previewUri: Uri? = null, val isVideo: Boolean = false) : MediaResource()
    data class GalleryResource(val uri: Uri, val type: GalleryResourceType, val externalResource: Boolean = false) : MediaResource()
    data class Color(val pair: GradientColor) : MediaResource()
    data class CachedVideoUri(val uri: Uri) : MediaResource()
    data class BackgroundUri(val uri: Uri) : MediaResource()
    data class ListResource(val items: List<MediaResource>) : MediaResource()
}

enum class GalleryResourceType { IMAGE, VIDEO, GIF }

fun MediaResource.isVideoResource(): Boolean = when (this) {
    is MediaResource.WebResource -> isVideo
    is MediaResource.GalleryResource -> type == GalleryResourceType.VIDEO
    is MediaResource.CachedVideoUri -> true
    else -> false
}

/** The local uri of the resource (the first item's for a list); null for web items and colours. */
fun MediaResource.uriResource(): Uri? = when (this) {
    is MediaResource.GalleryResource -> uri
    is MediaResource.CachedVideoUri -> uri
    is MediaResource.BackgroundUri -> uri
    is MediaResource.ListResource -> items.firstOrNull()?.uriResource()
    else -> null
}
