/*
 * Renders the fixed-height editing panel under the editor, picking one of three exclusive modes
 * from the view model's UI state: interpolator recording, doodle drawing, or the tabbed tool
 * panels. The visible tab follows the view model's panelDestination flow, which a one-time
 * collector also mirrors into editorScreenMode. Host callbacks pass straight through to the tool
 * panels. Interpolator and doodle buttons call the view model directly, and the view model's UI
 * flags decide when those modes close.
 */
package com.garlero.sidly.ui.home.compose.editorpanel

import android.net.Uri
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.togetherWith
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.garlero.elementsedit.doodle.DoodleControls
import com.garlero.engine.paint.compose.DoodleState
import com.garlero.sidly.ui.home.EditorScreenMode
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.ToolsNavigationDirection
import com.garlero.sidly.ui.home.compose.TopPanelButtons
import com.garlero.sidly.ui.home.compose.getTabPosition
import com.garlero.sidly.ui.home.compose.editorpanel.adding.AddingMainControlsPanel
import com.garlero.sidly.ui.home.compose.editorpanel.crop.CropMainControlsPanel
import com.garlero.sidly.ui.home.compose.editorpanel.music.MusicMainControlsPanel
import com.garlero.sidly.ui.home.compose.editorpanel.settings.RecordInterpolator
import com.garlero.sidly.ui.home.compose.editorpanel.settings.SettingsMainControlsPanel
import com.garlero.textedit.TextEditVM
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Every mode below uses this height, so switching between recording, doodle and tabs keeps the
 * panel the same size.
 */
val SIDLY_EDITOR_CONTAINER_HEIGHT = 200.dp

@Composable
fun EditorContainer(
    editorVM: SidlyEditorViewModel,
    textEditVm: TextEditVM,
    progressState: State<Float>,
    replacePhotoClick: () -> Unit,
    onLabelClick: () -> Unit,
    onStickerClick: () -> Unit,
    onGiphyClick: () -> Unit,
    onLogoClick: () -> Unit,
    onWaterMarkClick: () -> Unit,
    onSelectSongClick: () -> Unit,
    onShapeClicked: () -> Unit,
    selectMedia: (( Uri) -> Unit) -> Unit = {},
    doodleState: DoodleState
) {

    // Reading through the delegate makes this composable recompose whenever the view model
    // publishes a new state, which is what switches the branches below.
    val uiState by editorVM.uiState

    // Keeps the editor screen mode in sync with the selected tools panel
    LaunchedEffect(Unit){
        // The collector runs in the LaunchedEffect scope, so it starts once and is cancelled when
        // the panel leaves composition.
        editorVM.panelDestination.onEach {
            when(it){
                ToolsNavigationDirection.CROP -> editorVM.editorScreenMode.value = EditorScreenMode.EDITOR
                ToolsNavigationDirection.SETTINGS -> editorVM.editorScreenMode.value = EditorScreenMode.ANIMATION
                ToolsNavigationDirection.ADDING ->editorVM.editorScreenMode.value = EditorScreenMode.ADDING
                ToolsNavigationDirection.MUSIC -> editorVM.editorScreenMode.value = EditorScreenMode.MUSIC
            }
        }.launchIn(this)
    }

    // CROP is shown until the flow emits its first value.
    val direction by editorVM.panelDestination.collectAsState(initial = ToolsNavigationDirection.CROP)
    // The order of the checks sets priority: interpolator recording beats doodle, and doodle beats
    // the tabs, so if both flags are set the doodle controls stay hidden.
    if(uiState.createInterpolatorActive){
        RecordInterpolator(
            Modifier
                .fillMaxWidth()
                .height(SIDLY_EDITOR_CONTAINER_HEIGHT),
            isRecording = uiState.isRecordingInterpolatorActive,
            isShowingResult = uiState.isShowingInterpolatorResult,
            state = editorVM.interpolatoGraphState,
            progressState = progressState,
            onClose = {
                editorVM.updateUIState {
                    // All three interpolator flags are cleared together, so reopening the recorder
                    // starts idle instead of showing a stale result or an active recording.
                    it.copy(
                        createInterpolatorActive = false,
                        isShowingInterpolatorResult = false,
                        isRecordingInterpolatorActive = false
                    )
                }
            },
            onRecord = {editorVM.startRecordingInterpolator()},
            setInterpolator = {editorVM.setCustomInterpolator(it)},
            saveInterpolator = {
                editorVM.saveInterpolator(it)
            }
        )
    }else if (uiState.isDoodleActive){
        // OK hands the drawn result to the view model. Cancel clears the drawing first and then
        // reports null, so nothing partial is kept.
        DoodleControls(
            Modifier
                .height(SIDLY_EDITOR_CONTAINER_HEIGHT),
            state = doodleState,
            onApply = {
                editorVM.stopDoodleDrawing(doodleState.result)
            },
            onCancel = {
                doodleState.clear()
                editorVM.stopDoodleDrawing(null)
            }
        )
    }else {
        // target1 is collected only while the tabs are shown, because only the ADDING check below
        // needs it.
        val target1 by editorVM.target1.collectAsState()
        Column(
            modifier = Modifier.height(SIDLY_EDITOR_CONTAINER_HEIGHT),
            Arrangement.Top,
            Alignment.Start
        ) {
            // On the ADDING tab with a non-null target1, the top buttons are hidden and the adding
            // panel gets the whole height. On any other tab, or when target1 is null, the buttons
            // stay.
            val isVideoAdding = direction == ToolsNavigationDirection.ADDING && target1 != null
            if (!isVideoAdding){
                TopPanelButtons(sidePanelVM = editorVM)
            }
            // The slide direction comes from the tab positions. Going from position 0 to position
            // 2, the new panel enters from the right at plus full width and the old one leaves to
            // the left. Going back reverses both. Each slide takes 250 ms.
            AnimatedContent(
                targetState = direction,
                transitionSpec = {
                    val initialPosition = initialState.getTabPosition()
                    val targetPosition = targetState.getTabPosition()
                    slideInHorizontally(tween(250)) { if (initialPosition < targetPosition) it else -it } togetherWith
                            slideOutHorizontally(tween(250)) { if (initialPosition < targetPosition) -it else it }
                }, label = "EditorContainer"
            ) { state ->
                when(state){
                    ToolsNavigationDirection.CROP -> {
                        CropMainControlsPanel(editorVM, replacePhotoClick)
                    }
                    ToolsNavigationDirection.SETTINGS -> {
                        SettingsMainControlsPanel(editorVM)
                    }
                    ToolsNavigationDirection.ADDING -> {
                        AddingMainControlsPanel(
                            editorVM,
                            textEditVm = textEditVm,
                            onLabelClick,
                            onStickerClick,
                            onGiphyClick,
                            onLogoClick,
                            onWaterMarkClick,
                            {
                                // The host calls the inner lambda once a media Uri is chosen.
                                // addMediaOnStage then runs in viewModelScope, so it is tied to
                                // the view model rather than to this composition.
                                selectMedia{uri-> editorVM.viewModelScope.launch { editorVM.addMediaOnStage(uri) }}

                            },
                            {
                                // The painting's resources are cleaned before doodle mode starts,
                                // so each new drawing session begins empty.
                                doodleState.painting.cleanResources(true)
                                editorVM.startDoodleDrawing()

                            },
                            onShapeClicked
                            )
                    }
                    // The music panel only needs the host's song picker callback besides the view
                    // model.
                    ToolsNavigationDirection.MUSIC -> {
                        MusicMainControlsPanel(editorVM = editorVM, onSelectSongClick = onSelectSongClick)
                    }
                }
            }
        }
    }




}
