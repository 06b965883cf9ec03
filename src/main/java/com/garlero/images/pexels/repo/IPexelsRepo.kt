/*
 * Maps Pexels answers to the shared MediaModel types. An empty query switches from the search
 * endpoints to the curated photo feed or the popular video feed. Page and perPage are passed
 * straight through.
 */
package com.garlero.images.pexels.repo

import android.net.Uri
import com.garlero.images.MediaModel
import com.garlero.images.PhotoModel
import com.garlero.images.VideoFile
import com.garlero.images.VideoModel
import com.garlero.images.pexels.api.PexelsApi

interface IPexelsRepo {
    /** Photos matching [query], or the curated feed for an empty query. */
    suspend fun photos(query: String, page: Int, perPage: Int): List<MediaModel>

    /** Videos matching [query], or the popular feed for an empty query. */
    suspend fun videos(query: String, page: Int, perPage: Int): List<MediaModel>
}

class PexelsRepo(private val api: PexelsApi) : IPexelsRepo {
    /**
     * The grid preview is medium, else large2x, else original; the picked file is always original.
     * downloadTrackUrl keeps its default, since Pexels has no download ping here.
     */
    override suspend fun photos(query: String, page: Int, perPage: Int): List<MediaModel> =
        (if (query.isEmpty()) api.curatedPhotos(page, perPage) else api.searchPhotos(query, page, perPage))
            .photos.map { p ->
                PhotoModel(Uri.parse(p.src.medium ?: p.src.large2x ?: p.src.original), Uri.parse(p.src.original))
            }

    /**
     * The video fields are copied one to one, with each file's link becoming its url.
     */
    override suspend fun videos(query: String, page: Int, perPage: Int): List<MediaModel> =
        (if (query.isEmpty()) api.popularVideos(page, perPage) else api.searchVideos(query, page, perPage))
            .videos.map { v ->
                VideoModel(
                    v.videoPictures.map { it.picture },
                    v.duration,
                    v.videoFiles.map { VideoFile(it.link, it.quality, it.width, it.height) }
                )
            }
}
