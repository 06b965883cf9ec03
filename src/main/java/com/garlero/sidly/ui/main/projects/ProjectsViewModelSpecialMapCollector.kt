/*
 * Sits between a flow and a downstream collector, mapping each emitted list before forwarding it.
 */
package com.garlero.sidly.ui.main.projects

import com.garlero.sidly.data.DiffProjectSimple
import kotlinx.coroutines.flow.FlowCollector

class ProjectsViewModelSpecialMapCollector<T>(private val collector: FlowCollector<List<*>>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Each DiffProjectSimple becomes one project entity in the same order, and an empty list
        // emits empty.
        collector.emit((value as List<DiffProjectSimple>).map {
            it.toProjectEntity()
        })
    }
}
