/*
 * Fonts flow from FontsDao to callers as FontEntity, with each font's CachedFont and StarredFont
 * rows setting its offline status and star. A background refresh on a single-threaded scope
 * rewrites the catalogue. Downloads, custom-font copies and bundled copies all run under
 * filesMutex, so their check-then-write of CachedFont rows never interleaves. A download writes an
 * in-progress CachedFont first and replaces or deletes it afterwards, so observers see its state.
 */
package com.ixnerex.fontly.data.repo

import android.content.Context
import android.net.Uri
import com.ixnerex.commonandroid.content.BaseContentRepo
import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.fontly.core.repo.BundledFontsConfig
import com.ixnerex.fontly.core.repo.FontsContentRepo
import com.ixnerex.fontly.data.CustomFontSettingsRepo
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.api.FontsApi
import com.ixnerex.fontly.data.convert.toFontDbEntity
import com.ixnerex.fontly.data.convert.toFontEntity
import com.ixnerex.fontly.data.db.FontsDao
import com.ixnerex.fontly.data.db.model.fonts.CachedFont
import com.ixnerex.fontly.data.db.model.fonts.FontDbEntity
import com.ixnerex.fontly.data.db.model.fonts.FontWithFile
import com.ixnerex.fontly.data.db.model.fonts.StarredFont
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

/**
 * The text editor's fonts: the list comes from FontsApi into FontsDao (on first use, then after the
 * base timeout), files are downloaded when a font is first picked, the bundled fonts are copied
 * from resources, and the user's own fonts are rows with FAKE_FONT_URL whose file is already local.
 */
@Singleton
class FontsContentRepoImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val fontsApi: FontsApi,
    private val fontsDao: FontsDao,
    private val filesManager: FilesManager,
    private val customFontSettingsRepo: CustomFontSettingsRepo,
    private val bundledFontsConfig: BundledFontsConfig,
) : BaseContentRepo(context), FontsContentRepo {
    /**
     * limitedParallelism(1) lets at most one refresh coroutine run at a time, and the
     * SupervisorJob keeps one failed refresh from cancelling the scope.
     */
    private val repoScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))
    // one download or copy at a time, so a font is never fetched twice at once
    private val filesMutex = Mutex()

    override fun getFonts(): Flow<List<FontEntity>> {
        updateFontsIfNeeded()
        return flow { fontsDao.getFonts().collect(FontsContentRepoImplGetFontsCollector(this)) }
    }

    override fun observeFont(id: Int): Flow<FontEntity?> = fontsDao.observeFont(id).map { it?.toEntity() }

    /**
     * Only finished downloads are searched, since getCachedFonts excludes rows still in progress.
     * The path must match the absolute path exactly, otherwise null is returned.
     */
    override suspend fun findFontByPath(path: String): FontEntity? =
        fontsDao.getCachedFonts().firstOrNull { filesManager.getFontFile(it.font.id).absolutePath == path }?.toEntity()

    override suspend fun changeStarredState(id: Int, starred: Boolean) {
        // Both calls are idempotent: REPLACE keeps one StarredFont row, and deleting a missing row
        // does nothing.
        if (starred) fontsDao.insertStarredFont(StarredFont(id)) else fontsDao.deleteStarredFont(id)
    }

    override suspend fun getFontFile(id: Int): File? = filesMutex.withLock {
        val font = fontsDao.getFont(id) ?: return null
        val file = filesManager.getFontFile(id)
        // A finished row alone is not enough; the file must still exist, otherwise the font is
        // fetched again.
        if (font.cachedFont?.inProgress == false && file.exists()) return file
        // Custom fonts have no remote copy, so a missing file cannot be restored.
        if (font.font.fileUrl == FAKE_FONT_URL) return null
        fontsDao.insertCachedFont(CachedFont(id, inProgress = true))
        val saved = filesManager.saveFontFile(id, font.font.fileUrl)
        // A failed save drops the marker, so the font shows as online-only again rather than stuck
        // downloading. The lock is held through the download, so other file work waits for it.
        if (saved != null) fontsDao.insertCachedFont(CachedFont(id, inProgress = false)) else fontsDao.deleteCachedFont(id)
        saved
    }

    override suspend fun addCustomFont(uri: Uri, title: String): FontEntity? = filesMutex.withLock {
        val id = customFontSettingsRepo.nextCustomFontId()
        val file = filesManager.getFontFile(id)
        val copied = withContext(Dispatchers.IO) {
            runCatching {
                // A null stream throws inside runCatching and counts as a failed copy, as does an
                // empty file.
                context.contentResolver.openInputStream(uri)!!.use { input -> file.outputStream().use { input.copyTo(it) } }
            }.isSuccess && file.length() > 0
        }
        // Removes the partly written file so none is left under that id.
        if (!copied) return null.also { file.delete() }
        // the file's row first, so the font never shows without it
        fontsDao.insertCachedFont(CachedFont(id, inProgress = false))
        // The id doubles as position, so custom fonts sort by id among the catalogue.
        fontsDao.insertAll(listOf(FontDbEntity(id, title, id, false, false, false, FAKE_FONT_URL, "", "", "")))
        fontsDao.getFont(id)?.toEntity()
    }

    override suspend fun initBundledFonts() = filesMutex.withLock {
        bundledFontsConfig.fonts.forEach { bundled ->
            val file = filesManager.getFontFile(bundled.id)
            // Bundled fonts already copied with a finished row are skipped, so repeated calls copy
            // only what is missing.
            if (fontsDao.getFont(bundled.id)?.cachedFont?.inProgress == false && file.exists()) return@forEach
            withContext(Dispatchers.IO) {
                context.resources.openRawResource(bundled.resId).use { input -> file.outputStream().use { input.copyTo(it) } }
            }
            fontsDao.insertCachedFont(CachedFont(bundled.id, inProgress = false))
            fontsDao.insertAll(listOf(FontDbEntity(bundled.id, bundled.title, bundled.position, false, false, false, "", "", "", "")))
        }
    }

    private fun updateFontsIfNeeded() {
        repoScope.launch {
            if (shouldFirstLoad(FONTS_CONTENT_KEY) || shouldUpdateResourceByTimeout(FONTS_CONTENT_KEY)) {
                // Any exception ends the attempt without marking the key updated, so the next
                // getFonts call retries.
                val response = runCatching { fontsApi.getFonts() }.getOrNull() ?: return@launch
                if (response.isSuccessful) {
                    response.body()?.let { fonts -> fontsDao.insertAll(fonts.map { it.toFontDbEntity() }) }
                    resourceUpdated(FONTS_CONTENT_KEY)
                }
            }
        }
    }

    private fun FontWithFile.toEntity() =
        font.toFontEntity(cachedFont != null, cachedFont?.inProgress ?: false, starredFont != null)

    companion object {
        /** The file URL of the user's own fonts, whose files never come from the network. */
        const val FAKE_FONT_URL = "fake://custom-font"
        const val FONTS_CONTENT_KEY = "FONTS_CONTENT_KEY"
    }
}
