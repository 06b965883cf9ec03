/*
 * Stand-in for the Giphy SDK's GPHContent (com.giphy.sdk.ui.pagination): a request for trending or
 * searched media. load() is the stand-in's own fetch of one page from Giphy.apiHost, used by its
 * GiphyGridView.
 */
package com.giphy.sdk.ui.pagination

import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.ui.Giphy
import com.google.gson.Gson
import java.net.URL
import java.net.URLEncoder

class GPHContent private constructor(val mediaType: MediaType, val searchQuery: String?) {
    private class Page(val data: List<Media> = emptyList())

    /** Blocking: one page of results, or an exception when the API fails. */
    fun load(offset: Int = 0, limit: Int = 25): List<Media> {
        val kind = if (mediaType == MediaType.sticker) "stickers" else "gifs"
        val query = "api_key=${enc(Giphy.apiKey)}&limit=$limit&offset=$offset" +
            (searchQuery?.let { "&q=${enc(it)}" } ?: "")
        val url = Giphy.apiHost.trimEnd('/') + "/v1/$kind/" + (if (searchQuery == null) "trending" else "search") + "?" + query
        return Gson().fromJson(URL(url).readText(), Page::class.java).data
    }

    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    override fun equals(other: Any?) = other is GPHContent && other.mediaType == mediaType && other.searchQuery == searchQuery
    override fun hashCode() = mediaType.hashCode() * 31 + searchQuery.hashCode()

    companion object {
        val trendingGifs get() = GPHContent(MediaType.gif, null)
        val trendingStickers get() = GPHContent(MediaType.sticker, null)
        fun searchQuery(search: String, mediaType: MediaType = MediaType.gif) = GPHContent(mediaType, search)
    }
}
