package com.ixnerex.linkpreview.core.model

/** What a link preview tells of a page: its title, description and image. */
data class LinkInfo(
    val url: String? = null,
    val title: String? = null,
    val description: String? = null,
    val image: String? = null,
)
