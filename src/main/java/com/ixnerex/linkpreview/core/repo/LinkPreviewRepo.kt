package com.ixnerex.linkpreview.core.repo

import com.ixnerex.linkpreview.core.model.LinkInfo

/** Previews of web pages (title, description, image). */
interface LinkPreviewRepo {
    suspend fun getLinkInfo(url: String): LinkInfo
}
