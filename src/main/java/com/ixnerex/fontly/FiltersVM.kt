package com.ixnerex.fontly

import android.content.Context
import androidx.lifecycle.ViewModel
import com.garlero.engine.filters.LutFilterData
import com.ixnerex.fontly.data.convert.toLutFilterData
import com.ixnerex.fontly.data.repo.FiltersRepo
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The LUT filters whose PNG is on the device. */
@HiltViewModel
class FiltersVM @Inject constructor(
    @ApplicationContext context: Context,
    filtersRepo: FiltersRepo,
) : ViewModel() {
    val allFilters: Flow<List<LutFilterData>> = filtersRepo.getAllFilters().map { list -> list.map { it.toLutFilterData() } }
}
