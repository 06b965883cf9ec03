/*
 * Switches the panel between two modes depending on whether the editor view model has a selected
 * scene element in target1. With nothing selected, it shows the layer chooser bound to the img1
 * and img2 flows and the active editor, followed by a scrolling row of add buttons that only
 * forward to caller callbacks. With an element selected, it hands that element to the shared
 * SceneElementEditControls in SIDLY button style and adds a layer dropdown that calls changeLayer.
 * All displayed state comes from view model flows collected during composition, so the panel
 * recomposes whenever they emit.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.adding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.garlero.elementsedit.LocalToolButtonType
import com.garlero.elementsedit.SceneElementEditControls
import com.garlero.elementsedit.ToolButtonType
import com.garlero.elementsedit.components.SidlyToolButton
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.home.ActiveEditor
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.compose.editorpanel.crop.BeforeAfterOverlayChooser
import com.garlero.textedit.TextEditVM

/**
 * Every add callback is passed straight through; in edit mode onStickerClick also serves as
 * onStickerEditClicked and onShapeClicked as replaceShape.
 */
@Composable
fun AddingMainControlsPanel(
    editorVM: SidlyEditorViewModel,
    textEditVm: TextEditVM,
    onLabelClick: () -> Unit,
    onStickerClick: () -> Unit,
    onGiphyClick: () -> Unit,
    onLogoClick: () -> Unit,
    onWaterMarkClick: () -> Unit,
    onMediaClick: () -> Unit,
    onDoodleClick: () -> Unit,
    onShapeClicked: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceEvenly,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Kept as a State object rather than a delegated value because SceneElementEditControls
        // takes the State itself; a null value is what selects the add-mode branch.
        val hasActiveElem = editorVM.target1.collectAsState()
        // Without a selected element show the layer chooser and the add buttons
        if (hasActiveElem.value == null) {
            // These three flows are collected only inside this branch, so they are subscribed only
            // while no element is selected.
            val img1 by editorVM.img1.collectAsState()
            val img2 by editorVM.img2.collectAsState()
            val activeLayer by editorVM.activeEditor.collectAsState()
            // isCrop is fixed to false here, and a choice is written straight to editorVM.active.
            BeforeAfterOverlayChooser(
                modifier = Modifier,
                beforeImagePath = img1,
                afterImagePath = img2,
                activeEditor = activeLayer,
                overlayIconified = false,
                onSelected = { editorVM.setActive(it) })
            // Arguments are positional and must match the order of AddButtons' parameters;
            // swapping two lambdas of the same type would still compile.
            AddButtons(
                onLabelClick,
                onGiphyClick,
                onStickerClick,
                onMediaClick,
                onLogoClick,
                onWaterMarkClick,
                onDoodleClick,
                onShapeClicked
            )
        } else {
            // Tool buttons inside the shared edit controls read LocalToolButtonType, so this makes
            // them render in the SIDLY style.
            CompositionLocalProvider(LocalToolButtonType provides ToolButtonType.SIDLY) {
                // Remembered only while this branch is composed, so a new host state is created
                // each time an element becomes selected.
                val snackbarHostState = remember { SnackbarHostState() }
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // onTextModifyClicked copies the element into textEditVm.target before marking
                    // the original hidden, so the copy keeps its earlier hidden value while the
                    // stage hides the original; only then is the text editor flag raised.
                    SceneElementEditControls(
                        modifier = Modifier.align(Alignment.Center),
                        vm = editorVM,
                        targetState = hasActiveElem,
                        snackbarHostState = snackbarHostState,
                        onStickerEditClicked = onStickerClick,
                        onTextModifyClicked = {
                            textEditVm.target = it.copy()
                            it.hidden = true
                            editorVM.showTextEditor = true
                        },
                        replaceShape = onShapeClicked,
                        onResetTarget = { editorVM.resetActiveElements() },
                        customButtons = {
                        // Menu visibility is local composition state, reset to closed whenever
                        // this content leaves composition.
                        var layerMenuOpen by remember { mutableStateOf(false) }
                        Box(contentAlignment = Alignment.TopStart) {
                            SidlyToolButton(
                                title = "Layer",
                                iconResId = R.drawable.ic_layer
                            ) { layerMenuOpen = true }
                            // Placing the menu in the same Box as the button anchors the dropdown
                            // to the button.
                            DropdownMenu(
                                layerMenuOpen,
                                onDismissRequest = { layerMenuOpen = false }) {
                                // Each item calls changeLayer before closing the menu, so the
                                // layer change is requested even though the menu then disappears.
                                DropdownMenuItem(onClick = {
                                    editorVM.changeLayer(
                                        ActiveEditor.LEFT
                                    ); layerMenuOpen = false
                                }) { Text(stringResource(com.ixnerex.localize.R.string.before)) }
                                DropdownMenuItem(onClick = {
                                    editorVM.changeLayer(
                                        ActiveEditor.CENTER
                                    ); layerMenuOpen = false
                                }) { Text(stringResource(com.ixnerex.localize.R.string.overlay)) }
                                DropdownMenuItem(onClick = {
                                    editorVM.changeLayer(
                                        ActiveEditor.RIGHT
                                    ); layerMenuOpen = false
                                }) { Text(stringResource(com.ixnerex.localize.R.string.after)) }
                            }
                        }
                    })
                }
            }
        }
    }


}

/**
 * Lays out the add-content buttons in a fixed order; it holds no state, and each button invokes
 * its callback unchanged.
 */
@Composable
fun AddButtons(
    onLabelClick: () -> Unit,
    onGiphyClick: () -> Unit,
    onStickerClick: () -> Unit,
    onMediaClick: () -> Unit,
    onLogoClick: () -> Unit,
    onWaterMarkClick: () -> Unit,
    onDoodleClick: () -> Unit,
    onShapeClicked: () -> Unit
) {
    // The 16dp horizontal padding and 8dp gaps apply between items; the row scrolls once the eight
    // buttons exceed the available width.
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        item { SidlyToolButton(title = stringResource(id = com.garlero.resources.R.string.label), iconResId = R.drawable.ic_main_panel_label, onClick = onLabelClick) }
        item { SidlyToolButton(title = stringResource(id = com.garlero.resources.R.string.doodle), iconResId = com.garlero.resources.R.drawable.ic_tool_mode_doodle, onClick = onDoodleClick) }
        item { SidlyToolButton(title = "Shapes", iconResId = com.garlero.resources.R.drawable.ic_tab_add, onClick = onShapeClicked) }
        item { SidlyToolButton(title = "Media", iconResId = R.drawable.ic_tool_add_media, onClick = onMediaClick) }
        item { SidlyToolButton(title = stringResource(id = com.garlero.resources.R.string.sticker), iconResId = R.drawable.ic_tool_mode_stickers, onClick = onStickerClick) }
        // The Giphy and logo labels come from the com.ixnerex.localize resources, the others from
        // the app's R or literal text.
        item { SidlyToolButton(title = stringResource(id = com.ixnerex.localize.R.string.tab_giphy), iconResId = R.drawable.ic_tool_mode_giphy, onClick = onGiphyClick) }
        item { SidlyToolButton(title = stringResource(id = com.ixnerex.localize.R.string.btn_add_logo), iconResId = R.drawable.ic_main_panel_logo, onClick = onLogoClick) }
        item { SidlyToolButton(title = stringResource(id = com.garlero.resources.R.string.btn_watermark), iconResId = R.drawable.ic_tool_mode_watermark, onClick = onWaterMarkClick) }
    }
}

/**
 * The preview renders only an empty SidlyTheme, so no panel content appears in it.
 */
@Preview
@Composable
private fun prev() {
    SidlyTheme {
    }
}
