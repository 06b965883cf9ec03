/*
 * Renders the editing panel for one additional-settings mode of the selected stage element and
 * links the edited values back to that element. AdditionalControls switches on the mode. Most
 * branches seed Compose state from the target's current properties, show sliders or colour lists
 * that write into that state, and pass the state with the element to a bind helper. Branches that
 * follow selection changes collect stage.targetStateFlow and key their remembered state on the
 * collected target, so picking another element reseeds the controls. LutFilterConfigPanel and
 * ColorableElementConfig are the filter and colour sub-panels, and formatSize produces the
 * one-decimal pixel labels.
 */
package com.garlero.elementsedit

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.garlero.colorlist.ColorListContainer
import com.garlero.colorlist.ColorState
import com.garlero.elementsedit.labelbrush.BrushControls
import com.garlero.elementsedit.mask.MaskControl
import com.garlero.engine.filters.LutFilterConfig
import com.garlero.engine.filters.LutFilterData
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.SelectedBackGround
import com.garlero.engine.scene.LutFilterableElement
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageBorderableElement
import com.garlero.engine.scene.StageColorableElement
import com.garlero.engine.scene.StageShadowableElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.ixnerex.commonandroid.core.fireUpdate
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.commonandroid.ui.components.rememberShadowState
import com.ixnerex.commonandroid.ui.lut.LutFilterConfig as LutFilterConfigComposable
import com.ixnerex.commonandroid.ui.lut.RemoteFiltersWrapper
import com.ixnerex.fontly.FiltersVM
import com.ixnerex.localize.R.string as localize
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.math.atan2
import kotlin.math.sqrt

/**
 * The caller owns colorState, clipConfigState, bendState and labelState, which the COLOR, OPACITY,
 * CLIP, BEND, BRUSH and MASK branches edit directly. The remaining branches build their own state
 * from stage.target. selectMedia takes a Uri callback, is only passed on to MaskControl, and
 * defaults to doing nothing.
 */
@Composable
fun AdditionalControls(
    modifier: Modifier = Modifier,
    type: AdditionalSettingsType,
    colorState: ColorState,
    clipConfigState: MutableState<ElementClipConfig>,
    bendState: MutableState<Float>,
    clipRadiusOnly: Boolean = false,
    labelState: State<StageLabel?>,
    stage: Stage,
    selectMedia: (( Uri ) -> Unit ) -> Unit = {},
    durationContent: @Composable () -> Unit = {},
    onFrameBackgroundSelected: ( SelectedBackGround ) -> Unit = {}
)
{
    // Each branch reads stage.target when it is composed. When the target is the wrong type, the
    // type-checked branches skip drawing or binding instead of failing.
    when(type) {
        AdditionalSettingsType.COLOR -> {
            Box(modifier) {
                // The opacity panel is on here, so colour and opacity are both edited through the
                // caller's shared colorState.
                ColorListContainer(
                    Modifier.align(Alignment.Center),
                    GradientColor.colors,
                    colorState,
                )
            }
        }
        AdditionalSettingsType.OPACITY -> {
            Column(
                modifier,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Opacity runs from 0 to 1 in 0.01 steps and is written straight back into the
                // caller's colorState.
                GoodSlider(
                    value = colorState.opacity,
                    minValue = 0f,
                    maxValue = 1f,
                    stepValue = 0.01f,
                    onPositionChanged = { newValue ->
                        colorState.opacity = newValue
                    }
                )

                // toInt truncates, so 0.375 shows as 37% and only exactly 1.0 shows 100%.
                Text(
                    text = "${(colorState.opacity * 100).toInt()}%",
                    style = MaterialTheme.typography.body2
                )
            }
        }
        AdditionalSettingsType.CLIP -> {
            Box(modifier) {
                ClipConfigControls(clipConfigState, clipRadiusOnly)
            }
        }
        AdditionalSettingsType.BEND -> {
            Column(
                modifier,
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Bend spans -1 to 1 in 0.025 steps and goes straight into the caller's bendState.
                GoodSlider(
                    value = bendState.value,
                    minValue = -1f,
                    maxValue = 1f,
                    stepValue = 0.025f,
                    onPositionChanged = { newValue ->
                        bendState.value = newValue
                    }
                )
                
                Spacer(Modifier.height(2.dp))
                
                // The label scales bend by 50 and truncates toward zero: 0.5 shows 25, -1 shows
                // -50, and -0.03 shows 0.
                Text(
                    text = "${stringResource(localize.radius)}: ${(bendState.value * 50).toInt()}",
                    style = MaterialTheme.typography.body2
                )
            }
        }
        AdditionalSettingsType.BRUSH -> {
                BrushControls(
                    modifier = modifier,
                    stage = stage,
                    labelState = labelState
                )
        }
        AdditionalSettingsType.COLORABLE -> {
            // This is a safe cast, so when the target is not colourable the branch draws nothing.
            // It follows selection changes.
            val colorableElement = stage.targetStateFlow.map { it as? StageColorableElement }
                .collectAsState(stage.target as? StageColorableElement).value
            if (colorableElement != null) {
                ColorableElementConfig(modifier = modifier, target = colorableElement)
            }
        }
        AdditionalSettingsType.BORDERABLE -> {
            // This local colorState shadows the parameter. It is seeded from the target's
            // border colour (gradient start, end and opacity) and stays GradientColor(0) if the
            // target is not borderable. It is keyed on the target, which follows selection changes,
            // so another element reseeds it.
            val borderableElement = stage.targetStateFlow.map { it as? StageBorderableElement }
                .collectAsState(stage.target as? StageBorderableElement).value
            val colorState = remember(borderableElement) {
                val state = ColorState(GradientColor(0))
                if (borderableElement != null) {
                    val borderColor = borderableElement.borderColor
                    state.color = GradientColor(borderColor.color, borderColor.toColor)
                    state.opacity = borderColor.opacity
                }
                state
            }
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // The opacity panel is off because the slider below edits opacity.
                ColorListContainer(
                    Modifier.fillMaxWidth().padding(start = 16.dp),
                    GradientColor.colors,
                    colorState,
                )

                GoodSlider(
                    value = colorState.opacity,
                    onPositionChanged = { newValue ->
                        colorState.opacity = newValue
                    },
                    minValue = 0f,
                    maxValue = 1f,
                    stepValue = 0.01f,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(Modifier.height(2.dp))

                Text(
                    text = "${stringResource(localize.opacity)}: ${(colorState.opacity * 100).toInt()}%",
                    style = MaterialTheme.typography.body2
                )
            }
            // Binding runs only when the target is borderable, so the controls still show when no
            // such element is behind them.
            if (borderableElement != null) {
                bindBorderColorToBorderableElement(borderableElement, colorState)
            }
        }

        AdditionalSettingsType.STROKEABLE -> {
            val borderableElement = stage.targetStateFlow.map { it as? StageBorderableElement }
                .collectAsState(stage.target as? StageBorderableElement).value
            // Width starts at the element's borderWidth, or 0 when there is none. The slider
            // allows 0 to 50 px in 0.5 steps. Keyed on the target, which follows selection
            // changes, so another element reseeds it.
            val widthState = remember(borderableElement) {
                mutableStateOf(borderableElement?.borderWidth ?: 0f)
            }
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                GoodSlider(
                    value = widthState.value,
                    onPositionChanged = { widthState.value = it },
                    minValue = 0f,
                    maxValue = 50f,
                    stepValue = 0.5f,
                    modifier = Modifier.fillMaxWidth()
                )

                Spacer(Modifier.height(2.dp))

                // formatSize gives one decimal, so 7.5 shows "7.5 px" and 0 shows "0.0 px".
                Text(
                    text = "${stringResource(localize.tool_border)}: ${widthState.value.formatSize()} px",
                    style = MaterialTheme.typography.body2
                )
            }
            if (borderableElement != null) {
                bindStrokeWidthToStrokeableElement(borderableElement, widthState)
            }
        }
        AdditionalSettingsType.COLLAGE_SPACING -> {
            // The collage follows selection changes. spacingState is keyed on the collage, so
            // another collage reseeds it.
            val collageElement = stage.targetStateFlow.map { it as? CollageElement }
                .collectAsState(stage.target as? CollageElement).value
            val spacingState = remember(collageElement) {
                mutableStateOf(collageElement?.borderWidth ?: 0f)
            }
            Column(
                modifier = modifier,
                verticalArrangement = Arrangement.spacedBy(0.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Spacing goes up to 250 px, five times the 50 px stroke range.
                GoodSlider(
                    value = spacingState.value,
                    onPositionChanged = { spacingState.value = it },
                    minValue = 0f,
                    maxValue = 250f,
                    stepValue = 0.5f,
                    modifier = Modifier.fillMaxWidth()
                )
                Spacer(Modifier.height(2.dp))
                Text(
                    text = "${stringResource(localize.spacing)}: ${spacingState.value.formatSize()} px",
                    style = MaterialTheme.typography.body2
                )

                // The lambda writes the value into the collage's borderWidth. With a null
                // collageElement the safe call makes it do nothing.
                fireUpdate(spacingState.value) {
                    collageElement?.borderWidth = it
                }
            }
        }
        AdditionalSettingsType.SHAPES -> {
            // This follows selection changes. The initial value is the current target cast to
            // StageSticker, which is null for any other element type.
            val stickerState = stage.targetStateFlow.map { it as? StageSticker }
                .collectAsState(stage.target as? StageSticker)
            val sticker = stickerState.value
            // Keyed on sticker, so selecting another sticker rebuilds both states from that
            // sticker's shape border colour and width. A null sticker gives colour 0 and width 0.
            val shapeBorderColorState = remember(sticker) {
                val state = ColorState(GradientColor(0))
                if (sticker != null) {
                    val elementColor = sticker.shapeBorderColor
                    state.color = GradientColor(elementColor.color, elementColor.toColor)
                    state.opacity = elementColor.opacity
                }
                state
            }
            val shapeBorderWidthState = remember(sticker) {
                mutableStateOf(sticker?.shapeBorderWidth ?: 0f)
            }
            Box(modifier) {
                ShapesBordersTabContainer(
                    modifier = Modifier.align(Alignment.Center),
                    targetSticker = sticker,
                    shapeBorderColorState = shapeBorderColorState,
                    shapeBorderWidthState = shapeBorderWidthState,
                    onBorderWidthStart = {},
                )
            }
            // Binding happens only for a non-null sticker, using the same state objects the
            // container edits.
            if (sticker != null) {
                bindShapeBorderColorToSticker(sticker, shapeBorderColorState)
                bindShapeBorderWidthToSticker(sticker, shapeBorderWidthState)
            }
        }
        AdditionalSettingsType.SHADOW -> {
            // The nullable cast keeps the flow type as StageShadowableElement?, matching the
            // initial value.
            val stickerState = stage.targetStateFlow.map { it as? StageShadowableElement? }
                .collectAsState(stage.target as? StageShadowableElement)

            val colorState = remember { ColorState(GradientColor(0)) }
            val shadowState = rememberShadowState()
            val target = stickerState.value
            // The flag resets to false whenever the target changes, because remember is keyed on
            // the target. The binding below waits until the effect has copied that target's
            // config.
            val wasConfigRead = remember(target) { mutableStateOf(false) }

            // The effect restarts for each target. A missing element or config falls back to the
            // ShadowConfig() defaults.
            LaunchedEffect(target) {
                val sticker = stickerState.value
                val config = sticker?.shadowConfig ?: ShadowConfig(0f, 0f, 0f, 0)
                shadowState.blurRadius = config.radius
                val dx = config.dx
                val dy = config.dy
                // This converts the stored dx/dy offset into polar form: dx 3 and dy 4 give
                // distance 5 and angle atan2(4, 3) ≈ 53.13 degrees.
                val dist = sqrt(dx * dx + dy * dy)
                shadowState.distance = dist
                // A zero offset has no direction, so the angle keeps whatever shadowState already
                // held.
                if (dist > 0f) {
                    shadowState.angle = Math.toDegrees(atan2(dy.toDouble(), dx.toDouble())).toFloat()
                }
                colorState.setColorAndAlpha(config.color)
                // The flag is set last, after radius, distance, angle and colour are all copied
                // in.
                wasConfigRead.value = true
            }

            Box(modifier) {
                ShadowTabContainer(
                    Modifier.align(Alignment.Center),
                    colorState,
                    shadowState,
                )
            }

            // Until the flag is set, the states still hold their initial values, so the element is
            // not bound to them.
            if (wasConfigRead.value) {
                val target = stickerState.value
                if (target != null) {
                    bindShadowConfigToElement(target, colorState, shadowState)
                }
            }
        }

        AdditionalSettingsType.FRAME -> {
            val stickerState = stage.targetStateFlow.map { it as? StageSticker }
                .collectAsState(stage.target as? StageSticker)
            Box(modifier) {
                // Frame background choices go out through the caller's onFrameBackgroundSelected,
                // and the target sticker follows selection changes.
                FrameTabContainer(
                    modifier = Modifier.align(Alignment.Center),
                    sticker = stickerState.value,
                    onFrameSelected = { frame ->
                    },
                    onFrameBackgroundSelected = onFrameBackgroundSelected,
                )
            }
        }
        AdditionalSettingsType.FILTER -> {
            val stickerState = stage.targetStateFlow.map { it as? StageSticker }
                .collectAsState(stage.target as? StageSticker)
            // A collage is the second source of a filter target, through its active image drawer,
            // which is collected as state in turn.
            val collageElementState = stage.targetStateFlow.map { it as? CollageElement }
                .collectAsState(stage.target as? CollageElement)
            // This is null when the target is not a collage, and the safe calls skip collection in
            // that case.
            val imageDrawerState = collageElementState.value?.activeImageDrawerStateFlow?.collectAsState(null)
            val vm = hiltViewModel<FiltersVM>()
            // Only remote LUT filters are offered, and the list stays empty until the view model
            // emits.
            val state = vm.allFilters.map { filters -> filters.filterIsInstance<LutFilterData.RemoteLutFilterData>() }
                .collectAsState(emptyList())
            // A sticker takes precedence over a collage drawer. If neither is present, no panel is
            // shown.
            val target: LutFilterableElement? = stickerState.value ?: imageDrawerState?.value
            if (target != null) {
                // The target is passed as key, so the panel's remembered filter and intensity
                // reset when the element changes.
                LutFilterConfigPanel(
                    key = target,
                    currentLutFilterId = target.getCurrentFilterId(),
                    currentLutFilterIntensity = target.lutFilterIntensity,
                    filters = state.value,
                    modifier = modifier,
                    setIntensity = { target.lutFilterIntensity = it },
                    setLutFilter = { filter: LutFilterData, intensity: Float, context: Context ->
                        target.setLutFilter(filter, intensity, context)
                    }
                )
            }
        }

        AdditionalSettingsType.DURATION -> {
            durationContent()
        }
        AdditionalSettingsType.MASK -> {
            // With no label the mask path is the empty string. Changes are then dropped, because
            // the write uses a safe call.
            val currentMaskPath = labelState.value?.shaderBitmapPath ?: ""
            MaskControl(
                modifier = modifier,
                currentMaskUri = currentMaskPath,
                onMaskSelected = { newMaskPath ->
                    labelState.value?.shaderBitmapPath = newMaskPath
                },
                selectMedia = selectMedia
            )
        }
        else -> {

        }
    }

}

/**
 * The panel keeps its own filter and intensity state keyed on key, seeded from the current values.
 * It pushes changes back through setIntensity and setLutFilter.
 */
@Composable
private fun LutFilterConfigPanel(
    key: Any,
    currentLutFilterId: String?,
    currentLutFilterIntensity: Float,
    filters: List<LutFilterData.RemoteLutFilterData>,
    modifier: Modifier,
    setIntensity: (Float) -> Unit,
    setLutFilter: (LutFilterData, Float, Context) -> Unit
) {
    val context = LocalContext.current
    val filterState = remember(key) {
        // A null filter id is passed to the lookup as the empty string.
        mutableStateOf(LutFilterConfig.getFilterById(currentLutFilterId ?: "", filters))
    }
    val intensityState = remember(key) { mutableFloatStateOf(currentLutFilterIntensity) }
    // snapshotFlow emits the current intensity at start and then on each change. conflate drops
    // intermediate values when setIntensity is slower than the slider, so the latest value is the
    // one that reaches the element. A new key cancels the old collection along with the effect.
    LaunchedEffect(key) {
        snapshotFlow { intensityState.floatValue }
            .conflate()
            .onEach { setIntensity(it) }
            .launchIn(this)
    }
    Box(modifier) {
        LutFilterConfigComposable(
            modifier = Modifier.align(Alignment.Center),
            currentFilter = filterState.value,
            currentFilterData = RemoteFiltersWrapper(filters),
            lutFilterIntensity = intensityState.floatValue,
            onFilterSelected = {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // This runs only on API 33 (Android 13) or newer, so older devices ignore the
                    // tap and filterState keeps the old filter. The filter is applied with the
                    // current intensity before the displayed selection changes.
                    setLutFilter(it, intensityState.floatValue, context)
                    filterState.value = it
                }
            },
            onIntensityChanged = { intensityState.floatValue = it }
        )
    }
}

/**
 * This is the colour editor for a StageColorableElement. It has the same layout as the border
 * branch, and the result is bound to the element's colour.
 */
@Composable
fun ColorableElementConfig(
    modifier: Modifier = Modifier,
    target: StageColorableElement,
) {
    // The state is seeded from target.color. remember is keyed on target, so a different target
    // passed later reseeds it.
    val colorState = remember(target) {
        val s = ColorState(GradientColor(0))
        val c = target.color
        s.color = GradientColor(c.color, c.toColor)
        s.opacity = c.opacity
        s
    }

    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(0.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // The opacity panel is off because the slider below covers opacity.
        ColorListContainer(
            Modifier.fillMaxWidth().padding(start = 16.dp),
            GradientColor.colors,
            colorState,
        )

        GoodSlider(
            value = colorState.opacity,
            onPositionChanged = { colorState.opacity = it },
            minValue = 0f,
            maxValue = 1f,
            stepValue = 0.01f,
            modifier = Modifier.fillMaxWidth()
        )

        Spacer(Modifier.height(2.dp))

        Text(
            text = "${stringResource(localize.opacity)}: ${(colorState.opacity * 100).toInt()}%",
            style = MaterialTheme.typography.body2
        )
    }
    // This is called on every composition with the same target and state object.
    bindColorToColorableElement(target, colorState)
}
/**
 * String.format without a locale uses the default locale, so some locales print a comma. Rounding
 * is half-up: 12.25 prints "12.3" and 0.04 prints "0.0".
 */
fun Float.formatSize(): String {
    return String.format("%.1f", this)
}
