/*
 * Keeps effect categories and effects in the local database and downloads their images on demand.
 * Each public getter queues a background refresh and returns the database Flow at once, so callers
 * see cached rows first and new rows once loadEffects writes them. All refreshes and file lookups
 * run on repoScope, whose dispatcher runs one task at a time, so a load and a download never
 * overlap. Each effect image is downloaded once per type, and a marker row in the database sends
 * later calls to the saved file instead.
 */
package com.ixnerex.fontly.data.repo

import android.content.Context
import com.ixnerex.commonandroid.content.BaseContentRepo
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.api.EffectsApi
import com.ixnerex.fontly.data.convert.toCategoryEffectDbEntity
import com.ixnerex.fontly.data.convert.toEffectDbEntity
import com.ixnerex.fontly.data.db.effect.DownloadedSquareEffect
import com.ixnerex.fontly.data.db.effect.DownloadedStoryEffect
import com.ixnerex.fontly.data.db.effect.EffectCategoryDbEntity
import com.ixnerex.fontly.data.db.effect.EffectDbEntity
import com.ixnerex.fontly.data.db.effect.EffectsDao
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Singleton
class EffectsRepo @Inject constructor(
    @ApplicationContext val context: Context,
    val effectsDao: EffectsDao,
    val effectsApi: EffectsApi,
    val filesManager: FilesManager,
) : BaseContentRepo(context) {

    companion object {
        /**
         * Key passed to the base-class first-load and timeout checks and to resourceUpdated.
         */
        val EFFECTS_CONTENT_KEY = "EFFECTS_CONTENT_KEY"
    }

    // Single-threaded IO scope so repository work runs one task at a time
    private val repoScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1) +
        CoroutineExceptionHandler { _, _ -> })

    /**
     * Starts a check as soon as the singleton is created, before any getter is called.
     */
    init {
        updateEffectsIfNeeded()
    }

    fun getAllEffects(): Flow<List<EffectDbEntity>> {
        updateEffectsIfNeeded()

        return effectsDao.getAllFilters().toDownloaded()
    }

    fun getAllCategories(): Flow<List<EffectCategoryDbEntity>> {
        updateEffectsIfNeeded()

        return effectsDao.getAllCategories()
    }

    fun getFiltersForCategory(categoryId: Int): Flow<List<EffectDbEntity>> {
        updateEffectsIfNeeded()

        return effectsDao.getForCategory(categoryId).toDownloaded()
    }

    /**
     * Returns at once, and the check and any load run later on repoScope. With one task at a time,
     * several quick calls queue up, and each queued check runs only after the previous load has
     * finished and called resourceUpdated.
     */
    private fun updateEffectsIfNeeded() {
        repoScope.launch {
            if(shouldFirstLoad(EFFECTS_CONTENT_KEY) || shouldUpdateResourceByTimeout(
                    EFFECTS_CONTENT_KEY)) {
                loadEffects()
            }
        }
    }

    /**
     * Fetches the categories, stores them, then fetches and stores each category's effects one
     * request at a time. If the category request fails, it returns false without marking the
     * content updated, so the next check tries again.
     */
    private suspend fun loadEffects(): Boolean {
        val response = effectsApi.getCategories()

        if(!response.isSuccessful) {
            return false
        }

        response.body()
            ?.map { category -> category.toCategoryEffectDbEntity() }
            ?.let { categories ->
                effectsDao.insertAllCategories(categories)

                // A failed or empty response for one category is skipped, and the loop goes on
                // with the next.
                for(category in categories) {
                    effectsApi.getEffectsForCategory(category.id)
                        .takeIf { it.isSuccessful }
                        ?.body()
                        ?.effects
                        ?.mapNotNull { effect ->
                            effect?.toEffectDbEntity(category.id)
                        }?.also { effects ->
                            effectsDao.insertAll(effects)
                        }
                }
            }

        // Reached whenever the category request succeeded, even if its body was null or some
        // category requests failed.
        resourceUpdated(EFFECTS_CONTENT_KEY)

        // Always true at this point, and the caller ignores the result.
        return response.isSuccessful
    }

    /**
     * Runs the lookup on repoScope, so downloads are serialized with loads and with each other.
     * Two calls for the same effect cannot both see the missing marker and download twice.
     */
    suspend fun getEffectFile(effectId: Int, type: EffectFileType): File? {
        return withContext(Dispatchers.IO) {
            repoScope.async {
                getEffectFileInternal(effectId, type)
            }.await()
        }
    }

    suspend fun getEffectFileInternal(effectId: Int, type: EffectFileType): File? {
        val effectFiles = effectsDao.getById(effectId)

        // An unknown id gives null.
        effectFiles ?: return null

        return when(type) {
            EffectFileType.SQUARE -> {
                // No marker row means the image was never saved. The marker is written only when
                // saveEffectPng returns a file, so a failed save leaves it absent and the next
                // call tries again.
                if(effectFiles.downloadedSquareEffect == null) {
                    filesManager.saveEffectPng(effectFiles.effectDbEntity.id,
                        effectFiles.effectDbEntity.squareImageUrl,
                        EffectFileType.SQUARE
                    )?.also {
                        effectsDao.insertDownloadedSquareEffect(DownloadedSquareEffect(effectFiles.effectDbEntity.id))
                    }
                } else {
                    filesManager.getEffectFile(effectFiles.effectDbEntity.id, EffectFileType.SQUARE)
                }
            }
            EffectFileType.STORY -> {
                if(effectFiles.downloadedStoryEffect == null) {
                    filesManager.saveEffectPng(effectFiles.effectDbEntity.id,
                        effectFiles.effectDbEntity.storyImageUrl,
                        EffectFileType.STORY
                    )?.also {
                        effectsDao.insertDownloadedStoryEffect(DownloadedStoryEffect(effectFiles.effectDbEntity.id))
                    }
                } else {
                    filesManager.getEffectFile(effectFiles.effectDbEntity.id, EffectFileType.STORY)
                }
            }
        }
    }

}
