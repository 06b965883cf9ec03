package com.ixnerex.fontly.core.repo

import android.net.Uri
import com.ixnerex.fontly.core.entity.FontEntity
import java.io.File
import kotlinx.coroutines.flow.Flow

interface FontsContentRepo {
    /** Every font, from the remote list, the bundled ones and the user's own, by position. */
    fun getFonts(): Flow<List<FontEntity>>

    fun observeFont(id: Int): Flow<FontEntity?>

    suspend fun findFontByPath(path: String): FontEntity?

    suspend fun changeStarredState(id: Int, starred: Boolean)

    /** The font's file, downloaded first when it is not on the device yet; null when that fails. */
    suspend fun getFontFile(id: Int): File?

    /** Copies a font file the user picked into the app and lists it among the custom fonts. */
    suspend fun addCustomFont(uri: Uri, title: String): FontEntity?

    /** Puts the fonts the app ships into the list, with their files, once. */
    suspend fun initBundledFonts()
}
