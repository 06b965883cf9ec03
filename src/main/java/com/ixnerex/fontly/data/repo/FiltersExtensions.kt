/*
 * Keeps only downloaded filters from joined rows and sets each one's local file path, for both
 * single lists and flows of lists.
 */
package com.ixnerex.fontly.data.repo

import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.db.filters.FilterDbEntity
import com.ixnerex.fontly.data.db.filters.FilterWithFile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal fun List<FilterWithFile>.toDownloadedFiltered(filesManager: FilesManager) =
    mapNotNull { filterWithFile ->
        filterWithFile.run {
            // A row with no cached record gives null, which mapNotNull drops; the path is derived
            // from the filter id.
            cachedFilter?.let { filter.copy(localPath = filesManager.getFilterFile(filter.id).absolutePath) }
        }
    }

internal fun Flow<List<FilterWithFile>>.toDownloadedFiltered(filesManager: FilesManager) =
    map { it.toDownloadedFiltered(filesManager) }
