package com.garlero.choosemedia

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.snapshotFlow
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garlero.choosemedia.ui.ChooseMediaType
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class ChooseMediaVM @Inject constructor(private val repo: ChooseMediaSettingsRepo) : ViewModel() {

    /** Setting it stores the type's ordinal, read back by [observeCurrentPage]. */
    var lastMediaType: ChooseMediaType = ChooseMediaType.GALLERY
        set(value) {
            field = value
            viewModelScope.launch { repo.saveLastMediaType(value) }
        }

    /**
     * Opens the page of the stored media type when [tabs] has it, then stores the type of every
     * page the pager settles on.
     */
    suspend fun observeCurrentPage(pageState: PagerState, tabs: List<ChooseMediaType>) {
        val index = tabs.indexOf(repo.lastMediaType.first())
        if (index > -1) pageState.scrollToPage(index)
        snapshotFlow { pageState.currentPage }.collect { page ->
            tabs.getOrNull(page)?.let { if (it != lastMediaType) lastMediaType = it }
        }
    }
}
