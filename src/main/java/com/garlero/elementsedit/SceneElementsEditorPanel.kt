/*
 * Builds the bottom editing panel for the stage element held in targetState. It narrows that
 * target into typed derived states for labels, stickers, collages and compositions, and keeps
 * color, opacity, clip and curve states in step with it. Those states go both to
 * LabelStickerSceneEditKit and to AdditionalControls. The button row picks its buttons from the
 * target's type, and every toggle button writes one shared additionalSettingsType. That value
 * decides which extra controls open above the row. Save, copy and frame-background actions go to
 * the view model, while delete, duplicate and layer moves go to the current stage, with results
 * shown as snackbars.
 */
package com.garlero.elementsedit

import android.net.Uri
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import com.garlero.colorlist.rememberColorState
import com.garlero.editorvm.BasicStageVM
import com.garlero.editorvm.changeBackgroundForCollage
import com.garlero.editorvm.changeCollageLayout
import com.garlero.editorvm.changeFrameBackgroundForSticker
import com.garlero.editorvm.copyToClipboard
import com.garlero.editorvm.saveElement
import com.garlero.editorvm.saveLabel
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.model.StoryTemplateDataWrapper
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.StageBorderableElement
import com.garlero.engine.scene.StageColorableElement
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.StageShadowableElement
import com.garlero.engine.scene.background.StageBackgroundElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.composition.CompositionElement
import com.garlero.engine.scene.composition.templates.DesignChangeableTemplate
import com.garlero.engine.scene.shape.ShapeStageElement
import com.garlero.engine.scene.sticker.ClipType
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.type
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.text.StageLabel
import com.garlero.imagecrop.nav.rememberImageCropper
import com.ixnerex.commonandroid.compose.ButtonWithExternalStoragePermissionHandling
import com.ixnerex.commonandroid.ui.components.BottomPanel
import com.ixnerex.localize.R
import kotlinx.coroutines.launch

/**
 * Callbacks such as onSetBackgroundClicked, onSetCollageClicked and selectMedia receive a
 * continuation, and the caller invokes it with the chosen value once its picker is done.
 * onPremiumFeature receives the gated action and, by default, runs it immediately. Passing in
 * additionalSettingsTypeState lets the caller observe or reset which settings panel is open.
 * customButtons are placed in the button row, and durationContent is handed on to
 * AdditionalControls.
 */
@Composable
fun SceneElementEditControls(
    modifier: Modifier = Modifier,
    vm: BasicStageVM,
    snackbarHostState: SnackbarHostState,
    showDurationButton: Boolean = true,
    onSetBackgroundClicked: ((selectedBackGround: (SelectedBackGround) -> Unit) -> Unit) = {},
    onSetCollageClicked: ((template: (StoryTemplateDataWrapper) -> Unit) -> Unit) = {},
    onStickerEditClicked: () -> Unit,
    onTextModifyClicked: (StageLabel) -> Unit,
    selectMedia: ((Uri) -> Unit) -> Unit = {},
    replaceShape: () -> Unit = {},
    targetState: State<StageElement?>,
    onResetTarget: () -> Unit,
    onPremiumFeature: ((() -> Unit) -> Unit) = { it() },
    additionalSettingsTypeState: MutableState<AdditionalSettingsType> =
        remember { mutableStateOf(AdditionalSettingsType.NONE) },
    customButtons: @Composable RowScope.() -> Unit = {},
    durationContent: @Composable () -> Unit = {}
) {
    // The strings are resolved here because stringResource is composable and cannot be called from
    // the snackbar callbacks below, which run outside composition.
    val imageSavedOk = stringResource(id = R.string.image_saved_ok)
    val imageSavedNotOk = stringResource(id = R.string.image_saved_not_ok)
    val imageCopiedOk = stringResource(id = R.string.image_copied_ok)
    val imageCopiedNotOk = stringResource(id = R.string.image_copied_not_ok)
    // The stage is collected as state, so the delete, duplicate and layer buttons always act on
    // the latest stage emitted by the view model.
    val currentStage by vm.stage.collectAsState()
    // This delegated var reads and writes additionalSettingsTypeState directly, so button clicks,
    // AdditionalControls and a caller that supplied the state all see the same value.
    var additionalSettingsType by additionalSettingsTypeState

    // Each derived state is a typed view of the target and is null when the target has another
    // type. Readers recompose only when the result of the cast changes, not on every change of the
    // target.
    val collageState = remember {
        derivedStateOf {
            (targetState.value as? CollageElement)
        }
    }

    val stageLabelState = remember {
        derivedStateOf {
            targetState.value as? StageLabel
        }
    }

    val stickerState = remember {
        derivedStateOf {
            targetState.value as? StageSticker
        }
    }

    // Same pattern for composition elements, used by the template design button near the end of
    // the row.
    val editCompositionState = remember {
        derivedStateOf {
            targetState.value as? CompositionElement
        }
    }

    // True only when the target is a sticker whose type is MEDIA. It is false when nothing is
    // targeted, for non-sticker targets and for other sticker types.
    val isMediaSticker = remember {
        derivedStateOf {
            stickerState.value?.let { it.type == StickerType.MEDIA } == true
        }
    }

    // The apply block runs on every recomposition and copies the sticker's fill color, gradient
    // end and opacity into the color state. When no sticker is targeted, the state keeps whatever
    // it last held.
    val stickerColor = rememberColorState(GradientColor(0)).apply {
        stickerState.value?.let {
            color = GradientColor(it.fillColor.color, it.fillColor.toColor)
            opacity = it.fillColor.opacity
        }
    }

    // For a collage the color is reset to GradientColor(0, 0) and only the opacity is copied. For
    // any other BasicStageElement only the opacity is copied. This makes the state the opacity
    // source for every target that is neither a label nor a sticker, as chosen at 175.
    val collageColor = rememberColorState(GradientColor(0)).apply {
        collageState.value?.let {
            color = GradientColor(0, 0)
            opacity = it.opacity
        } ?: (targetState.value as? BasicStageElement)?.let {
            opacity = it.opacity
        }
    }

    // Mirrors the sticker sync above, but takes its values from the targeted label's fill color.
    val labelColor = rememberColorState(GradientColor(0)).apply {
        stageLabelState.value?.let {
            color = GradientColor(it.fillColor.color, it.fillColor.toColor)
            opacity = it.fillColor.opacity
        }
    }

    // Starts with no clip at 0f and is not seeded from the target here. The same object is shared
    // by the edit kit and AdditionalControls.
    val elementClipConfigState = remember { mutableStateOf(
        ElementClipConfig(ClipType.NONE, 0f)
    ) }

    // Keyed on the targeted label, so a new state is created whenever a different label becomes
    // the target. It starts from that label's curveFactor, or 0f when no label is targeted.
    val curveFactorState = remember(stageLabelState.value) {
        mutableStateOf(stageLabelState.value?.curveFactor ?: 0f)
    }

    // Passes the same state objects that AdditionalControls receives, so both work on a single
    // copy of the color, clip and curve values.
    LabelStickerSceneEditKit(
        targetState,
        additionalSettingsTypeState,
        labelColor,
        collageColor,
        stickerColor,
        elementClipConfigState,
        curveFactorState
    )

    // The cropper is remembered once per composition and is used only by the sticker crop button.
    val cropper = rememberImageCropper()

    // The tool button config, read from the composition local, sets the panel's divider, hide
    // button, background and alignment. It also decides whether the save, copy, brush-text and
    // mask-text buttons appear.
    val buttonConfig = LocalToolButtonType.current.config()

    BottomPanel(
        modifier
            .animateContentSize(alignment = Alignment.BottomCenter),
        buttonConfig.showTopDivider,
        buttonConfig.showHideButton,
        buttonConfig.panelBackground,
        buttonConfig.verticalAlignment,
        onResetTarget,
        {
            // A local copy is used so the stored selection stays unchanged. For example, if FRAME
            // was chosen on a media sticker and the target becomes a label, the panel shows NONE
            // while the state still holds FRAME.
            var settingsType = additionalSettingsTypeState.value
            // Shapes and frame settings only apply to media stickers
            if (!isMediaSticker.value &&
                (settingsType == AdditionalSettingsType.SHAPES || settingsType == AdditionalSettingsType.FRAME)
            ) {
                settingsType = AdditionalSettingsType.NONE
            }
            // Labels and stickers use their own color states. Every other target falls back to
            // collageColor, which for those targets carries only opacity.
            val colorState = when (targetState.value) {
                is StageLabel -> labelColor
                is StageSticker -> stickerColor
                else -> collageColor
            }
            // The empty tap detector consumes taps on the controls' background, so they are not
            // passed on to whatever lies beneath the panel. The trailing lambda receives a chosen
            // frame background and applies it only when the current target is a sticker.
            AdditionalControls(
                Modifier
                    .background(MaterialTheme.colors.background)
                    .defaultMinSize(minHeight = 48.dp)
                    .padding(vertical = 5.dp)
                    .fillMaxWidth()
                    .pointerInput(Unit) { detectTapGestures { } },
                settingsType,
                colorState,
                elementClipConfigState,
                curveFactorState,
                targetState.value is CollageElement,
                stageLabelState,
                currentStage,
                selectMedia,
                durationContent
            ) { selectedBackground ->
                (targetState.value as? StageSticker)?.let {
                    // The sticker is re-read from targetState at call time, so the background goes
                    // to whichever sticker is targeted when the choice arrives.
                    vm.changeFrameBackgroundForSticker(it, selectedBackground)
                }
            }
        }
    ) {
        // The button row exists only while something is targeted. Background elements and targets
        // that are not BasicStageElement get no row.
        targetState.value?.let { element ->
            if (element !is StageBackgroundElement && element is BasicStageElement) {
                // The first lambda is the save action, which runs once the permission handler has
                // obtained external storage access. The content receives getPermissionAndSave to
                // start that flow.
                ButtonWithExternalStoragePermissionHandling(
                    {
                        // Labels are saved through saveLabel and every other element through
                        // saveElement. Each callback reports success or failure with a snackbar,
                        // and because showSnackbar is a suspend function, the callbacks run as
                        // coroutines.
                        if (stageLabelState.value != null) {
                            vm.saveLabel(stageLabelState.value) { saved ->
                                snackbarHostState.showSnackbar(if (saved) imageSavedOk else imageSavedNotOk)
                            }
                        } else {
                            vm.saveElement(element) { saved ->
                                snackbarHostState.showSnackbar(if (saved) imageSavedOk else imageSavedNotOk)
                            }
                        }
                    }
                ) { getPermissionAndSave ->
                    StageElementEditButtonsPanel(
                        Modifier.fillMaxWidth(),
                        { onPremiumFeature { getPermissionAndSave() } },
                        {
                            // Copying is gated by onPremiumFeature, like saving, and reports its
                            // result the same way.
                            onPremiumFeature {
                                vm.copyToClipboard(element) { copied ->
                                    snackbarHostState.showSnackbar(
                                        if (copied) imageCopiedOk else imageCopiedNotOk
                                    )
                                }
                            }
                        },
                        { currentStage.removeElement(element) },
                        { currentStage.duplicateElement(element) },
                        { currentStage.targetLayerUp() },
                        { currentStage.targetLayerDown() },
                        {
                            // Each toggle button passes its own type to switch and stores the
                            // result. The current type is also passed to the button.
                            additionalSettingsType =
                                additionalSettingsType.switch(AdditionalSettingsType.DURATION)
                        },
                        buttonConfig.showSaveButton,
                        buttonConfig.showCopyButton,
                        element.supportLayerChange(),
                        element.supportLayerChange(),
                        element.supportLayerChange(),
                        showDurationButton,
                        additionalSettingsType
                    ) {
                        // Sticker-only buttons. Crop does nothing if the sticker has no current
                        // bitmap. Otherwise the cropper starts from the sticker's image rect and
                        // matrix and writes its three results back through setImageMatrix.
                        stickerState.value?.let { sticker ->
                            CropButton {
                                sticker.currentBitmap?.let { bitmap ->
                                    cropper.cropImage(bitmap, sticker.getImageRect(), sticker.getImageMatrix()) { m, r, o ->
                                        sticker.setImageMatrix(m, r, o)
                                    }
                                }
                            }
                            // Shapes and frame buttons appear only for media stickers, which
                            // matches the reset applied to the settings type at 168.
                            if (sticker.type == StickerType.MEDIA) {
                                StageElementEditShapesButton(
                                    {
                                        additionalSettingsType =
                                            additionalSettingsType.switch(AdditionalSettingsType.SHAPES)
                                    },
                                    additionalSettingsType
                                )
                            }
                            // Filter is offered for every sticker type.
                            StageElementEditFilterButton(
                                {
                                    additionalSettingsType =
                                        additionalSettingsType.switch(AdditionalSettingsType.FILTER)
                                },
                                additionalSettingsType
                            )
                            if (sticker.type == StickerType.MEDIA) {
                                StageElementEditFrameButton(
                                    {
                                        additionalSettingsType =
                                            additionalSettingsType.switch(AdditionalSettingsType.FRAME)
                                    },
                                    additionalSettingsType
                                )
                            }
                        }
                        // Caller-supplied buttons sit after the sticker buttons and before the
                        // label buttons.
                        customButtons()
                        // Label buttons open the text editor for this label or toggle the bend,
                        // mask and brush panels. Whether the mask and brush buttons appear depends
                        // on the config.
                        stageLabelState.value?.let { label ->
                            EditTextLabelButtons(
                                { onTextModifyClicked(label) },
                                {
                                    additionalSettingsType =
                                        additionalSettingsType.switch(AdditionalSettingsType.BEND)
                                },
                                {
                                    additionalSettingsType =
                                        additionalSettingsType.switch(AdditionalSettingsType.MASK)
                                },
                                buttonConfig.hasBrushText,
                                buttonConfig.hasMaskText,
                                {
                                    additionalSettingsType =
                                        additionalSettingsType.switch(AdditionalSettingsType.BRUSH)
                                },
                                additionalSettingsType
                            )
                        }
                        // Only shape elements get the replace-shape action.
                        if (targetState.value is ShapeStageElement) {
                            ShapeEditButtons(replaceShape)
                        }
                        // Opacity is offered for every element that reaches this row.
                        StageElementEditOpacityButton(
                            {
                                additionalSettingsType =
                                    additionalSettingsType.switch(AdditionalSettingsType.OPACITY)
                            },
                            additionalSettingsType
                        )
                        // Color is offered only to labels and stickers, because only they have a
                        // full color state. Other targets use collageColor for opacity alone.
                        if (targetState.value is StageLabel || targetState.value is StageSticker) {
                            StageElementEditColorButton(
                                {
                                    additionalSettingsType =
                                        additionalSettingsType.switch(AdditionalSettingsType.COLOR)
                                },
                                additionalSettingsType
                            )
                        }
                        // Clipping is offered to stickers and collages, which are the targets
                        // sharing elementClipConfigState.
                        if (targetState.value is StageSticker || targetState.value is CollageElement) {
                            StageElementEditClipButton(
                                {
                                    additionalSettingsType =
                                        additionalSettingsType.switch(AdditionalSettingsType.CLIP)
                                },
                                additionalSettingsType
                            )
                        }
                        // The shadow button is always composed and is told whether the target is a
                        // StageShadowableElement.
                        StageElementEditShadowButton(
                            targetState.value is StageShadowableElement,
                            {
                                additionalSettingsType =
                                    additionalSettingsType.switch(AdditionalSettingsType.SHADOW)
                            },
                            additionalSettingsType
                        )
                        // Collage buttons receive whether the spacing panel is open, plus actions
                        // for adding an image, changing the background, changing the layout and
                        // mirroring.
                        collageState.value?.let { collage ->
                            CollageEditButtons(
                                additionalSettingsType == AdditionalSettingsType.COLLAGE_SPACING,
                                {
                                    additionalSettingsType =
                                        additionalSettingsType.switch(AdditionalSettingsType.COLLAGE_SPACING)
                                },
                                {
                                    // The image is added in the view model's coroutine scope, so
                                    // the work outlives this composition and runs after the caller
                                    // returns the picked Uri.
                                    selectMedia { uri ->
                                        vm.viewModelScope.launch {
                                            collage.addImage(uri)
                                        }
                                    }
                                },
                                {
                                    // The caller shows its own background picker and then calls
                                    // back with the chosen background, which the view model
                                    // applies to this collage.
                                    onSetBackgroundClicked {
                                        vm.changeBackgroundForCollage(collage, it)
                                    }
                                },
                                {
                                    // Only the chosen template's params are passed to the view
                                    // model as the new collage layout.
                                    onSetCollageClicked {
                                        vm.changeCollageLayout(collage, it.params)
                                    }
                                },
                                {
                                    // Mirrors the collage's firstMoreAcceptableImageNodeDrawer,
                                    // and does nothing when that drawer is null.
                                    collage.firstMoreAcceptableImageNodeDrawer?.mirror()
                                }
                            )
                        }
                        stickerState.value?.let { sticker ->
                            StickerEditButtons(
                                {
                                    // For a media sticker, the image is replaced by storing the
                                    // picked Uri as a string in currentStickerPath. Other sticker
                                    // types defer to onStickerEditClicked.
                                    if (sticker.type == StickerType.MEDIA) {
                                        selectMedia {
                                            sticker.currentStickerPath = it.toString()
                                        }
                                    } else {
                                        onStickerEditClicked()
                                    }
                                },
                                {
                                    // Mirroring reads stickerState again at click time, so it acts
                                    // on whichever sticker is targeted when the button is pressed.
                                    stickerState.value?.mirror()
                                }
                            )
                        }
                        // The switch-design button is enabled only for a DesignChangeableTemplate.
                        // The type check is repeated inside the click lambda so the smart cast
                        // allows the switchDesign call.
                        editCompositionState.value?.let { composition ->
                            LinkTemplateEditButtons(
                                composition is DesignChangeableTemplate
                            ) {
                                if (composition is DesignChangeableTemplate) {
                                    composition.switchDesign()
                                }
                            }
                        }
                        // The colorable, borderable and strokeable buttons each receive whether
                        // the target supports the feature and whether their panel is open. The
                        // stroke button checks StageBorderableElement as well.
                        ColorableButton(
                            targetState.value is StageColorableElement,
                            additionalSettingsType == AdditionalSettingsType.COLORABLE
                        ) {
                            additionalSettingsType =
                                additionalSettingsType.switch(AdditionalSettingsType.COLORABLE)
                        }
                        BorderableButton(
                            targetState.value is StageBorderableElement,
                            additionalSettingsType == AdditionalSettingsType.BORDERABLE
                        ) {
                            additionalSettingsType =
                                additionalSettingsType.switch(AdditionalSettingsType.BORDERABLE)
                        }
                        StrokeAbleButton(
                            targetState.value is StageBorderableElement,
                            additionalSettingsType == AdditionalSettingsType.STROKEABLE
                        ) {
                            additionalSettingsType =
                                additionalSettingsType.switch(AdditionalSettingsType.STROKEABLE)
                        }
                    }
                }
            }
        }
    }
}
