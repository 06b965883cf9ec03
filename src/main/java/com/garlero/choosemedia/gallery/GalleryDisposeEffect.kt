/*
 * Disposal result that asks the view model to reset the scroll of the given grid state when the
 * gallery's effect leaves composition.
 */
package com.garlero.choosemedia.gallery

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GalleryDisposeEffect(
    private val vm: GalleryVM,
    private val state: LazyGridState,
) : DisposableEffectResult {

    override fun dispose() {
        // The reset runs in a coroutine on GlobalScope, so dispose returns at once and the work is
        // not cancelled along with the leaving composition.
        GlobalScope.launch { vm.resetGalleryScroll(state) }
    }

}
