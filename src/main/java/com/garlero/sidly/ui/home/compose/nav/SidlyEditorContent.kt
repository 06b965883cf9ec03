/*
 * Builds the editor screen as a full-size box. Inside it, a vertical stack puts the crop area
 * above the editor panel, a layers button is overlaid at the bottom end only in decor mode, and a
 * bottom sheet layout sits on top. The constructor's collaborators are forwarded to the
 * editorActionN factory functions, which build the panel's callbacks. One cropHeight state object
 * is shared by the crop listener and EditorContainer, and the sheet's visibility comes from
 * data.modalBottomSheetState.
 */
package com.garlero.sidly.ui.home.compose.nav

import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

import com.garlero.chooselogo.compose.rememberLogoChooser
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.engine.paint.compose.DoodleState
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.music.ui.compose.rememberMusicChooser
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.ToolsNavigationDirection
import com.garlero.sidly.ui.home.compose.crop.CropContainer
import com.garlero.sidly.ui.home.compose.editorpanel.EditorContainer
import com.garlero.sidly.ui.home.compose.editorpanel.SIDLY_EDITOR_CONTAINER_HEIGHT
import com.garlero.textedit.TextEditVM
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetData
import com.ixnerex.commonandroid.ui.bottomsheet.m2.BottomSheetLayout
import com.ixnerex.localize.R

import kotlinx.coroutines.CoroutineScope

/**
 * Holds the screen's collaborators so that invoke needs only the incoming padding;
 * currentEditorMode is kept as State, so reading it during composition lets the layers button
 * react to mode changes.
 */
class SidlyEditorContent(
    private val model: SidlyEditorViewModel,
    private val data: BottomSheetData,
    private val state: DoodleState,
    private val vm: TextEditVM,
    private val launcher: ManagedActivityResultLauncher<String, Uri?>,
    private val controller: NavController,
    private val loader: StickerLoader,
    private val scope: CoroutineScope,
    private val currentEditorMode: State<ToolsNavigationDirection>
) {
/**
 * Called as content(padding), so an instance can be handed on directly as a composable lambda that
 * takes PaddingValues.
 */
@Composable
operator fun invoke(padding: PaddingValues) {
    // The incoming padding is applied first and the system bar insets after it, so the contents
    // stay clear of both.
    Box(
        Modifier.fillMaxSize().padding(padding).systemBarsPadding(),
        contentAlignment = Alignment.TopStart
    ) {

        //--------- Стек экранов редактора ---------------
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {

            // Collected as State because editorAction6 takes the State object itself rather than
            // its current value.
            val usedStage = model.activeStage.collectAsState()

            // Starts at 0 and survives recomposition; this same instance goes to the crop listener
            // and to EditorContainer, so both work with one value.
            val cropHeight = remember { mutableStateOf(0f) }
            CropContainer(
                Modifier
                    .weight(1f)
                    .padding(8.dp),
                model, remember {
                    // Wrapped in remember so that CropContainer keeps one listener object instead
                    // of getting a new one on every recomposition.
                    cropListener(cropHeight)
                },
                state
            )

            // stringResource works only during composition, so the label is resolved here and
            // passed on as a plain string.
            val watermark = stringResource(R.string.tool_mode_watermark)
            // Obtained during composition and only handed on to the actions; musicChooser holds
            // the media chooser, while mChooser holds the music chooser.
            val musicChooser = rememberMediaChooser()
            val mChooser = rememberMusicChooser()
            val logoChooser = rememberLogoChooser()

            // Обеспечение редакторной части
            EditorContainer(
                model, vm,
                cropHeight,
                editorAction2(launcher), editorAction3(model, vm),
                editorAction4(controller),
                editorAction5(model, controller),
                editorAction6(model, logoChooser, controller, loader, usedStage),
                editorAction7(scope, data, watermark, vm, model),
                editorAction8(mChooser, model),
                editorAction9(musicChooser), state
            )
        }

        // Кнопка сворачивания и раскрытия Стека слоев
        val isAddingModeState = remember(currentEditorMode.value) {
            // Keyed on the current mode value, so the derived flag is rebuilt whenever the mode
            // changes; it is true only for DecorToolsNavigation.
            derivedStateOf { currentEditorMode.value is DecorToolsNavigation }
        }

        if (isAddingModeState.value) {
            // Collected only while the button is shown, with the empty list as the value until the
            // flow first emits.
            val layers = model.layersDataFlow.collectAsState(emptyList())

            // The bottom padding is SIDLY_EDITOR_CONTAINER_HEIGHT plus 16 dp; if that constant
            // were 100 dp, the button would sit 116 dp above the bottom of the box.
            LayerButton(
                Modifier.align(Alignment.BottomEnd).padding(end = 16.dp, bottom = SIDLY_EDITOR_CONTAINER_HEIGHT + 16.dp),
                layers.value,
                layerAction(model)
            )
        }

        // Настройка шторки 'BottomSheet'
        BottomSheetLayout(
            modalSheetContent = sheetContent(
                data, scope
            ),
            sheetState = data.modalBottomSheetState
        )
    }
}
}
