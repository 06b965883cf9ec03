package com.ixnerex.fontly

import android.content.Context
import com.garlero.engine.RenderCore
import com.garlero.engine.filters.FiltersProvider
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

/** The content the editor's scene needs from this package: LUT filters by id, handed to the engine. */
@Singleton
class ContentModulesProvider @Inject constructor(
    val filtersProvider: FiltersProvider,
    @ApplicationContext val appContext: Context,
) {
    init { RenderCore.filtersProvider = filtersProvider }
}
