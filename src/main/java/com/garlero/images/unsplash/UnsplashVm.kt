/*
 * The Unsplash photo grid's view model. Pages come from the repo through ImagesVm, with the latest
 * photos shown for an empty query. trackDownload sends the download ping in viewModelScope, so a
 * pending ping is cancelled when the view model is cleared.
 */
package com.garlero.images.unsplash

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.garlero.images.ImagesVm
import com.garlero.images.MediaModel
import com.garlero.images.unsplash.repo.IUnsplashRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

@HiltViewModel
class UnsplashVm @Inject constructor(
    @ApplicationContext private val context: Context,
    private val repo: IUnsplashRepo
) : ImagesVm() {
    override suspend fun loadPage(query: String, page: Int, perPage: Int): List<MediaModel> = repo.photos(query, page, perPage)

    /** Reports that a photo was used, through its download_location; an empty url is skipped. */
    fun trackDownload(url: String): Job = viewModelScope.launch {
        // UnsplashRepo leaves the url empty when a photo has no download_location.
        if (url.isEmpty()) return@launch
        try {
            repo.trackDownload(url)
        } catch (e: Exception) {
            // A failed ping is only logged. The returned Job still completes normally, and the
            // caller never sees the error.
            Log.w("UnsplashVm", "download ping failed: $url", e)
        }
    }
}
