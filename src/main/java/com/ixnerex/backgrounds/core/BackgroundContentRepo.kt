package com.ixnerex.backgrounds.core

import kotlinx.coroutines.flow.Flow

/** A group of background images (e.g. one collection); [images] are urls. */
data class BackgroundGroup(val id: Int, val title: String, val images: List<String>)

interface BackgroundContentRepo {
    /** The stored groups; asking for them also refreshes the store from the content server. */
    val backgrounds: Flow<List<BackgroundGroup>>

    /** Replaces the stored groups with the server's; false when the server could not be read. */
    suspend fun refresh(): Boolean
}
