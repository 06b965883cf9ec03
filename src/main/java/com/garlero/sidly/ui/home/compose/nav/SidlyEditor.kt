/*
 * Registers the editor screen as a navigation destination and builds all of its UI around one
 * SidlyEditorViewModel scoped to the back stack entry. The project named by the optional projectId
 * argument is loaded once when the screen enters composition and released when it leaves. A
 * Scaffold holds a top bar whose buttons switch between doodle undo/clear and close/next, and a
 * content area where CropContainer and EditorContainer share one doodle state and a measured panel
 * height. Tool callbacks open choosers, sheets or other routes. A layers menu appears only on the
 * ADDING panel, and a text editor overlay opens and closes through model.showTextEditor and
 * model.target1.
 */
package com.garlero.sidly.ui.home.compose.nav

import android.app.Activity
import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.Button
import androidx.compose.material.DropdownMenu
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.NavType
import androidx.navigation.compose.composable
import androidx.navigation.navArgument
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.apphudbuy.HandleConsent
import com.garlero.apphudbuy.PremiumFeatureHandler
import com.garlero.chooselogo.compose.rememberLogoChooser
import com.garlero.choosemedia.gallery.SelectGalleryMediaMode
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.choosemedia.ui.uriResource
import com.garlero.elementsedit.layers.LayersButton
import com.garlero.elementsedit.layers.StageElementThumbNail
import com.garlero.elementsedit.layers.labelResId
import com.garlero.engine.paint.compose.rememberDoodleState
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.garlero.music.ui.compose.rememberMusicChooser
import com.garlero.sidly.R
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.StageElementData
import com.garlero.sidly.ui.home.ToolsNavigationDirection
import com.garlero.sidly.ui.home.compose.crop.CropContainer
import com.garlero.sidly.ui.home.compose.editorpanel.EditorContainer
import com.garlero.sidly.ui.home.compose.editorpanel.SIDLY_EDITOR_CONTAINER_HEIGHT
import com.garlero.staticsticker.ui.rememberStickerChooser
import com.garlero.textedit.TextEditScreen
import com.garlero.textedit.TextEditVM
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.GetContentWithMultiFilter
import com.ixnerex.commonandroid.ui.bottomsheet.m3.BottomSheetDataM3
import com.ixnerex.commonandroid.ui.bottomsheet.m3.BottomSheetModalLayoutM3
import com.ixnerex.commonandroid.ui.components.CommonDropdownImageMenuItem
import com.ixnerex.fontly.FontsVM
import kotlinx.coroutines.launch

/**
 * The host activity is only handed to HandleConsent, and stickerLoader is only used when a chosen
 * logo is added to the active stage.
 */
@OptIn(ExperimentalMaterial3Api::class)
fun NavGraphBuilder.sidlyEditor(
    navController: NavController,
    premiumFeatureHandler: PremiumFeatureHandler,
    textEditVm: TextEditVM,
    host: Activity,
    stickerLoader: StickerLoader,
    onGoBack: () -> Unit,
) {
    // The route carries one string argument, projectId, read below from the back stack entry's
    // bundle.
    composable(
        SidlyScreen.Main.route,
        arguments = listOf(navArgument("projectId") {
            // The empty default makes the argument optional, so navigating to the route without it
            // still resolves and yields an empty string.
            type = NavType.StringType; defaultValue = ""
        })
    ) {
        // Falls back to an empty string when the bundle itself is null, so loadProject always
        // receives a non-null id.
        val projectId = it.arguments?.getString("projectId") ?: ""
        // Passing the back stack entry scopes the view model to this destination, so it survives
        // recomposition and configuration change while the entry stays on the stack.
        val model = hiltViewModel<SidlyEditorViewModel>(it)

        // The Unit key runs the load once per entry into composition; recompositions do not reload
        // the project.
        LaunchedEffect(Unit) {
            model.initWithProjectUid(projectId)
        }

        // Paired with the load above: release runs when this destination leaves composition, not
        // on every recomposition.
        DisposableEffect(Unit) {
            onDispose { model.saveProj() }
        }
        // Coroutine scope tied to this composition, used by the watermark and shapes sheets,
        // so their work is cancelled when the screen leaves.
        val scope = rememberCoroutineScope()
        // One remembered instance is shared by showWatermarkSheet, showShapesSheet and
        // BottomSheetModalLayoutM3 below, so the sheet content they supply is shown by that layout.
        val bottomSheetData = remember { BottomSheetDataM3() }
        // With partial expansion skipped, the sheet moves only between hidden and fully expanded.
        val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

        // Called without an initial value, so panelDestination must be a StateFlow; this value
        // picks the save or arrow icon on the next button.
        val panelDestination by model.panelDestination.collectAsState()
        // The GetContent result is passed straight to setNewPhotoUri, including the null uri
        // produced when the picker is dismissed without a choice.
        val launcher =
            rememberLauncherForActivityResult(ActivityResultContracts.GetContent()) { uri ->
                model.setNewPhotoUri(uri)
            }

        // Inside this block the view model's members (showTextEditor, nextClick, renderVideo,
        // layersDataFlow, setActive) are used unqualified, and this@with passes the model itself
        // to EditorContainer.
        with(model) {
            val uiState = model.uiState
            val aspectRatio by model.aspectRatio.collectAsState()
            // Second collection of the same flow, starting from CROP until its first value is
            // collected; it drives only the layers button visibility.
            val activeToolsNavigationDirection by model.panelDestination.collectAsState(ToolsNavigationDirection.CROP)
            // The doodle canvas is sized from the current aspect ratio's resolution, and the same
            // state object is given to the top bar, CropContainer and EditorContainer.
            val doodleState =
                rememberDoodleState(aspectRatio.resolution.w, aspectRatio.resolution.h)

            Box(
                Modifier
                    .fillMaxSize()
                    .statusBarsPadding()
            ) {

                // While the text editor is open the top bar is drawn at alpha 0, so it keeps its
                // height and the content below does not shift. In doodle mode its navigation icon
                // becomes undo and its action becomes Clear all, both enabled only while
                // doodleState has an undo state; otherwise it shows close and the next button.
                Scaffold(modifier = Modifier.fillMaxSize(),
                    topBar = {
                        TopAppBar(
                            title = { },
                            modifier = Modifier.alpha(if (showTextEditor) 0f else 1f),
                            navigationIcon = {
                                if (uiState.value.isDoodleActive)
                                    IconButton(
                                        doodleState::undo, content = {
                                            Icon(
                                                painterResource(com.garlero.resources.R.drawable.ic_undo_doodle),
                                                "undo",
                                                Modifier
                                                    .padding(8.dp)
                                            )
                                        }, enabled = doodleState.hasUndoState.value
                                    )
                                else
                                    IconButton(
                                        onGoBack, content = {
                                            Icon(
                                                Icons.Default.Close,
                                                contentDescription = "Go back",
                                            )
                                        }
                                    )
                            },
                            actions = {
                                if (uiState.value.isDoodleActive)
                                    Text(
                                        "Clear all",
                                        Modifier
                                            .clip(RoundedCornerShape(12.dp))
                                            .clickable(
                                                enabled = doodleState.hasUndoState.value,
                                                onClick = doodleState::clear
                                            )
                                            .padding(horizontal = 16.dp, vertical = 8.dp),
                                        color = MaterialTheme.colorScheme.onPrimary.copy(alpha = if (doodleState.hasUndoState.value) 1f else ContentAlpha.disabled)
                                    )
                                else {
                                    // The render path is reached only when nextClick() returns
                                    // false; any other result ends the click there. The icon is
                                    // the save image on the MUSIC panel and the arrow everywhere
                                    // else.
                                    Button(
                                        onClick = {
                                            if (!nextClick())
                                                premiumFeatureHandler.handle {
                                                    // When the model is not ready, the premium handler's
                                                    // block does nothing: no render starts and no
                                                    // navigation happens.
                                                    if (model.isReadyToRender()) {
                                                        // Rendering is requested before navigating, so the
                                                        // Rendering destination is entered after renderVideo
                                                        // has been called.
                                                        sceneConfiguration.isPremium = premiumFeatureHandler.userPremium()
                                                        renderVideo()
                                                        navController.navigate(
                                                            SidlyScreen.Rendering.route
                                                        )
                                                    }
                                                }
                                        },
                                        Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                                        shape = RoundedCornerShape(26.dp), content = {
                                            Icon(
                                                painterResource(
                                                    if (panelDestination == ToolsNavigationDirection.MUSIC) R.drawable.ic_save else R.drawable.ic_arrow_right
                                                ),
                                                "",
                                            )
                                        })
                                }
                            },
                            backgroundColor = Color.Transparent,
                            elevation = 0.dp
                        )
                    }, content = {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .padding(it)
                                .systemBarsPadding()
                        ) {
                            // CropContainer takes weight 1, so it fills whatever height
                            // EditorContainer leaves in this column.
                            Column(
                                modifier = Modifier.fillMaxSize(),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                // The collected stage is captured by the logo callback, which adds
                                // the logo to whichever stage was active when this composition
                                // ran.
                                val activeStage = model.activeStage.collectAsState()

                                // Starts at 0 and is written by CropContainer's
                                // onBottomPanelHeight; the same state object is read by
                                // EditorContainer, which is how the two exchange the measured
                                // height.
                                val bottomPanelHeight = remember { mutableStateOf(0f) }
                                CropContainer(
                                    Modifier
                                        .weight(1f)
                                        .padding(8.dp), model,
                                    onAnimationProgress = { bottomPanelHeight.value = it },
                                    doodleState
                                )

                                val strMediaAccess = stringResource(com.garlero.resources.R.string.media_access)
                                val mediaChooser = rememberMediaChooser()

                                val musicChooser = rememberMusicChooser()
                                val logoChooser = rememberLogoChooser()
                                val stickerChooser = rememberStickerChooser()
                                // The tool callbacks are plain lambdas rebuilt on every
                                // recomposition and handed together to EditorContainer.
                                val onMediaSelectClick = {
                                    EventTracker.trackEvent("editor_select_photo")
                                    launcher.launch("image/*")
                                }

                                // Clears target1, creates a label through textEditVm with a null
                                // argument, then sets showTextEditor, which composes
                                // TextEditScreen further down.
                                val onTextClick = {
                                    model.target1.value = null
                                    textEditVm.createLabelAndSetTarget(null)
                                    model.showTextEditor = true
                                }

                                // The sticker is added in the view model's scope, so the work is
                                // not tied to this composition's lifetime.
                                val onStickersClick = {
                                    stickerChooser.selectSticker { stickerId, colorModel ->
                                        model.viewModelScope.launch {
                                            model.addSticker(stickerId, colorModel)
                                        }
                                    }
                                }

                                // target1 is cleared before going to the Giphy route.
                                val onGifClick = {
                                    model.target1.value = null
                                    navController.navigate(SidlyScreen.Giphy.route)
                                }

                                // The chosen logo file goes to the centre of the active stage.
                                val onLogoClick = LogoClick(model, logoChooser, navController, stickerLoader, activeStage)

                                // Opens the watermark list in the bottom sheet; a choice opens the text editor.
                                val onWatermarkClick = { showWatermarkSheet(bottomSheetData, scope, textEditVm, model) }

                                // The chosen song is set at once through setCurrentSong with the
                                // fixed arguments true and 50f.
                                val onAudioSelectClick = {
                                    musicChooser.selectMusic { song ->
                                        model.setCurrentSong(song, true, 50f)
                                    }
                                }

                                // Opens the shapes grid in the bottom sheet.
                                val onShapesClick = { showShapesSheet(bottomSheetData, model, scope) }

                                // Takes the caller's own onSelected, asks for one cropped image,
                                // and forwards only results whose uriResource() is not null; other
                                // selections are dropped.
                                val onImageClick = { onSelected: (Uri) -> Unit ->
                                    mediaChooser.selectResource(
                                        mediaMode = SelectGalleryMediaMode.IMAGE,
                                        crop = true,
                                        multiSelect = false,
                                        onSelected = { mediaResource ->
                                            mediaResource.uriResource()?.let(onSelected)
                                        })
                                }

                                // Receives the view model, the shared panel height, every tool
                                // callback and the same doodleState that CropContainer draws, so
                                // doodling in the panel and on the canvas acts on one state.
                                EditorContainer(
                                    this@with,
                                    textEditVm,
                                    bottomPanelHeight,
                                    onMediaSelectClick,
                                    onTextClick,
                                    onStickersClick,
                                    onGifClick,
                                    onLogoClick,
                                    onWatermarkClick,
                                    onAudioSelectClick,
                                    onShapesClick,
                                    onImageClick,
                                    doodleState
                                )
                            }


                            // Keyed on the ordinal, so the derived state is rebuilt whenever the
                            // panel direction changes and reads true only on ADDING.
                            val layersVisible = remember(activeToolsNavigationDirection.ordinal) {
                                derivedStateOf {
                                    activeToolsNavigationDirection == ToolsNavigationDirection.ADDING
                                }
                            }

                            // layersDataFlow is collected only while the button is composed; it
                            // starts as an empty list, which hides the button until data arrives.
                            if (layersVisible.value) {
                                val layersDataList =
                                    layersDataFlow.collectAsState(initial = listOf())

                                // The bottom padding of SIDLY_EDITOR_CONTAINER_HEIGHT plus 16dp
                                // places the button just above the editor panel at the
                                // bottom-right corner. Choosing a layer calls setActive with its
                                // editor and then marks its stage element active in the model.
                                LayerButton(
                                    Modifier
                                        .align(Alignment.BottomEnd)
                                        .padding(
                                            bottom = SIDLY_EDITOR_CONTAINER_HEIGHT + 16.dp,
                                            end = 16.dp
                                        ),
                                    list = layersDataList.value,
                                    onLayerClick = {
                                        setActive(it.activeEditor)
                                        model.setElementActive(it.stageElement)
                                    })
                            }

                            // Composed last in the Box, so an open sheet is drawn above the editor
                            // content and the layers button.
                            BottomSheetModalLayoutM3(
                                Modifier
                                    .fillMaxWidth()
                                    .navigationBarsPadding(),
                                bottomSheetData,
                                sheetState,
                            )
                        }

                    })

                // region TextEditDialog
                val activeStageElement by model.target1.collectAsState()
                // A derivedStateOf that is never re-keyed still updates, because it reads the
                // delegated activeStageElement state; it yields null for any target that is not a
                // StageLabel.
                val stageLabel = remember {
                    derivedStateOf { activeStageElement as? StageLabel }
                }
                // Re-runs each time target1 changes. When the new value is null or any non-label
                // element, the text editor is closed.
                LaunchedEffect(activeStageElement, block = {
                    if (stageLabel.value == null) {
                        // close edit dialog
                        model.showTextEditor = false
                    }
                })

                // Drawn after the Scaffold in the same Box, so the editor overlays the whole
                // screen, and the top bar is faded out meanwhile.
                if (model.showTextEditor) {
                    // A non-null icon makes saving add a watermark with that icon; a null icon
                    // makes saving set the stage label instead.
                    val icon by textEditVm.icon.collectAsState()
                    val userPremium by hiltViewModel<ApphudBillingViewModel>().userPremium.collectAsState()
                    // "Open my fonts" picks a font file on the device, which is added to My fonts.
                    val fontsVm = hiltViewModel<FontsVM>()
                    val fontLauncher = rememberLauncherForActivityResult(GetContentWithMultiFilter()) { uri -> uri?.let(fontsVm::importCustomFont) }
                    TextEditScreen(
                        textEditVm,
                        onClose = { model.showTextEditor = false; stageLabel.value?.hidden = false },
                        onNeedPremium = { premiumFeatureHandler.handle(it) },
                        onOpenCustomFonts = { fontLauncher.launch("font/*;application/x-font-ttf;application/x-font-otf") },
                        isUserPremium = userPremium,
                        onImagePaste = {
                            model.viewModelScope.launch {
                                // The picked image is added in the view model's scope while the
                                // text editor stays open.
                                model.addLabelImage(it)
                            }
                        },
                        onElementReady = { label ->
                            model.showTextEditor = false
                            val watermarkIcon = icon
                            if (watermarkIcon != null) model.addWatermark(watermarkIcon, label)
                            else model.setStageLabel(label)
                        }
                    )
                }
            }
        }
        // Called on every composition of the destination, outside the editor layout, with the host
        // activity.
        HandleConsent(host)
    }
}

/**
 * Holds the open state of the layers menu locally and starts closed; the list decides both the
 * badge count and the menu rows.
 */
@Composable
private fun LayerButton(
    modifier: Modifier = Modifier,
    list: List<StageElementData>,
    onLayerClick: (StageElementData) -> Unit
) {
    val expanded = remember {
        mutableStateOf(false)
    }
    Box(modifier) {
        // Only the button is hidden for an empty list; the menu is still composed and would show
        // no rows if opened.
        if (list.isNotEmpty()) {
            LayersButton(
                Modifier
                    .background(androidx.compose.material.MaterialTheme.colors.surface, CircleShape)
                    .clip(CircleShape)
                    .padding(4.dp),
                onClick = {
                    expanded.value = true
                }, layersCount = list.size
            )
        }
        // Placed inside the same Box as the button, so the dropdown is anchored to it; widthIn
        // gives the menu a minimum width of 172dp.
        SidlyLayersDialog(
            Modifier
                .background(androidx.compose.material.MaterialTheme.colors.surface)
                .widthIn(172.dp),
            expanded.value,
            onDismiss = {
                expanded.value = false
            },
            list,
            onLayerClick
        )
    }

}

/**
 * Shows the layers as a dropdown with one row per element, titled through labelResId and led by a
 * 32dp thumbnail. Picking a row calls onLayerClick and then onDismiss, so the menu always closes
 * after a choice.
 */
@Composable
private fun SidlyLayersDialog(
    modifier: Modifier = Modifier,
    expanded: Boolean = false,
    onDismiss: () -> Unit = {},
    layerList: List<StageElementData>,
    onLayerClick: (StageElementData) -> Unit
) {
    DropdownMenu(expanded, onDismiss, modifier, content = {
        layerList.forEach { stageElementData ->
            CommonDropdownImageMenuItem(
                title = stringResource(stageElementData.stageElement.labelResId()),
                onClick = {
                    onLayerClick(stageElementData)
                    onDismiss()
                },
                content = {
                    StageElementThumbNail(
                        Modifier.size(32.dp),
                        stageElementData.stageElement
                    )
                }
            )
        }
    })
}
