/*
 * Adapts a per-project content-type function to index-based lookup, returning whatever contentType
 * gives for items[index].
 */
package com.garlero.sidly.ui.main.compose

import com.garlero.sidly.ui.main.projects.ProjectEntity

private class ItemContentTypeFunction(
    private val items: List<ProjectEntity>,
    private val contentType: (ProjectEntity) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
