/*
 * Combines the Ixnerex web API with the Room song table to serve the library. Genres come from the
 * API as a flow. A page of songs is fetched from the API, and each song is flagged downloaded
 * through one batched table lookup of that page's ids. A single song is read from the table first
 * and is fetched from the API only when it is absent. Marking a song downloaded writes it into the
 * table, which is what later id lookups and page flags read.
 */
package com.garlero.music.data

import android.content.Context
import android.util.Log
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.Genre
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongsPage
import com.garlero.music.data.api.IxnerexMusicApi
import com.garlero.music.data.api.SongDto
import com.garlero.music.data.db.MusicDao
import com.garlero.music.data.db.toDb
import com.garlero.music.data.db.toSong
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

@Singleton
class MusicRepoImpl @Inject constructor(
    private val dao: MusicDao,
    private val api: IxnerexMusicApi,
    @ApplicationContext private val context: Context,
) : IxnerexMusicRepo {

    override fun getGenres(): Flow<List<Genre>> = flow {
        emit(api.getGenres().map { Genre(it.id, it.title) })
    }.catch {
        Log.e(TAG, "getGenres", it)
        emit(emptyList())
    }

    /** A song of the page counts as downloaded when the device keeps it marked so. */
    override suspend fun getSongs(genreId: String, page: Int, pageSize: Int): SongsPage {
        val res = api.getSongs(genreId, page, pageSize)
        // Only this page's ids are queried, and the set makes each membership test below cheap.
        val downloaded = dao.getDownloadedIds(res.songs.map { it.id }).toSet()
        val songs = res.songs.map { it.toSong(it.id in downloaded) }
        // The next key is the following page number while the page is not empty and the items up
        // to it fall short of total. For example, page 2 of size 20 with total 45 gives 40 < 45,
        // so the next key is 3; page 3 gives 60 ≥ 45, so it is null and paging stops.
        return SongsPage(songs, if (songs.isNotEmpty() && page * pageSize < res.total) page + 1 else null)
    }

    /** The stored song first (downloaded or imported ones), else the API's; null when neither has it. */
    override fun getSongById(songId: String): Flow<SongEntity?> = flow {
        val stored = dao.getSong(songId)?.toSong()
        // A stored row wins over the API. Songs fetched from the API come back with downloaded
        // false, and an API failure is logged and becomes null rather than an error.
        emit(stored ?: runCatching { api.getSong(songId).toSong(false) }
            .onFailure { Log.e(TAG, "getSongById $songId", it) }.getOrNull())
    }

    override suspend fun setSongDownloaded(song: SongEntity) {
        // The insert replaces any row with the same id, so calling it twice for one song leaves
        // one row.
        dao.insert(song.copy(downloaded = true).toDb())
    }

    private fun SongDto.toSong(downloaded: Boolean) = SongEntity(id, title, artist, artWork, fileUrl, downloaded)

    companion object {
        const val TAG = "MusicRepoImpl"
    }
}
