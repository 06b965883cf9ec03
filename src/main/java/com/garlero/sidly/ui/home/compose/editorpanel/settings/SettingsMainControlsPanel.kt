/*
 * Builds the editor's settings panel. A stateful wrapper reads the editor view model's LiveData,
 * flows and Compose state, and turns them into plain values and callbacks. It passes these to a
 * stateless content composable. The content keeps only the selected tab locally and shows one of
 * three control groups above a scrollable row of tabs that switch between them. Every change goes
 * back through the callbacks, so the content function works without the view model.
 */
package com.garlero.sidly.ui.home.compose.editorpanel.settings

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material.Divider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.interpolator.InterpolatorDescriptor
import com.garlero.engine.model.GradientColor
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.model.DirectionModel
import com.garlero.sidly.ui.home.AnimationFpsModel
import com.garlero.sidly.ui.home.AnimationResolutionModel
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.ToolType
import com.ixnerex.commonandroid.ui.components.RoundedTab

/**
 * Collects every value the panel needs once, so each change in the view model recomposes this
 * wrapper, and the content below gets fresh arguments.
 */
@Composable
fun SettingsMainControlsPanel(editorVM: SidlyEditorViewModel) {
    // Until the LiveData holds a value, this is an empty list, so the direction controls start
    // with no choices.
    val directions by editorVM.directionsLive.observeAsState(listOf())
    val currentDirection by editorVM.currentDirection.collectAsState()
    val time by editorVM.time.collectAsState()
    // These two are collected with explicit start values. Before their first emission, the panel
    // treats line settings as available and the line size as 100.
    val hasLinesSettings by editorVM.hasLinesSettings.collectAsState(true)
    // Stays null until the LiveData has a value. The content takes it as a nullable color for that
    // reason.
    val currentLineColor by editorVM.currentLineColor.observeAsState()
    val lineSize by editorVM.lineSize.collectAsState(100f)
    val totalTime by editorVM.totalTime.collectAsState()
    val resolutions by editorVM.resolutionsSupported.collectAsState()
    val fpss by editorVM.fpsSupported.collectAsState()
    val codecConfig by editorVM.codecConfigFlow.collectAsState()
    // Reading this Compose state through the delegate ties recomposition to UI state changes,
    // which is how the interpolator mode flag below stays current.
    val uiState by editorVM.uiState
    val interpolators by editorVM.interpolatorsFlow.collectAsState()
    val currentInterpolator by editorVM.interpolatorFlow.collectAsState()
    val interpolatorMode = uiState.isInterpolatorMode
    val onInterpolatorRemove = editorVM::removeInterpolator
    // Example: with a total of 5, setting time 7 emits 7 and raises the total to 7, while setting
    // time 3 leaves the total at 5.
    val setTime = { value: Float ->
        editorVM.time.tryEmit(value)
        // Stretch the total duration when the selected time goes past it
        if (editorVM.totalTime.value < value)
            editorVM.totalTime.value = value
    }
    val setDirection = { it: DirectionModel ->
        editorVM.setDirection(it)
    }
    // The new flag is the negation of uiState as read in this composition, not of the state handed
    // to the update lambda.
    val toggleInterpolatorMode = {
        editorVM.updateUIState {
            it.copy(isInterpolatorMode = !uiState.isInterpolatorMode)
        }
    }
    // Only sets the flag to true. Nothing in this panel clears it.
    val onCreateInterpolatorClick = {
        editorVM.updateUIState {
            it.copy(createInterpolatorActive = true)
        }
    }
    val setInterpolator = { it: InterpolatorDescriptor ->
        editorVM.setInterpolator(it)
    }
    val selectLineColor = { it: GradientColor ->
        editorVM.selectLineColor(it)
    }
    val setLineSize: (Float) -> Unit = {
        editorVM.lineSize.tryEmit(it)
    }
    // Writes the total directly. Unlike setTime, this does not compare it with the current time.
    val setTotalTime = { it: Float ->
        editorVM.totalTime.value = it
    }
    val setCodecConfig = { it: CodecConfig ->
        editorVM.setCodecConfig(it)
    }
    SettingsMainControlsPanelContent(
        dirs = directions,
        currentDir = currentDirection,
        time = time,
        setTime = setTime,
        setDirection = setDirection,
        toggleInterpolatorMode = toggleInterpolatorMode,
        interpolatorMode = interpolatorMode,
        onCreateInterpolatorClick = onCreateInterpolatorClick,
        interpolators = interpolators,
        onInterpolatorSelected = setInterpolator,
        currentInterpolator = currentInterpolator,
        onInterpolatorRemove = onInterpolatorRemove,
        hasLineSettings = hasLinesSettings,
        currentColor = currentLineColor,
        lineSize = lineSize,
        selectLineColor = selectLineColor,
        setLineSize = setLineSize,
        totalTime = totalTime,
        resolutions = resolutions,
        fpss = fpss,
        config = codecConfig,
        setTotalTime = setTotalTime,
        setCodecConfig = setCodecConfig
    )
}

/**
 * Stateless apart from the selected tab: all data arrives as arguments and all edits leave through
 * the callbacks. The interpolator parameters have defaults, so callers that lack interpolators can
 * omit them.
 */
@Composable
fun SettingsMainControlsPanelContent(
    dirs: List<DirectionModel>,
    currentDir: DirectionModel?,
    time: Float,
    setTime: (Float) -> Unit,
    setDirection: (DirectionModel) -> Unit,
    interpolatorMode: Boolean,
    toggleInterpolatorMode: () -> Unit,
    onCreateInterpolatorClick: () -> Unit = {},
    interpolators: List<InterpolatorDescriptor> = listOf(),
    currentInterpolator: InterpolatorDescriptor? = null,
    onInterpolatorSelected: (InterpolatorDescriptor) -> Unit = {},
    onInterpolatorRemove: (InterpolatorDescriptor) -> Unit = {},
    hasLineSettings: Boolean,
    currentColor: GradientColor?,
    lineSize: Float,
    selectLineColor: (GradientColor) -> Unit,
    setLineSize: (Float) -> Unit,
    totalTime: Float,
    resolutions: List<AnimationResolutionModel>,
    fpss: List<AnimationFpsModel>,
    config: CodecConfig,
    setTotalTime: (Float) -> Unit,
    setCodecConfig: (CodecConfig) -> Unit
) {
    // Remembered, so the chosen tab survives recomposition but resets to DIRECTION when the panel
    // leaves composition and returns.
    val state = remember { mutableStateOf(ToolType.DIRECTION) }
    Column(
        Modifier.fillMaxSize(),
    ) {
        // Weight 1 gives the control group all the height the tab row leaves, which keeps the tabs
        // pinned to the bottom.
        Column(
            Modifier.weight(1f),
            verticalArrangement = Arrangement.SpaceEvenly
        ) {
            // Only one group is composed at a time. Switching tabs drops the previous group's own
            // remembered state.
            when (state.value) {
                ToolType.DIRECTION -> DirectionConfigControls(
                    dirs = dirs,
                    currentDir = currentDir,
                    time = time,
                    setTime = setTime,
                    setDirection = setDirection,
                    interpolatorMode = interpolatorMode,
                    toggleInterpolatorMode = toggleInterpolatorMode,
                    onCreateInterpolatorClick = onCreateInterpolatorClick,
                    interpolators = interpolators,
                    selectedInterpolator = currentInterpolator,
                    onInterpolatorSelected = onInterpolatorSelected,
                    onInterpolatorRemove = onInterpolatorRemove
                )
                ToolType.LINE_WIDTH -> LineConfigControls(
                    hasLineSettings = hasLineSettings,
                    currentColor = currentColor,
                    lineSize = lineSize,
                    selectLineColor = selectLineColor,
                    setLineSize = setLineSize,
                )
                else -> SettingsConfigControls(
                    totalTime = totalTime,
                    resolutions = resolutions,
                    fpss = fpss,
                    setTotalTime = setTotalTime,
                    config = config,
                    setCodecConfig = setCodecConfig
                )
            }
        }
        // Horizontal scrolling lets the tabs be reached when they are wider than the screen.
        // spacedBy with CenterHorizontally keeps them 8 dp apart and centred when they fit.
        Row(
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(PaddingValues(start = 4.dp, end = 4.dp, bottom = 8.dp)),
            horizontalArrangement = Arrangement.spacedBy(
                8.dp,
                Alignment.CenterHorizontally
            ),
            verticalAlignment = Alignment.Top
        ) {
            // A tab is highlighted when the remembered selection equals its tool type, so exactly
            // one tab is enabled at a time.
            RoundedTab(
                icon = R.drawable.ic_chip_direction,
                text = stringResource(com.ixnerex.localize.R.string.tool_mode_direction),
                textSize = 10.sp,
                isEnabled = ToolType.DIRECTION == state.value,
                showIcon = true,
                onClick = remember { { state.value = ToolType.DIRECTION } }
            )
            RoundedTab(
                icon = R.drawable.ic_chip_size,
                text = stringResource(com.ixnerex.localize.R.string.tool_mode_line_width),
                textSize = 10.sp,
                isEnabled = ToolType.LINE_WIDTH == state.value,
                showIcon = true,
                onClick = remember { { state.value = ToolType.LINE_WIDTH } }
            )
            RoundedTab(
                icon = R.drawable.ic_chip_settings,
                text = stringResource(com.garlero.resources.R.string.tool_mode_settings),
                textSize = 10.sp,
                isEnabled = ToolType.SETTINGS == state.value,
                showIcon = true,
                onClick = remember { { state.value = ToolType.SETTINGS } }
            )
        }
    }
}

/**
 * Draws a short vertical separator, 1 dp wide and 20 dp tall, in half-transparent white.
 */
@Composable
fun divider() {
    Divider(
        Modifier
            .width(1.dp)
            .height(20.dp),
        color = Color.White.copy(alpha = 0.5f)
    )
}

/** divider()'s line under the caller's modifier (height and padding). */
@Composable
fun SidlyVerticalDivider(modifier: Modifier = Modifier) = Divider(modifier.width(1.dp), color = Color.White.copy(alpha = 0.5f))

@Preview
@Composable
private fun SetingsPreview() {
    SidlyTheme {
    }
}
