/*
 * Contracts for the two song sources. IxnerexMusicRepo pages by page number and also offers
 * per-song flows and the downloaded mark. AppleMusicRepo pages by offset and limit and adds a term
 * search.
 */
package com.garlero.music.core

import com.garlero.music.core.entity.Genre
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongsPage
import kotlinx.coroutines.flow.Flow

interface IxnerexMusicRepo {
    fun getGenres(): Flow<List<Genre>>
    suspend fun getSongs(genreId: String, page: Int, pageSize: Int): SongsPage
    fun getSongById(songId: String): Flow<SongEntity?>
    /**
     * Records that the song's file is stored.
     */
    suspend fun setSongDownloaded(song: SongEntity)
}

interface AppleMusicRepo {
    fun getGenres(): Flow<List<Genre>>
    suspend fun getSongsForGenre(genreId: String, offset: Int, limit: Int): SongsPage
    suspend fun findSongs(term: String, offset: Int, limit: Int): SongsPage
}
