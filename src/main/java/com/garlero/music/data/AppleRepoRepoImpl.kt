/*
 * AppleMusicRepo over AppleApi, for the storefront of the country of the device's first locale.
 * Genres come as a flow that logs a failure and emits an empty list instead. Chart and search
 * results are turned into a SongsPage by toPage, which also works out the next offset.
 */
package com.garlero.music.data

import android.content.Context
import android.util.Log
import com.garlero.music.core.AppleMusicRepo
import com.garlero.music.core.entity.Genre
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongsPage
import com.garlero.music.data.api.AppleApi
import com.garlero.music.data.api.AppleData
import com.garlero.music.data.api.AppleSong
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

@Singleton
class AppleRepoRepoImpl @Inject constructor(
    private val api: AppleApi,
    @ApplicationContext private val context: Context,
) : AppleMusicRepo {

    /** The catalog of the device's country. */
    private val storefront: String
        get() = context.resources.configuration.locales[0].country.lowercase().ifEmpty { "us" }

    /**
     * The flow is cold, so each collection calls the API again.
     */
    override fun getGenres(): Flow<List<Genre>> = flow {
        emit(api.getGenres(storefront).data.map { Genre(it.id, it.attributes.name) })
    }.catch {
        Log.e(TAG, "getGenres", it)
        // Collectors get an empty genre list rather than an exception.
        emit(emptyList())
    }

    /**
     * Only the first song chart is used. A response with no song charts gives an empty page with
     * no next key. Failures propagate here, unlike in getGenres.
     */
    override suspend fun getSongsForGenre(genreId: String, offset: Int, limit: Int): SongsPage =
        api.getCharts(storefront, genreId, offset, limit).results.songs?.firstOrNull().toPage(offset)

    override suspend fun findSongs(term: String, offset: Int, limit: Int): SongsPage =
        api.search(storefront, term, offset, limit).results.songs.toPage(offset)

    /** The next offset follows the catalog's own `next` link. */
    private fun AppleData<AppleSong>?.toPage(offset: Int): SongsPage {
        // A null result or null data gives an empty song list.
        val songs = this?.data.orEmpty().map {
            val a = it.attributes
            // The artwork URL's {w} and {h} placeholders become 100, asking for a 100×100 image.
            // The audio url is the first preview, or null when there is none.
            SongEntity(
                it.id, a.name, a.artistName,
                a.artwork?.url?.replace("{w}", "100")?.replace("{h}", "100"),
                a.previews?.firstOrNull()?.url
            )
        }
        // With offset 20 and 20 songs plus a next link, the following offset is 40. An empty page
        // ends paging even when a next link is present.
        return SongsPage(songs, if (this?.next != null && songs.isNotEmpty()) offset + songs.size else null)
    }

    companion object {
        /**
         * Log tag for getGenres failures.
         */
        const val TAG = "AppleRepo"
    }
}
