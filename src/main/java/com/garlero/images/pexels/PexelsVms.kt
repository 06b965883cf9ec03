/*
 * Two view models that feed the shared ImagesVm paging from Pexels, one with photos and one with
 * videos. Each only routes loadPage to the matching repo call with the query and paging values
 * unchanged.
 */
package com.garlero.images.pexels

import android.content.Context
import com.garlero.images.ImagesVm
import com.garlero.images.MediaModel
import com.garlero.images.pexels.repo.IPexelsRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

@HiltViewModel
class PexelsImagesVm @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repo: IPexelsRepo
) : ImagesVm() {
    /**
     * An empty query yields the curated photos.
     */
    override suspend fun loadPage(query: String, page: Int, perPage: Int): List<MediaModel> = repo.photos(query, page, perPage)
}

@HiltViewModel
class PexelsVideoVm @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repo: IPexelsRepo
) : ImagesVm() {
    /**
     * An empty query yields the popular videos.
     */
    override suspend fun loadPage(query: String, page: Int, perPage: Int): List<MediaModel> = repo.videos(query, page, perPage)
}
