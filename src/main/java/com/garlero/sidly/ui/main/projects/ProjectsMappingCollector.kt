package com.garlero.sidly.ui.main.projects

import com.garlero.sidly.data.DiffProjectSimple
import com.garlero.sidly.ui.main.projects.ProjectEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Wraps a downstream collector and converts each emitted list before forwarding it, keeping no
 * state of its own.
 */
class ProjectsMappingCollector(private val collector: FlowCollector<List<ProjectEntity>>) : FlowCollector<List<DiffProjectSimple>> {
    override suspend fun emit(value: List<DiffProjectSimple>) {
        // Element order and count are preserved, so an empty input list is forwarded as an empty
        // list.
        val mapped = value.map { it.toProjectEntity() }
        // Suspends until the wrapped collector has handled the mapped list.
        collector.emit(mapped)
    }
}
