package com.garlero.colorlist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.colorlist.db.BookmarkedColor
import com.garlero.colorlist.db.BookmarkedColorDao
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

/** The colour picker's current colour and the bookmarks. */
@HiltViewModel
class ColorPickerViewModel @Inject constructor(private val dao: BookmarkedColorDao) : ViewModel() {
    private val color = MutableStateFlow<Int?>(null)

    fun setColor(color: Int) {
        this.color.value = color
    }

    /** Whether the current colour is bookmarked; false before any colour is set. */
    @OptIn(ExperimentalCoroutinesApi::class)
    fun isBookmarked(): Flow<Boolean> = color.flatMapLatest { it?.let(dao::isBookmarked) ?: flowOf(false) }

    /** Removes the current colour's bookmark when it has one, else adds it. */
    fun toggleBookmark(isBookmarked: Boolean) {
        val current = color.value ?: return
        viewModelScope.launch {
            if (isBookmarked) dao.delete(current) else dao.insert(BookmarkedColor(current))
        }
    }

    fun getBookmarkedColors(): Flow<List<BookmarkedColor>> = dao.getAll()
}
