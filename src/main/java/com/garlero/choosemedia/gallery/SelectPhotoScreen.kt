/*
 * The gallery tab of the media chooser: a folder drop-down over a 3-column grid of the device's
 * images/videos/GIFs (MediaStore, through GalleryVM), a "Grant" button while the read permission
 * is missing, and an "add from device" button opening the system picker for other sources.
 */
package com.garlero.choosemedia.gallery

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowDropDown
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.ixnerex.commonandroid.ui.GetContentWithMultiFilter
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.take

/**
 * From API 33 on there are separate media permissions: images for any IMAGE or GIF mode, video
 * only for VIDEO. For example, [VIDEO] asks only READ_MEDIA_VIDEO and [IMAGE, GIF] asks only
 * READ_MEDIA_IMAGES. Older APIs use the single storage permission.
 */
private fun mediaPermissions(modes: List<SelectGalleryMediaMode>): Array<String> =
    if (Build.VERSION.SDK_INT >= 33) listOfNotNull(
        Manifest.permission.READ_MEDIA_IMAGES.takeIf { modes.any { it != SelectGalleryMediaMode.VIDEO } },
        Manifest.permission.READ_MEDIA_VIDEO.takeIf { SelectGalleryMediaMode.VIDEO in modes }
    ).toTypedArray()
    else arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)

/**
 * True only when every permission is granted; an empty array counts as granted.
 */
private fun hasPermissions(context: Context, permissions: Array<String>) =
    permissions.all { ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED }

/**
 * The kind comes from the resolver's mime type, and a null or unknown type counts as IMAGE.
 */
private fun typeOf(context: Context, uri: Uri): PhotoModelType {
    val mime = context.contentResolver.getType(uri).orEmpty()
    return when {
        mime.startsWith("video/") -> PhotoModelType.VIDEO
        mime == "image/gif" -> PhotoModelType.GIF
        else -> PhotoModelType.IMAGE
    }
}

@Composable
fun SelectPhotoScreenExt(
    onLocalAdd: (Uri, PhotoModelType) -> Unit,
    onExternalAdd: (Uri, PhotoModelType) -> Unit,
    decoratePhotoCard: @Composable (Uri) -> Unit,
    checkSelected: (Uri) -> Boolean,
    itemSize: Dp,
    modes: List<SelectGalleryMediaMode>,
    showBlackBackground: Boolean,
    multiselect: Boolean
) {
    val vm: GalleryVM = hiltViewModel()
    val context = LocalContext.current
    // The permissions are recomputed only when modes change.
    val permissions = remember(modes) { mediaPermissions(modes) }
    // Checked once at first composition; after that, only the permission result updates it.
    var granted by remember { mutableStateOf(hasPermissions(context, permissions)) }
    val permissionLauncher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) {
        // Every permission is checked again instead of reading the result map, so a partial grant
        // keeps the Grant button. On a full grant, refresh() makes the VM query MediaStore again.
        granted = hasPermissions(context, permissions)
        if (granted) vm.refresh()
    }
    // A cancelled picker returns null and adds nothing.
    val externalLauncher = rememberLauncherForActivityResult(GetContentWithMultiFilter()) { uri ->
        uri?.let { onExternalAdd(it, typeOf(context, it)) }
    }
    // The flow is remembered per modes and grant state. Without the grant it is an empty list, so
    // no MediaStore query runs.
    val items by remember(modes, granted) { if (granted) vm.photos(modes) else flowOf(emptyList()) }
        .collectAsState(emptyList())
    val folders = vm.folders.collectAsState()
    val selectedFolder = vm.selectedFolder.collectAsState()
    val state = rememberLazyGridState()
    // Back where the grid stood when the gallery was left, once the items are there.
    LaunchedEffect(items.isNotEmpty()) {
        // take(1) scrolls to the stored index only once. Because the effect is keyed on whether
        // items exist, it runs again if the items empty and then come back.
        if (items.isNotEmpty()) vm.lastScroll.take(1).collect(ScrollToItemCollector(state))
    }
    // Keyed on vm and state, so the effect is set up again if either of them changes.
    DisposableEffect(vm, state) { GalleryDisposeEffect(vm, state) }

    Box(
        Modifier
            .fillMaxSize()
            .background(if (showBlackBackground) Color.Black else MaterialTheme.colors.background)
    ) {
        // Until the permission is granted, the Grant button takes the grid's place; the add button
        // shows either way.
        if (!granted) {
            Button(
                modifier = Modifier.align(Alignment.Center),
                onClick = { permissionLauncher.launch(permissions) },
                content = `ComposableSingletons$SelectPhotoScreenKt`.lambda_3
            )
        } else {
            // One list for the cells, their count and keys: the grid may read its items before the
            // next composition makes a new cell content.
            val shown = items
            // Selection and decoration receive the item's string uri and parse it into a Uri for
            // the caller. A click looks up the item in shown to pass on its kind.
            val cell = PhotoItemContent(
                items = shown,
                isSelected = { checkSelected(Uri.parse(it)) },
                aspectRatio = 1f,
                cornerRadius = itemSize,
                state = state,
                onPhotoClick = { uri, _ ->
                    shown.firstOrNull { it.fullUri == uri }?.let { onLocalAdd(Uri.parse(uri), it.type) }
                },
                itemDecorator = { decoratePhotoCard(Uri.parse(it)) }
            )
            // The 88.dp bottom padding lets the last row scroll clear of the floating add button.
            LazyVerticalGrid(
                columns = GridCells.Fixed(3),
                state = state,
                modifier = Modifier.fillMaxSize(),
                contentPadding = PaddingValues(2.dp, 2.dp, 2.dp, 88.dp),
                verticalArrangement = Arrangement.spacedBy(2.dp),
                horizontalArrangement = Arrangement.spacedBy(2.dp)
            ) {
                // The folder drop-down spans all three columns as item 0, ahead of the media.
                item(span = { GridItemSpan(maxLineSpan) }) {
                    with(FolderDropDownHost(selectedFolder, folders, vm)) { Content() }
                }
                // Cells are keyed by uri, so an item keeps its slot state across reloads.
                // MediaStore row ids make each uri unique.
                items(shown.size, key = { shown[it].fullUri }) { cell(this, it) }
            }
        }
        ExtendedFloatingActionButton(
            modifier = Modifier
                .align(Alignment.BottomEnd)
                .padding(16.dp),
            text = `ComposableSingletons$SelectPhotoScreenKt`.lambda_4,
            icon = `ComposableSingletons$SelectPhotoScreenKt`.lambda_5,
            onClick = {
                externalLauncher.launch(modes.joinToString(";") {
                    when (it) {
                        SelectGalleryMediaMode.IMAGE -> "image/*"
                        SelectGalleryMediaMode.VIDEO -> "video/*"
                        SelectGalleryMediaMode.GIF -> "image/gif"
                    }
                })
            }
        )
    }
}

/** The folder chooser above the grid: the chosen folder's name opening the list of folders. */
@Composable
fun FolderDropDown(selectedFolder: String, folders: List<String>, onFolderSelected: (String) -> Unit) {
    // The open state lives here and is handed to the item list together with the callback and the
    // current folder.
    val isOpen = remember { mutableStateOf(false) }
    Box {
        TextButton(onClick = { isOpen.value = true }) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                FolderItemLabel(selectedFolder)
                Icon(Icons.Default.ArrowDropDown, contentDescription = null)
            }
        }
        DropdownMenu(expanded = isOpen.value, onDismissRequest = { isOpen.value = false }) {
            with(FolderDropDownItems(folders, onFolderSelected, selectedFolder, isOpen)) { Content() }
        }
    }
}

@Composable
fun DropDownFolderItem(folder: String) {
    DropdownMenuItem(onClick = {}) { FolderItemLabel(folder) }
}

@Composable
fun FolderItemLabel(folder: String) {
    Text(folder, style = MaterialTheme.typography.subtitle1)
}
