package com.garlero.music.domain.usecase

import androidx.paging.PagingSource
import androidx.paging.PagingState
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.Genre
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.core.entity.SongsPage
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

/** Pages songs by a key (a page number or an offset) that each loaded page names for the next. */
class SongsPagingSource(
    private val firstKey: Int,
    private val load: suspend (key: Int, size: Int) -> SongsPage,
) : PagingSource<Int, SongEntity>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SongEntity> = try {
        val page = load(params.key ?: firstKey, params.loadSize)
        LoadResult.Page(page.songs, prevKey = null, nextKey = page.next)
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    override fun getRefreshKey(state: PagingState<Int, SongEntity>): Int? = null
}

class GetGenresUseCase @Inject constructor(private val repo: IxnerexMusicRepo) {
    operator fun invoke(): Flow<List<Genre>> = repo.getGenres()
}

class GetSongsUseCase @Inject constructor(private val repo: IxnerexMusicRepo) {
    data class Params(val genreId: String)

    operator fun invoke(params: Params): PagingSource<Int, SongEntity> =
        SongsPagingSource(1) { page, size -> repo.getSongs(params.genreId, page, size) }
}

class GetSongByIdUseCase @Inject constructor(private val repo: IxnerexMusicRepo) {
    data class Params(val songId: String)

    operator fun invoke(params: Params): Flow<SongEntity?> = repo.getSongById(params.songId)
}

/** Marks a fetched song as downloaded, so it is found again by id. */
class SetSongDownloadedUseCase @Inject constructor(private val repo: IxnerexMusicRepo) {
    suspend operator fun invoke(song: SongEntity) = repo.setSongDownloaded(song)
}

/** Keeps a song imported from the device, whose file is already stored. */
class CustomSongDownloadedUseCase @Inject constructor(private val repo: IxnerexMusicRepo) {
    suspend operator fun invoke(song: SongEntity) = repo.setSongDownloaded(song)
}
