/*
 * A Hilt ViewModel behind the Giphy sticker search. The search text and the category chip are kept
 * exclusive: setting one clears the other, both are mirrored into SavedStateHandle, and the one
 * that is set decides the GPHContent in content. With both blank, the grid shows trending
 * stickers. The Giphy grid reports picks through callBack, which saves the sticker's GIF through
 * FilesManager and posts the saved file on stickerSelectedEvents.
 */
package com.garlero.choosesticker

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.giphy.sdk.core.models.Media
import com.giphy.sdk.core.models.enums.MediaType
import com.giphy.sdk.ui.pagination.GPHContent
import com.giphy.sdk.ui.views.GPHGridCallback
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.localize.R
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import java.io.File
import javax.inject.Inject

/**
 * Giphy sticker search: the search text or a category chip picks the grid's content (trending when
 * both are empty); a picked sticker is downloaded and its file emitted on [stickerSelectedEvents].
 */
@HiltViewModel
class StickerChooseViewModel @Inject constructor(
    private val savedStateHandle: SavedStateHandle,
    private val filesManager: FilesManager,
) : ViewModel() {
    /**
     * String resource ids of the chip titles, in the order they are listed.
     */
    val categories: List<Int> = listOf(
        R.string.sticker_title_popular, R.string.sticker_title_stickers, R.string.sticker_title_love,
        R.string.sticker_title_like, R.string.sticker_title_new_post, R.string.sticker_title_sale,
        R.string.sticker_title_swipe_up, R.string.sticker_title_click, R.string.sticker_title_arrows,
        R.string.sticker_title_social, R.string.sticker_title_rating, R.string.sticker_title_frame,
        R.string.sticker_title_shapes, R.string.sticker_title_geometry, R.string.sticker_title_effect,
        R.string.sticker_title_flowers, R.string.sticker_title_boho, R.string.sticker_title_paper,
        R.string.sticker_title_tapes, R.string.sticker_title_sketch, R.string.sticker_title_travel,
        R.string.sticker_title_cat, R.string.sticker_title_dog,
    )

    /**
     * Both values are restored from SavedStateHandle, so a recreated VM keeps the search. Only the
     * two setters below change them, and they keep the handle in step.
     */
    var textFieldValue by mutableStateOf(savedStateHandle.get<String>(KEY_TEXT) ?: "")
        private set
    var selectedChip by mutableStateOf(savedStateHandle.get<String>(KEY_CHIP) ?: "")
        private set

    /**
     * The first content comes from the text when it is not blank, otherwise from the chip,
     * otherwise it is trending.
     */
    private val _content = MutableStateFlow(query(textFieldValue.ifBlank { selectedChip }))
    val content: StateFlow<GPHContent> = _content

    /**
     * LiveData keeps the last file, so an observer that starts later still receives the latest
     * pick.
     */
    private val _stickerSelectedEvents = MutableLiveData<File>()
    val stickerSelectedEvents: LiveData<File> = _stickerSelectedEvents

    fun defaultQuery(): GPHContent = GPHContent.trendingStickers

    fun setNewSearchText(text: String) {
        // Clearing the chip means only the typed text drives the query, both now and after a
        // restore.
        textFieldValue = text
        selectedChip = ""
        savedStateHandle[KEY_TEXT] = text
        savedStateHandle[KEY_CHIP] = ""
        _content.value = query(text)
    }

    fun selectChip(title: String) {
        // Mirrors setNewSearchText: the chip wins and the text is emptied.
        selectedChip = title
        textFieldValue = ""
        savedStateHandle[KEY_CHIP] = title
        savedStateHandle[KEY_TEXT] = ""
        _content.value = query(title)
    }

    val callBack = object : GPHGridCallback {
        override fun contentDidUpdate(resultCount: Int) = Unit

        override fun didSelectMedia(media: Media) {
            // A sticker with no original GIF url is ignored.
            val url = media.images.original?.gifUrl ?: return
            viewModelScope.launch {
                // Nothing is posted when saving returns null. The value is set inside
                // viewModelScope, whose main dispatcher is what LiveData.value requires.
                filesManager.saveGiphyGif(media.id, url)?.let { _stickerSelectedEvents.value = it }
            }
        }
    }

    /**
     * Blank text gives trending. Otherwise the text is trimmed and lowercased before the sticker
     * search, so "  Cat " searches for "cat".
     */
    private fun query(text: String) =
        if (text.isBlank()) defaultQuery() else GPHContent.searchQuery(text.trim().lowercase(), MediaType.sticker)

    private companion object {
        // Keys under which the text and the chip survive in SavedStateHandle.
        const val KEY_TEXT = "giphy_search_text"
        const val KEY_CHIP = "giphy_chip"
    }
}
