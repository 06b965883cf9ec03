/*
 * Use cases over the Apple catalog repository: a genre flow, and paging sources for a genre's
 * chart and for a search term. Both paging sources start at key 0 because the catalog pages by
 * item offset, not by page number. The key passed on after each load is whatever next value the
 * repository's page returns.
 */
package com.garlero.music.domain.usecase.apple

import androidx.paging.PagingSource
import com.garlero.music.core.AppleMusicRepo
import com.garlero.music.core.entity.Genre
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.domain.usecase.SongsPagingSource
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow

class GetAppleGenresUseCase @Inject constructor(private val repo: AppleMusicRepo) {
    operator fun invoke(): Flow<List<Genre>> = repo.getGenres()
}

class GetAppleSongsForGenreUseCase @Inject constructor(private val repo: AppleMusicRepo) {
    data class Params(val genreId: String)

    operator fun invoke(params: Params): PagingSource<Int, SongEntity> =
        SongsPagingSource(0) { offset, size -> repo.getSongsForGenre(params.genreId, offset, size) }
}

class FindAppleSongsUseCase @Inject constructor(private val repo: AppleMusicRepo) {
    data class Params(val term: String)

    operator fun invoke(params: Params): PagingSource<Int, SongEntity> =
        SongsPagingSource(0) { offset, size -> repo.findSongs(params.term, offset, size) }
}
