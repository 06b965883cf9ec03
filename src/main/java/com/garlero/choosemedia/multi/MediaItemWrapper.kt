package com.garlero.choosemedia.multi

import com.garlero.choosemedia.ui.MediaResource

/** One slot of a multi-pick: a chosen item, or an empty slot keyed MultiItemsWrapper.emptyKey. */
data class MediaItemWrapper(
    val key: String,
    val resource: MediaResource = MediaResource.ListResource(emptyList()),
    val selectPosition: Int? = null
)
