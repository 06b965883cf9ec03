/*
 * Base of the web image grids: a search query and the paged results for it. An empty query shows
 * the service's own feed (curated / popular / latest).
 */
package com.garlero.images

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.input.TextFieldValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.PagingState
import androidx.paging.cachedIn
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest

/**
 * Serves as both pageSize and initialLoadSize. The first load is then the same size as later
 * pages, and the short-page test in load compares against one value.
 */
const val IMAGES_PAGE_SIZE = 30

/**
 * Subclasses supply only loadPage; the query state, debouncing and paging all live here.
 */
abstract class ImagesVm : ViewModel() {

    /**
     * _query keeps the whole field value, cursor and selection included, for the text field.
     * searchText keeps only the trimmed text that drives the pager.
     */
    private val _query: MutableState<TextFieldValue> = mutableStateOf(TextFieldValue(""))
    val query: State<TextFieldValue> = _query
    private val searchText = MutableStateFlow("")

    /**
     * A change is used only after 400 ms without another one, and a text equal to the previous one
     * is dropped. flatMapLatest stops collecting the old pager when a new text arrives. cachedIn
     * keeps the loaded pages in viewModelScope for new collectors.
     */
    @OptIn(FlowPreview::class, ExperimentalCoroutinesApi::class)
    val imagesPager: Flow<PagingData<MediaModel>> = searchText
        .debounce(400)
        .distinctUntilChanged()
        .flatMapLatest { text ->
            Pager(PagingConfig(pageSize = IMAGES_PAGE_SIZE, initialLoadSize = IMAGES_PAGE_SIZE, enablePlaceholders = false)) {
                // The factory runs on every refresh, so each refresh gets a fresh PagingSource for
                // the same text.
                pagingSource(text)
            }.flow
        }
        .cachedIn(viewModelScope)

    fun setNewSearchText(value: TextFieldValue) {
        _query.value = value
        // Typing "  cat " shows exactly that in the field but searches for "cat", and a later
        // "cat" is not searched again.
        searchText.value = value.text.trim()
    }

    /** One page of results for [query] ("" for the feed); pages start at 1. */
    protected abstract suspend fun loadPage(query: String, page: Int, perPage: Int): List<MediaModel>

    fun pagingSource(query: String): PagingSource<Int, MediaModel> = object : PagingSource<Int, MediaModel>() {
        // A null refresh key makes every refresh start again at page 1.
        override fun getRefreshKey(state: PagingState<Int, MediaModel>): Int? = null

        override suspend fun load(params: LoadParams<Int>): LoadResult<Int, MediaModel> = try {
            val page = params.key ?: 1
            val items = loadPage(query, page, params.loadSize)
            // With loadSize 30, a page 2 that returns 12 items gives prevKey 1 and nextKey null. A
            // full page always asks for one more, so the end can cost one empty request.
            LoadResult.Page(items, if (page == 1) null else page - 1, if (items.size < params.loadSize) null else page + 1)
        } catch (e: Exception) {
            // Any exception from loadPage becomes an Error result the list can show and retry,
            // instead of escaping the pager.
            LoadResult.Error(e)
        }
    }
}
