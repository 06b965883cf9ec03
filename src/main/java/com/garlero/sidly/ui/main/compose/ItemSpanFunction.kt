/*
 * Adapts a per-project span function to the index-based form a lazy grid expects, looking each
 * project up in items.
 */
package com.garlero.sidly.ui.main.compose

import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope
import com.garlero.sidly.ui.main.projects.ProjectEntity

private class ItemSpanFunction(
    private val items: List<ProjectEntity>,
    private val span: (LazyGridItemSpanScope, ProjectEntity) -> GridItemSpan
) : (LazyGridItemSpanScope, Int) -> GridItemSpan {
    /**
     * The parameter named span is the grid scope; this.span is the stored project-level function
     * it is passed to.
     */
    override fun invoke(span: LazyGridItemSpanScope, index: Int): GridItemSpan =
        this.span(span, items[index])
}
