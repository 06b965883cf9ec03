/*
 * Adapts a per-project key function to the index-based form a lazy grid expects, by looking up
 * items[index].
 */
package com.garlero.sidly.ui.main.compose

import com.garlero.sidly.ui.main.projects.ProjectEntity

private class ItemKeyFunction(
    private val items: List<ProjectEntity>,
    private val key: (ProjectEntity) -> Any?
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
