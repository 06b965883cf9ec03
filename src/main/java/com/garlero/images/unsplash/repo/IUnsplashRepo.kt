/*
 * Maps Unsplash photos to PhotoModel and forwards the download ping to the API.
 */
package com.garlero.images.unsplash.repo

import android.net.Uri
import com.garlero.images.MediaModel
import com.garlero.images.PhotoModel
import com.garlero.images.unsplash.api.UnsplashApi

interface IUnsplashRepo {
    /** Photos matching [query], or the latest photos for an empty query. */
    suspend fun photos(query: String, page: Int, perPage: Int): List<MediaModel>

    suspend fun trackDownload(url: String)
}

class UnsplashRepo(private val api: UnsplashApi) : IUnsplashRepo {
    /**
     * The preview is small, else regular; the picked file is full, else raw. download_location
     * becomes the tracking url.
     */
    override suspend fun photos(query: String, page: Int, perPage: Int): List<MediaModel> =
        (if (query.isEmpty()) api.photos(page, perPage) else api.searchPhotos(query, page, perPage).results)
            .map { p ->
                PhotoModel(
                    Uri.parse(p.urls.small ?: p.urls.regular ?: ""),
                    Uri.parse(p.urls.full ?: p.urls.raw ?: ""),
                    p.links.download_location ?: ""
                )
            }

    override suspend fun trackDownload(url: String) {
        // The response body's content is not needed, and closing it releases the connection.
        api.trackDownload(url).close()
    }
}
