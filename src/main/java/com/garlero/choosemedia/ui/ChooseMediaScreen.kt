/*
 * Implements a tabbed media picker in Compose that collects choices from the device gallery, stock
 * photo and video feeds, image collections and colour pairs. Every page reports a pick through the
 * shared addResource lambda. With one item allowed, a pick is returned at once or first
 * downloaded. With several allowed, picks build up in the MultiItemsWrapper until the bottom
 * container's action fires. The MutableState flag isDownloadInProgressState links the picker to
 * the download overlay: while it is true, the screen is blurred and DownloadingScreen turns
 * selectedPhotos.list into cached resources before calling onResourceSelected.
 */
package com.garlero.choosemedia.ui

import android.net.Uri
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material.Scaffold
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.garlero.choosemedia.ChooseMediaVM
import com.garlero.choosemedia.gallery.PhotoModelType
import com.garlero.choosemedia.gallery.SelectGalleryMediaMode
import com.garlero.choosemedia.gallery.SelectPhotoScreenExt
import com.garlero.choosemedia.multi.MediaItemWrapper
import com.garlero.choosemedia.multi.MultiItemsWrapper
import com.garlero.choosemedia.multi.SelectedContainer
import com.garlero.choosemedia.multi.selectedDecorator
import com.garlero.images.ui.PexelsImages
import com.garlero.images.ui.PexelsVideos
import com.garlero.images.ui.UnsplashImages
import com.ixnerex.backgrounds.ui.BackGroundImages
import com.ixnerex.commonandroid.compose.LoadingState
import com.ixnerex.commonandroid.compose.LocalResourceLoadingLayout
import com.ixnerex.commonandroid.ui.LoadingScreen
import com.ixnerex.commonandroid.ui.LoadingType
import com.ixnerex.commonandroid.ui.components.ImageAction
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import com.ixnerex.localize.R
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transformWhile
import kotlinx.coroutines.launch

/**
 * Decides whether a single resource must be fetched before it is returned. Web videos always need
 * it, but web images only when downloadImages is set. External gallery items need it only under
 * their own flag, while gallery GIFs always need it whatever the flags say. For example, a web
 * image with downloadImages false gives false and is passed on untouched.
 */
private fun isResourcesToDownload(
    item: MediaResource,
    downloadImages: Boolean,
    downloadExternalGalleryMedia: Boolean
) = (
    item is MediaResource.WebResource &&
        (item.isVideo || downloadImages)
    ) ||
    (
        item is MediaResource.GalleryResource &&
            item.externalResource && downloadExternalGalleryMedia
        ) ||
    (
        item is MediaResource.GalleryResource &&
            item.type == GalleryResourceType.GIF
        )

/**
 * Uses any, so an empty selection gives false and goes straight to onResourceSelected with an
 * empty list.
 */
private fun List<MediaItemWrapper>.hasResourcesToDownload(
    downloadWebImages: Boolean,
    downloadExternalGalleryMedia: Boolean
) = any { isResourcesToDownload(it.resource, downloadWebImages, downloadExternalGalleryMedia) }

/**
 * Single-mode overload that wraps mode in a one-element list and delegates everything else
 * unchanged to the list-based overload below.
 */
@Composable
fun ChooseMediaScreen(
    modifier: Modifier = Modifier,
    mode: SelectGalleryMediaMode = SelectGalleryMediaMode.IMAGE,
    onResourceSelected: (resources: List<MediaResource>) -> Unit = {},
    onGoBack: () -> Unit = {},
    onGoToBuyNow: () -> Unit = {},
    downloadWebImages: Boolean = false,
    downloadExternalGalleryMedia: Boolean = false,
    tabs: List<ChooseMediaType> = remember {
        // The default tabs leave out PEXELS_VIDEO and COLORS, so those pages render only when a
        // caller passes a tabs list that contains them.
        listOf(
            ChooseMediaType.GALLERY,
            ChooseMediaType.PEXELS_IMAGE,
            ChooseMediaType.UNSPLASH,
            ChooseMediaType.COLLECTIONS
        )
    },
    itemsCount: Int = 1,
    strictCount: Boolean = false,
    selectedPhotos: MultiItemsWrapper = remember { MultiItemsWrapper(itemsCount, strictCount) },
    showTopBar: Boolean = true,
    snackbarHostState: SnackbarHostState,
    isDownloadInProgressState: MutableState<Boolean> = remember { mutableStateOf(false) }
) {
    ChooseMediaScreen(
        modifier = modifier,
        modes = listOf(mode),
        onResourceSelected = onResourceSelected,
        onGoBack = onGoBack,
        onGoToBuyNow = onGoToBuyNow,
        downloadWebImages = downloadWebImages,
        downloadExternalGalleryMedia = downloadExternalGalleryMedia,
        tabs = tabs,
        itemsCount = itemsCount,
        strictCount = strictCount,
        selectedPhotos = selectedPhotos,
        showTopBar = showTopBar,
        snackbarHostState = snackbarHostState,
        isDownloadInProgressState = isDownloadInProgressState
    )
}

/**
 * Main overload. The default selectedPhotos is remembered without keys, so it is built from the
 * first itemsCount and strictCount and keeps its contents across recompositions even if those
 * arguments change later.
 */
@Composable
fun ChooseMediaScreen(
    modifier: Modifier = Modifier,
    modes: List<SelectGalleryMediaMode> = listOf(SelectGalleryMediaMode.IMAGE),
    onResourceSelected: (resources: List<MediaResource>) -> Unit = {},
    onGoBack: () -> Unit = {},
    onGoToBuyNow: () -> Unit = {},
    downloadWebImages: Boolean = false,
    downloadExternalGalleryMedia: Boolean = false,
    tabs: List<ChooseMediaType> = remember {
        listOf(
            ChooseMediaType.GALLERY,
            ChooseMediaType.PEXELS_IMAGE,
            ChooseMediaType.UNSPLASH,
            ChooseMediaType.COLLECTIONS
        )
    },
    itemsCount: Int = 1,
    strictCount: Boolean = false,
    selectedPhotos: MultiItemsWrapper = remember { MultiItemsWrapper(itemsCount, strictCount) },
    showTopBar: Boolean = true,
    snackbarHostState: SnackbarHostState,
    isDownloadInProgressState: MutableState<Boolean> = remember { mutableStateOf(false) }
) {
    // Zero size is passed both as the item size to every page and as the size of the selection
    // badge.
    val marginPadding = 0.dp
    val vm: ChooseMediaVM = hiltViewModel()
    val scope = rememberCoroutineScope()
    // stringResource is composable and cannot be called inside the non-composable click lambda, so
    // the message is resolved here and captured.
    val maxCountMessage = stringResource(id = R.string.added_the_maximum_number_of_files)
    // Kept across recompositions and rebuilt only when itemsCount changes, because itemsCount
    // chooses between the multi-select and single-select branches.
    val addResource: (String, MediaResource) -> Unit = remember(itemsCount) {
        { uri: String, res: MediaResource ->
            if (itemsCount > 1) {
                // A false result from chooseItem is treated as the limit being reached, and a
                // snackbar is launched on the screen's coroutine scope instead of adding the item.
                if (!selectedPhotos.chooseItem(uri, res)) {
                    scope.launch { snackbarHostState.showSnackbar(maxCountMessage) }
                }
            } else {
                // In single mode the pick is wrapped in a one-item list to reuse the download
                // check. When a download is needed, the item is stored in selectedPhotos first,
                // because the overlay reads its input from selectedPhotos.list. Otherwise the
                // resource is returned directly and the selection is never touched.
                if (listOf(MediaItemWrapper(uri, res)).hasResourcesToDownload(
                        downloadWebImages,
                        downloadExternalGalleryMedia
                    )
                ) {
                    selectedPhotos.chooseItem(uri, res)
                    isDownloadInProgressState.value = true
                } else {
                    onResourceSelected(listOf(res))
                }
            }
        }
    }
    // The badge shows the 1-based position of the item in the selection order. An item at index 0
    // shows 1, and an item that is not selected (index -1) gets no badge.
    val decorator = remember {
        @Composable { uri: Uri ->
            if (selectedPhotos.indexOf(uri.toString()) > -1)
                selectedDecorator(pos = selectedPhotos.indexOf(uri.toString()) + 1, cornerRadius = marginPadding)
        }
    }
    // Blurs the whole scaffold while the download overlay is active, so the picker stays visible
    // but cannot be read behind it.
    val screenModifier = if (isDownloadInProgressState.value) {
        modifier
            .blur(20.dp)
    } else {
        modifier
    }
    Scaffold(
        topBar = {
            if (showTopBar) {
                SimpleTopAppBar(
                    title = stringResource(id = R.string.select_media_resource),
                    onBackClick = onGoBack,
                )
            }
        },
        modifier = screenModifier,
        scaffoldState = rememberScaffoldState(snackbarHostState = snackbarHostState),
        content = {
            Box(Modifier.fillMaxSize()) {
                // Bottom padding is added only while something is selected, leaving room for the
                // selected-items container that slides up over the bottom of the box.
                Column(
                    modifier = if (selectedPhotos.selectedCount > 0) {
                        Modifier.padding(bottom = 146.dp)
                    } else {
                        Modifier
                    }
                ) {
                    // The page count lambda reads tabs, so the pager always has exactly one page
                    // per tab.
                    val pagerState = rememberPagerState(pageCount = { tabs.size })
                    // derivedStateOf maps the pager's current page to its tab, so the chip group
                    // recomposes only when the page actually changes.
                    val mediaType by remember {
                        derivedStateOf {
                            tabs[pagerState.currentPage]
                        }
                    }
                    // Keyed on Unit, so it starts once when this content enters composition and is
                    // not restarted if tabs later changes.
                    LaunchedEffect(key1 = Unit) { vm.observeCurrentPage(pageState = pagerState, tabs = tabs) }
                    // Picking a chip records the tab on the view model and animates the pager to
                    // that tab's index. The chip row and the pager therefore stay in step both
                    // ways.
                    ChipGroup(
                        mediaTypes = tabs,
                        currentMediaType = mediaType,
                        onSelect = {
                            vm.lastMediaType = it
                            scope.launch { pagerState.animateScrollToPage(tabs.indexOf(it)) }
                        }
                    )
                    // Each branch compares the page with tabs.indexOf of a type. A type missing
                    // from tabs gives -1, which no page equals, so its branch never renders.
                    // Because the first matching branch wins, page order follows the order of
                    // tabs.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        verticalAlignment = Alignment.Top,
                    ) { page ->
                        when (page) {
                            tabs.indexOf(ChooseMediaType.GALLERY) -> {
                                // Local and external gallery picks map PhotoModelType to
                                // GalleryResourceType the same way. The only difference is the
                                // trailing true on external picks, which sets externalResource so
                                // the pick counts as needing download when
                                // downloadExternalGalleryMedia is set.
                                SelectPhotoScreenExt(
                                    onLocalAdd = { uri, type ->
                                        val typeGalleryType = when (type) {
                                            PhotoModelType.IMAGE -> GalleryResourceType.IMAGE
                                            PhotoModelType.VIDEO -> GalleryResourceType.VIDEO
                                            PhotoModelType.GIF -> GalleryResourceType.GIF
                                        }
                                        addResource(uri.toString(), MediaResource.GalleryResource(uri, typeGalleryType))
                                    },
                                    onExternalAdd = { uri, type ->
                                        val typeGalleryType = when (type) {
                                            PhotoModelType.IMAGE -> GalleryResourceType.IMAGE
                                            PhotoModelType.VIDEO -> GalleryResourceType.VIDEO
                                            PhotoModelType.GIF -> GalleryResourceType.GIF
                                        }
                                        addResource(
                                            uri.toString(),
                                            MediaResource.GalleryResource(uri, typeGalleryType, true)
                                        )
                                    },
                                    decoratePhotoCard = decorator,
                                    checkSelected = {
                                        selectedPhotos.indexOf(it.toString()) > -1
                                    },
                                    itemSize = marginPadding,
                                    modes = modes,
                                    showBlackBackground = selectedPhotos.selectedCount > 0,
                                    multiselect = itemsCount > 1
                                )
                            }
                            // The selection key is built from both colour values, for example
                            // "color_A_B", so picking the same pair again resolves to the same
                            // entry in selectedPhotos.
                            tabs.indexOf(ChooseMediaType.COLORS) -> {
                                BackgroundColors {
                                    addResource(
                                        "color_${it.color}_${it.toColor}",
                                        MediaResource.Color(it)
                                    )
                                }
                            }
                            // Only SELECT actions are turned into picks and every other action is
                            // ignored. The uri string serves both as the selection key and as the
                            // web resource's address.
                            tabs.indexOf(ChooseMediaType.COLLECTIONS) -> {
                                BackGroundImages(
                                    onAction = { action, uri, local ->
                                        when (action) {
                                            ImageAction.SELECT -> {
                                                addResource(
                                                    uri,
                                                    MediaResource.WebResource(uri)
                                                )
                                            }
                                            else -> {}
                                        }
                                    },
                                    onAppPurchaseRequest = onGoToBuyNow,
                                    pickToMedia = false
                                )
                            }
                            // The key is the preview uri as a string, the same string
                            // checkSelected and the decorator compare with. The resource keeps
                            // both the url to fetch and the uri.
                            tabs.indexOf(ChooseMediaType.PEXELS_IMAGE) -> {
                                PexelsImages(
                                    onMediaAction = { action, url, uri ->
                                        when (action) {
                                            ImageAction.SELECT -> {
                                                addResource(uri.toString(), MediaResource.WebResource(url, uri))
                                            }
                                            else -> {}
                                        }
                                    },
                                    cornerRadius = marginPadding,
                                    itemDecorator = decorator,
                                    isSelected = {
                                        selectedPhotos.indexOf(it.toString()) > -1
                                    }
                                )
                            }
                            // Handled like the stock images above, except for the extra true flag
                            // passed to WebResource.
                            tabs.indexOf(ChooseMediaType.PEXELS_VIDEO) -> {
                                PexelsVideos(
                                    onMediaAction = { action, url, uri ->
                                        when (action) {
                                            ImageAction.SELECT -> {
                                                addResource(
                                                    uri.toString(),
                                                    MediaResource.WebResource(url, uri, true)
                                                )
                                            }
                                            else -> {}
                                        }
                                    },
                                    cornerRadius = marginPadding,
                                    itemDecorator = decorator,
                                    isSelected = {
                                        selectedPhotos.indexOf(it.toString()) > -1
                                    }
                                )
                            }
                            // Follows the same pattern as the Pexels image page: the uri string is
                            // the selection key, and only SELECT becomes a pick.
                            tabs.indexOf(ChooseMediaType.UNSPLASH) -> {
                                UnsplashImages(
                                    onAction = { action, url, uri ->
                                        when (action) {
                                            ImageAction.SELECT -> {
                                                addResource(
                                                    uri.toString(),
                                                    MediaResource.WebResource(url, uri)
                                                )
                                            }
                                            else -> {}
                                        }
                                    },
                                    itemSize = marginPadding,
                                    checkSelected = {
                                        selectedPhotos.indexOf(it.toString()) > -1
                                    },
                                    decoratePhotoCard = decorator
                                )
                            }
                            else -> {}
                        }
                    }
                }
                // Sits on top of the pager at the bottom centre of the full-size box rather than
                // inside the padded column.
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    // Slides in from, and back out to, a vertical offset equal to the container's
                    // full height, so it moves entirely in or out of view.
                    AnimatedVisibility(
                        visible = selectedPhotos.selectedCount > 0,
                        enter = slideInVertically {
                            it
                        },
                        exit = slideOutVertically {
                            it
                        },
                    ) {
                        // The action either raises the download flag, letting the overlay process
                        // the whole selection, or returns every selected resource in selection
                        // order when none needs fetching.
                        SelectedContainer(
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .height(170.dp),
                            selectedPhotos = selectedPhotos,
                            onDone = {
                                if (selectedPhotos.list.hasResourcesToDownload(downloadWebImages, downloadExternalGalleryMedia)) {
                                    isDownloadInProgressState.value = true
                                } else {
                                    onResourceSelected(selectedPhotos.list.map { it.resource })
                                }
                            }
                        )
                    }
                }
            }
        }
    )
    // Composed only while the flag is true. visible is fixed at true, so the content shows as soon
    // as the flag is set. Removing it from composition also cancels the download effect inside
    // DownloadingScreen.
    if (isDownloadInProgressState.value) {
        AnimatedVisibility(
            visible = true,
            // Swallows touches while the download overlay is shown
            modifier = Modifier.pointerInput(Unit) {},
            content = {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = Color.Black.copy(alpha = 0.4f))
                ) {
                    // The input is read from selectedPhotos.list, which in single mode holds the
                    // one item that addResource stored just before raising the flag.
                    DownloadingScreen(
                        onSuccess = { onResourceSelected(it) },
                        onError = onGoBack,
                        downloadImages = downloadWebImages,
                        downloadExternalGalleryMedia = downloadExternalGalleryMedia,
                        input = selectedPhotos.list.map { it.resource }
                    )
                }
            }
        )
    }
}

/**
 * Runs every download for the given resources one after another, tracking progress between 0 and
 * 1. It then reports the mapped list once through onSuccess.
 */
@Composable
private fun DownloadingScreen(
    onSuccess: (List<MediaResource>) -> Unit = {},
    onError: () -> Unit = {},
    downloadImages: Boolean,
    downloadExternalGalleryMedia: Boolean,
    input: List<MediaResource>? = null,
) {
    val downloadVM: MediaDownloadVm = hiltViewModel()
    val progress = remember { mutableStateOf(0.0f) }
    // The effect below launches only once, so the callback is read through updated state to call
    // whichever onSuccess the latest composition passed.
    val currentOnSuccess = rememberUpdatedState(newValue = onSuccess)

    // Keyed on Unit, so the downloads run once per entry into composition and are cancelled if the
    // overlay leaves it.
    LaunchedEffect(key1 = Unit) {
        // Sets the step size for the progress bar. With 3 inputs of which 2 need downloading, each
        // finished download adds 0.5. A null input uses 1.
        val count = input?.count { isResourcesToDownload(it, downloadImages, downloadExternalGalleryMedia) } ?: 1
        var prog = 0.0f
        // map runs in order and each download suspends before the next one starts, so progress
        // rises step by step and the output keeps the input order.
        val cachedList = input?.map { item ->
            when {
                // Chooses the video or image download by isVideo (images only when downloadImages).
                // Inside onEach, the first value emitted advances progress and sets mapped to a
                // cached video or a background uri.
                item is MediaResource.WebResource && (item.isVideo || downloadImages) -> {
                    var mapped: MediaResource? = null
                    (
                        if (item.isVideo)
                            downloadVM.downloadVideo(item.url)
                        else
                            downloadVM.downloadImage(item.url)
                        )
                        .onEach {
                            prog += 1.0f / count
                            progress.value = prog
                            mapped = if (item.isVideoResource()) {
                                MediaResource.CachedVideoUri(it)
                            } else {
                                MediaResource.BackgroundUri(it)
                            }
                        }
                        .transformWhile {
                            emit(it)
                            false
                        }
                        .collect()
                    mapped
                }
                // GIFs, and external gallery items when downloadExternalGalleryMedia, are copied
                // through downloadMediaUri. Any other item falls to the else branch and is passed
                // through unchanged.
                item is MediaResource.GalleryResource &&
                    (item.externalResource && downloadExternalGalleryMedia || item.type == GalleryResourceType.GIF) -> {
                    val uri = downloadVM.downloadMediaUri(item.uri, item.isVideoResource())
                    prog += 1.0f / count
                    progress.value = prog
                    when {
                        item.isVideoResource() -> MediaResource.CachedVideoUri(uri)
                        // A GIF stays a GalleryResource with the new uri but externalResource
                        // false, so it keeps its GIF type after caching.
                        item.type == GalleryResourceType.GIF -> MediaResource.GalleryResource(
                            uri,
                            GalleryResourceType.GIF,
                            false
                        )
                        else -> MediaResource.BackgroundUri(uri)
                    }
                }
                else -> item
            }
        }
        // filterNotNull removes web items whose flow emitted nothing. A null input delivers an
        // empty list.
        currentOnSuccess.value(cachedList?.filterNotNull() ?: emptyList())
    }

    // Wraps the progress value in a LoadingState that updates whenever progress changes, for use
    // by a custom loading layout.
    val localLoadingState = remember {
        derivedStateOf {
            LoadingState(
                progress.value,
                LoadingType.DOWNLOADING_MEDIA
            )
        }
    }

    // A loading layout supplied through the composition local takes precedence. Without one, the
    // default LoadingScreen shows progress as a whole percentage, so 0.5 becomes 50.
    LocalResourceLoadingLayout.current
        ?.invoke(localLoadingState) ?: LoadingScreen(
        (progress.value * 100).toInt(),
        loadingType = LoadingType.DOWNLOADING_MEDIA
    )
}
