/*
 * Serves filters and filter categories from the local database while refreshing them from the
 * network and downloading each filter's PNG file. The flow-returning methods return DAO flows at
 * once and queue a refresh on repoScope. A refresh reloads metadata only on first load or after
 * the base class's timeout, then fetches files for filters lacking a DownloadedFilter record.
 * getFilterById refreshes inline instead and downloads only its own file.
 */
package com.ixnerex.fontly.data.repo

import android.content.Context
import com.ixnerex.commonandroid.content.BaseContentRepo
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.api.FiltersApi
import com.ixnerex.fontly.data.convert.toCategoryFilterDbEntity
import com.ixnerex.fontly.data.convert.toFilterDbEntity
import com.ixnerex.fontly.data.db.filters.DownloadedFilter
import com.ixnerex.fontly.data.db.filters.FilterCategoryDbEntity
import com.ixnerex.fontly.data.db.filters.FilterDbEntity
import com.ixnerex.fontly.data.db.filters.FiltersDao
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow

@Singleton
class FiltersRepo @Inject constructor(
    @ApplicationContext val context: Context,
    val filtersDao: FiltersDao,
    val filtersApi: FiltersApi,
    val filesManager: FilesManager,
) : BaseContentRepo(context) {
    // Single-threaded IO scope so background updates never run concurrently
    private val repoScope = CoroutineScope(SupervisorJob() + Dispatchers.IO.limitedParallelism(1))

    companion object {
        // Key that shouldFirstLoad, shouldUpdateResourceByTimeout and resourceUpdated use to track
        // this content.
        val FILTERS_CONTENT_KEY = "FILTERS_CONTENT_KEY"
    }

    fun getAllFilters(): Flow<List<FilterDbEntity>> {
        updateFiltersIfNeeded()
        return filtersDao.getAllFilters().toDownloadedFiltered(filesManager)
    }

    suspend fun getFilterById(filterId: Int): Result<FilterDbEntity> {
        // Runs in the caller's coroutine so the lookup below sees fresh metadata; downloadFiles =
        // false skips fetching every other filter's file.
        updateFiltersIfNeededSync(downloadFiles = false)
        downloadFilter(filterId)
        val filter = filtersDao.getFilterById(filterId)
        // A filter whose file download failed has no cachedFilter record and so yields failure
        // even though its metadata exists.
        return if (filter != null && filter.cachedFilter != null) {
            Result.success(filter.filter.copy(localPath = filesManager.getFilterFile(filter.filter.id).absolutePath))
        } else {
            Result.failure(Exception("Filter not found"))
        }
    }

    fun getAllCategories(): Flow<List<FilterCategoryDbEntity>> {
        updateFiltersIfNeeded()

        return filtersDao.getAllCategories()
    }

    fun getFiltersForCategory(categoryId: Int): Flow<List<FilterDbEntity>> {
        updateFiltersIfNeeded()

        return filtersDao.getFiltersForCategory(categoryId).toDownloadedFiltered(filesManager)
    }

    private fun updateFiltersIfNeeded() {
        // Each read call launches one refresh; the single-threaded dispatcher makes them run one
        // after another, not in parallel.
        repoScope.launch {
            try {
                updateFiltersIfNeededSync()
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // The refresh is skipped; a later read call tries again.
            }
        }
    }

    private suspend fun updateFiltersIfNeededSync(downloadFiles: Boolean = true) {
        if (shouldFirstLoad(FILTERS_CONTENT_KEY)
            || shouldUpdateResourceByTimeout(FILTERS_CONTENT_KEY)
        ) {
            loadFilters()
        }

        if (!downloadFiles) return

        downloadFilterFiles()
    }

    private suspend fun loadFilters(): Boolean {
        val response = filtersApi.getAllFilters()
        // No update time is recorded on failure, so the next refresh tries again.
        if (!response.isSuccessful) {
            return response.isSuccessful
        }

        // Filters are inserted per category inside the map, with a missing category id stored as 0
        // and null filters dropped; categories are inserted after all of them.
        response.body()
            ?.map { category ->
                category.filters?.mapNotNull { filter ->
                    filter?.toFilterDbEntity(category.id ?: 0)
                }?.let {
                    filtersDao.insertAllFilters(it)
                }
                category.toCategoryFilterDbEntity()
            }
            ?.let {
                filtersDao.insertAllCategories(it)
            }

        // Reached even when the body is null.
        resourceUpdated(FILTERS_CONTENT_KEY)

        return response.isSuccessful
    }

    private suspend fun downloadFilterFiles() {
        filtersDao.getAllFiltersSync().forEach { filter ->
            if (filter.cachedFilter != null) return@forEach

            downloadFilter(filter.filter.id)
        }
    }

    private suspend fun downloadFilter(filterId: Int) {
        val oldFilter = filtersDao.getFilterById(filterId)
        if (oldFilter == null || oldFilter.cachedFilter != null) {
            return
        }

        // The DownloadedFilter record is written only when saveFilterPng returns non-null, so a
        // failed save leaves the filter to be retried on a later refresh.
        filesManager.saveFilterPng(
            filterId = oldFilter.filter.id,
            fileUrl = oldFilter.filter.fileAndroidUrl
        )?.let {
            filtersDao.insertDownloadedFilter(
                DownloadedFilter(
                    id = oldFilter.filter.id,
                )
            )
        }
    }
}
