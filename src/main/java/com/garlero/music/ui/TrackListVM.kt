/*
 * Builds the Pagers for the track list: one per genre from either source, and one for an Apple
 * catalog search over the text in the query field. The search pager keeps its latest paging
 * source. A changed query invalidates that source, Paging then asks the factory for a new one, and
 * the new source reads the current text.
 */
package com.garlero.music.ui

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingSource
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.domain.usecase.GetSongsUseCase
import com.garlero.music.domain.usecase.apple.FindAppleSongsUseCase
import com.garlero.music.domain.usecase.apple.GetAppleSongsForGenreUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

@HiltViewModel
class TrackListVM @Inject constructor(
    private val getSongsUseCase: GetSongsUseCase,
    private val getAppleSongsForGenreUseCase: GetAppleSongsForGenreUseCase,
    private val findAppleSongsUseCase: FindAppleSongsUseCase,
) : ViewModel() {

    /**
     * Compose state, so the search field recomposes as the text changes.
     */
    private val _query = mutableStateOf(TextFieldValue())
    val query: State<TextFieldValue> = _query

    /**
     * The source most recently made by the search pager's factory; it is null until that pager
     * first loads.
     */
    private var searchSource: PagingSource<Int, SongEntity>? = null

    /** A changed search text reloads the search results from their first page. */
    fun setNewSearchText(value: TextFieldValue) {
        // Only a text change reloads; a cursor or selection change in the TextFieldValue is stored
        // but does not reload.
        val changed = value.text != _query.value.text
        _query.value = value
        if (changed) searchSource?.invalidate()
    }

    /** One genre's tracks: from the Apple catalog in free (ITUNES) mode, else from the own library. */
    fun getMusic(genreId: String, isFreeMode: Boolean): Pager<Int, SongEntity> = Pager(config()) {
        if (isFreeMode) {
            getAppleSongsForGenreUseCase(GetAppleSongsForGenreUseCase.Params(genreId))
        } else {
            getSongsUseCase(GetSongsUseCase.Params(genreId))
        }
    }

    fun getMusicSearchPager(): Pager<Int, SongEntity> = Pager(config()) {
        // The text is trimmed, so trailing spaces give the same search as the text without them.
        findAppleSongsUseCase(FindAppleSongsUseCase.Params(_query.value.text.trim()))
            .also { searchSource = it }
    }

    /**
     * The initial load equals the page size, so the first request asks for 20 items like every
     * later one, and the list shows no placeholders.
     */
    private fun config() = PagingConfig(pageSize = PAGE_SIZE, initialLoadSize = PAGE_SIZE, enablePlaceholders = false)

    companion object {
        const val PAGE_SIZE = 20
    }
}
