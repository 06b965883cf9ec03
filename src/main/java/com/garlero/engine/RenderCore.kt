package com.garlero.engine

import android.content.Context
import com.garlero.engine.filters.FiltersProvider

/** Engine-wide state: the application context and the LUT filters source. */
object RenderCore {
    lateinit var appContext: Context
        private set

    var filtersProvider: FiltersProvider? = null

    fun initialize(context: Context) {
        appContext = context.applicationContext ?: context
    }
}
