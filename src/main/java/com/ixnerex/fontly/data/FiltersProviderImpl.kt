package com.ixnerex.fontly.data

import com.garlero.engine.filters.FiltersProvider
import com.garlero.engine.filters.LutFilterData
import com.ixnerex.fontly.data.convert.toLutFilterData
import com.ixnerex.fontly.data.repo.FiltersRepo
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Gives the engine the filter a saved element names, once its LUT is on disk; an unknown id or a
 * failed download gives no filter.
 */
@Singleton
class FiltersProviderImpl @Inject constructor(private val filtersRepo: FiltersRepo) : FiltersProvider {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    override fun getFilterById(id: String, onFilter: (LutFilterData) -> Unit) {
        val filterId = id.toIntOrNull() ?: return onFilter(LutFilterData.NoFilter)
        scope.launch {
            onFilter(filtersRepo.getFilterById(filterId).map { it.toLutFilterData() }.getOrDefault(LutFilterData.NoFilter))
        }
    }
}
