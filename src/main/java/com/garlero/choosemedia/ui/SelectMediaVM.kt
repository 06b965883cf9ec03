/*
 * Hands a pick from the chooser route back to whoever asked for it. The VM is activity-scoped:
 * the asking screen stores its request here, the route reads it and answers through it.
 */
package com.garlero.choosemedia.ui

import androidx.lifecycle.ViewModel
import androidx.navigation.NavController
import com.garlero.choosemedia.gallery.SelectGalleryMediaMode
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

const val selectMediaRoute = "feature_select_media"

/** How many items a caller asking for "several" may pick. */
const val MULTI_SELECT_MAX_COUNT = 10

val defaultMediaTabs = listOf(
    ChooseMediaType.GALLERY,
    ChooseMediaType.PEXELS_IMAGE,
    ChooseMediaType.UNSPLASH,
    ChooseMediaType.COLLECTIONS
)

class MediaRequest(
    val crop: Boolean,
    val maxCount: Int,
    val fixedCount: Boolean,
    val modes: List<SelectGalleryMediaMode>,
    val tabs: List<ChooseMediaType>,
    val onResult: (MediaResource) -> Unit
)

@HiltViewModel
class SelectMediaVM @Inject constructor() : ViewModel() {

    var request: MediaRequest? = null

    /**
     * Answers the pending request once: a caller allowing several items gets a ListResource,
     * otherwise the one item. An empty pick answers nothing.
     */
    fun onResourcesReady(items: List<MediaResource>) {
        if (items.isEmpty()) return
        val request = request ?: return
        this.request = null
        if (request.maxCount > 1) request.onResult(MediaResource.ListResource(items))
        else items.firstOrNull()?.let(request.onResult)
    }
}

class ChooserMedia(private val vm: SelectMediaVM, private val navController: NavController) {

    fun selectResource(
        crop: Boolean = false,
        maxCount: Int = 1,
        fixedCount: Boolean = false,
        allowedMediaMode: SelectGalleryMediaMode = SelectGalleryMediaMode.IMAGE,
        specificTypeSelection: Boolean = true,
        mediaVariants: List<ChooseMediaType> = defaultMediaTabs,
        onResult: (MediaResource) -> Unit
    ) {
        val modes = if (specificTypeSelection) listOf(allowedMediaMode) else SelectGalleryMediaMode.values().toList()
        vm.request = MediaRequest(crop, maxCount, fixedCount, modes, mediaVariants, onResult)
        navController.navigate(selectMediaRoute)
    }

    fun selectResource(
        mediaMode: SelectGalleryMediaMode,
        crop: Boolean,
        multiSelect: Boolean,
        onSelected: (MediaResource) -> Unit,
        mediaVariants: List<ChooseMediaType> = defaultMediaTabs
    ) = selectResource(
        crop, if (multiSelect) MULTI_SELECT_MAX_COUNT else 1,
        allowedMediaMode = mediaMode, mediaVariants = mediaVariants, onResult = onSelected
    )

    fun selectResource(
        mode: SelectGalleryMediaMode,
        multipleSelection: Boolean = false,
        addMedia: Boolean = false,
        onResult: (MediaResource) -> Unit
    ) = selectResource(false, if (multipleSelection) MULTI_SELECT_MAX_COUNT else 1, allowedMediaMode = mode, onResult = onResult)
}
