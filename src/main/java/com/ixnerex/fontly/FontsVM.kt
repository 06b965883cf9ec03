package com.ixnerex.fontly

import android.content.Context
import android.net.Uri
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixnerex.commonandroid.utils.pickedFileTitle
import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.fontly.core.repo.FontsContentRepo
import com.ixnerex.fontly.data.repo.FontsContentRepoImpl.Companion.FAKE_FONT_URL
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.shareIn
import kotlinx.coroutines.launch

/** A font as observed by the text editor. */
data class ObservedFont(val entity: FontEntity)

/** The font lists of the font picker, one per tab, in the repository's order (position). */
@HiltViewModel
class FontsVM @Inject constructor(
    @ApplicationContext private val context: Context,
    private val fontsContentRepo: FontsContentRepo,
) : ViewModel() {
    private val fonts = fontsContentRepo.getFonts().shareIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 1)
    private val remoteFonts = fonts.map { list -> list.filter { it.fileUrl != FAKE_FONT_URL } }

    val colorFontsSortedByDefault: Flow<List<FontEntity>> = remoteFonts.map { list -> list.filter { it.hasColors } }
    val calligraphyFontsSortedByDefault: Flow<List<FontEntity>> = remoteFonts.map { list -> list.filter { !it.hasColors } }
    val customFonts: Flow<List<FontEntity>> = fonts.map { list -> list.filter { it.fileUrl == FAKE_FONT_URL } }
    val favouriteFonts: Flow<List<FontEntity>> = fonts.map { list -> list.filter { it.starred } }

    fun changeStarredState(id: Int, starred: Boolean) {
        viewModelScope.launch { fontsContentRepo.changeStarredState(id, starred) }
    }

    suspend fun findFontByPath(path: String): FontEntity? = fontsContentRepo.findFontByPath(path)

    fun observeFont(id: Int): Flow<ObservedFont?> = fontsContentRepo.observeFont(id).map { it?.let(::ObservedFont) }

    suspend fun getFontFile(id: Int): File? = fontsContentRepo.getFontFile(id)

    suspend fun importCustomFont(uri: Uri, title: String): FontEntity? = fontsContentRepo.addCustomFont(uri, title)

    /** Adds a font file picked on the device to My fonts, titled by its file name. */
    fun importCustomFont(uri: Uri) = viewModelScope.launch { importCustomFont(uri, context.pickedFileTitle(uri).orEmpty()) }
}
