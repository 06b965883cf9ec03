/*
 * Builds the Compose panel for styling a text layer: an alignment toggle and a strip of style
 * templates at the top, a row of mode tabs, and below them the controls for the selected mode.
 * Every value lives in a state object passed in by the caller, so each click and slider move
 * writes straight into it and the caller sees the change on its next read. The selected tab is
 * itself a MutableState<ParamMode>: the tabs write it, and a when block reads it to pick which
 * color list and sliders to show. Most sliders work on their own scale, with a pair of helper
 * functions converting each value to and from it, while the offset sliders use the range constants
 * declared here directly. When isCurrentFontColor is true, the color and stroke tabs disappear,
 * and both the tab scroll and the current mode are adjusted to match.
 */
package com.garlero.textedit

import android.graphics.Paint
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Divider
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garlero.colorlist.ColorState
import com.garlero.colorlist.rememberColorState
import com.garlero.engine.model.GradientColor
import com.ixnerex.commonandroid.ui.components.CanvasState
import com.ixnerex.commonandroid.ui.components.ValueSliderM3
import com.ixnerex.commonandroid.ui.components.GoodSlider
import com.ixnerex.commonandroid.ui.components.ShadowState
import com.ixnerex.commonandroid.ui.components.RoundedTab

/**
 * Range bounds are kept in MIN/MAX pairs. The letter spacing and line spacing ranges straddle
 * zero, so negative spacing is allowed. The line spacing pair is Int to match lineIntervalState,
 * while the others are Float.
 */
const val BORDER_WIDTH_MIN = 0f
const val BORDER_WIDTH_MIN_MAX = 10f
const val STROKE_WIDTH_MIN = 0f
const val STROKE_WIDTH_MIN_MAX = 10f
const val LETTER_SPACING_MIN = -0.3f
const val LETTER_SPACING_MAX = 0.3f
const val LINE_SPACING_MIN = -100
const val LINE_SPACING_MAX = 100
const val BLUR_RADIUS_MIN = 0f
const val BLUR_RADIUS_MAX = 10f
const val BLUR_DISTANCE_MIN = 0f
const val BLUR_DISTANCE_MAX = 20f
const val CANVAS_HEIGHT_MIN = 0f
const val CANVAS_HEIGHT_MAX = 100f
const val CANVAS_WIDTH_MIN = 0f
const val CANVAS_WIDTH_MAX = 160f
const val CANVAS_RADIUS_MIN = 0f
const val CANVAS_RADIUS_MAX = 100f
/**
 * The offsets have only a maximum. The offset sliders below use the negated value as their
 * minimum, giving -300..300 for X and -200..200 for Y.
 */
const val CANVAS_OFFSETX_MAX = 300f
const val CANVAS_OFFSETY_MAX = 200f
const val TEXT_SIZE_MIN = 10f
const val TEXT_SIZE_MAX = 256f

private const val TAG = "ColorsContainer"

internal val GradientColor.isNoColor get() = isNoColor()

/**
 * Every piece of state is hoisted to a parameter, so the caller owns the values and this
 * composable only reads and writes them. canvasState and shadowState have no defaults and must
 * always be supplied. The defaults start with a width of 1 for border and stroke, a line interval
 * of 30, a letter spacing of 1 and left alignment, and each color state comes from
 * rememberColorState.
 */
@Composable
fun StyleContainer(
    modifier: Modifier = Modifier,
    mode: MutableState<ParamMode> = remember { mutableStateOf(ParamMode.COLORS) },
    fillColorState: ColorState = rememberColorState(),
    backGroundColorState: ColorState = rememberColorState(GradientColor(-1)),
    canvasState: CanvasState,
    borderColorState: ColorState = rememberColorState(),
    borderWidthState: MutableState<Float> = remember { mutableStateOf(1f) },
    strokeColorState: ColorState = rememberColorState(),
    strokeWidthState: MutableState<Float> = remember { mutableStateOf(1f) },
    shadowColorState: ColorState = rememberColorState(),
    shadowState: ShadowState,
    lineIntervalState: MutableState<Int> = remember { mutableStateOf(30) },
    letterSpacingState: MutableState<Float> = remember { mutableStateOf(1f) },
    alignState: MutableState<Paint.Align> = remember { mutableStateOf(Paint.Align.LEFT) },
    isCurrentFontColor: Boolean = false
) {
    // One list state per color list keeps each list's scroll position here rather than inside the
    // branch that shows it. Switching to another tab and back therefore returns to the same spot
    // instead of the start.
    val colorsListState = rememberLazyListState()
    val borderListState = rememberLazyListState()
    val strokeListState = rememberLazyListState()
    val shadowListState = rememberLazyListState()
    val canvasListState = rememberLazyListState()
    // labelsListState drives the tab row, so the effect below can scroll that row to the current
    // tab.
    val labelsListState = rememberLazyListState()

    // Scrolls the tab row to the current mode; the first two tabs are hidden for font colors.
    LaunchedEffect(Unit) {
        // Keyed on Unit, the effect runs once when the panel enters composition, so later mode
        // changes do not scroll the row. The ordinal serves as the tab index, which holds only
        // while ParamMode declares its values in the same order as the tabs. With font colors, 2
        // is subtracted: ordinal 3 becomes item 1, while ordinals 0 and 1 become -2 and -1 and are
        // raised to 0.
        val value = mode.value.ordinal.let {
            if (isCurrentFontColor) it - 2 else it
        }.coerceAtLeast(0)
        labelsListState.scrollToItem(value)
    }
    // Modes without a tab for font colors fall back to the canvas.
    if (isCurrentFontColor && mode.value.skipForColorsFonts()) {
        // This write happens during composition, and the later reads of mode.value in the same
        // pass see CANVAS. The tab highlight and the content box therefore agree with the tabs
        // that are actually shown.
        mode.value = ParamMode.CANVAS
    }

    // The whole panel scrolls vertically, and navigationBarsPadding keeps the lowest sliders clear
    // of the system navigation bar.
    Column(
        modifier = modifier
            .verticalScroll(state = rememberScrollState())
            .navigationBarsPadding()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The button shows the current alignment, and each click advances it one step through
            // LEFT, CENTER, RIGHT and back to LEFT, so three clicks return to the start.
            when (alignState.value) {
                Paint.Align.LEFT -> alignButton(
                    R.drawable.ic_align_left
                ) { alignState.value = Paint.Align.CENTER }
                Paint.Align.CENTER -> alignButton(
                    R.drawable.ic_align_center
                ) { alignState.value = Paint.Align.RIGHT }
                Paint.Align.RIGHT -> alignButton(
                    R.drawable.ic_align_right
                ) { alignState.value = Paint.Align.LEFT }
            }
            Spacer(Modifier.width(8.dp))
            // A 2 by 21 dp vertical bar separates the alignment button from the template strip.
            Divider(
                modifier = Modifier
                    .size(2.dp, 21.dp)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colors.onBackground,
                thickness = 2.dp
            )
            // weight(1f) gives the template strip all the width left over after the button, spacer
            // and divider, so the strip scrolls horizontally inside that space.
            LazyRow(
                modifier = Modifier
                    .weight(1f),
                contentPadding = PaddingValues(horizontal = 8.dp),
            ) {
                // Each template becomes its own item, drawn as an 85 by 75 dp bordered tile.
                textStyleTemplates.forEach { template ->
                    item {
                        Box(
                            modifier = Modifier
                                .padding(4.dp)
                                .border(
                                    width = 1.dp,
                                    color = MaterialTheme.colors.secondary,
                                    shape = RoundedCornerShape(8.dp)
                                )
                                .width(85f.dp)
                                .height(75.dp)
                                .clickable {
                                    // A click copies the template's fill, background, border color
                                    // and alpha, shadow blur, distance, angle and color, and
                                    // stroke color and width into the shared states. Border width,
                                    // canvas geometry, spacing and alignment are left untouched,
                                    // so those keep the user's current settings.
                                    fillColorState.color = template.fillGradientColor
                                    backGroundColorState.color = template.backGroundGradientColor
                                    borderColorState.color = template.borderColor
                                    borderColorState.opacity = template.borderAlpha
                                    shadowState.blurRadius = template.shadow.radius
                                    shadowState.distance = template.shadow.distance
                                    shadowState.angle = template.shadow.angle
                                    shadowColorState.color = template.shadow.gradientColor
                                    strokeColorState.color = template.strokeGradientColor
                                    strokeWidthState.value = template.strokeWidth
                                },
                            contentAlignment = Alignment.BottomCenter
                        ) {
                            // Box stacks its children in order. The optional preview image is
                            // drawn first, an optional solid color fill over it, and the sample
                            // text last, anchored at the bottom center by contentAlignment. A
                            // template with neither preview shows only the text inside the border.
                            template.backgroundPreview?.let {
                                Image(
                                    painter = painterResource(id = it),
                                    contentDescription = "",
                                    modifier = Modifier.fillMaxSize(1f)
                                )
                            }
                            template.previewColor?.let {
                                Box(
                                    modifier = Modifier
                                        .fillMaxSize(1f)
                                        .background(SolidColor(it))
                                )
                            }
                            Text(
                                text = "abc",
                                modifier = Modifier.padding(bottom = 8.dp),
                                fontSize = 12.sp
                            )
                        }
                    }
                }
            }
        }
        // A horizontal rule separates the template strip from the mode tabs.
        Divider(
            modifier = Modifier.padding(horizontal = 16.dp),
            color = MaterialTheme.colors.secondary
        )
        Spacer(modifier = Modifier.height(8.dp))
        // The tab row's state is the labelsListState scrolled by the launch effect above, and its
        // item indices are what the ordinal arithmetic there counts.
        LazyRow(
            modifier = Modifier.fillMaxWidth(1f),
            state = labelsListState,
            contentPadding = PaddingValues(8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            // The color and stroke tabs are left out for font colors, which moves every later tab
            // two positions toward the start.
            if (!isCurrentFontColor) {
                item {
                    // Each tab is selected when mode equals its value and sets mode on click. The
                    // content box below recomposes from that single write.
                    RoundedTab(
                        nameRes = R.drawable.ic_tab_color,
                        text = stringResource(com.ixnerex.localize.R.string.btn_color),
                        selected = mode.value == ParamMode.COLORS
                    ) {
                        mode.value = ParamMode.COLORS
                    }
                }
                item {
                    RoundedTab(
                        nameRes = R.drawable.ic_tab_stroke,
                        text = stringResource(com.ixnerex.localize.R.string.color_tab_sroke),
                        selected = mode.value == ParamMode.STROKE
                    ) {
                        mode.value = ParamMode.STROKE
                    }
                }
            }
            item {
                RoundedTab(
                    nameRes = R.drawable.ic_tab_canvas,
                    text = stringResource(com.ixnerex.localize.R.string.tool_canvas),
                    selected = mode.value == ParamMode.CANVAS
                ) {
                    mode.value = ParamMode.CANVAS
                }
            }
            item {
                RoundedTab(
                    nameRes = R.drawable.ic_tab_border,
                    text = stringResource(com.ixnerex.localize.R.string.tool_border),
                    selected = mode.value == ParamMode.BORDER
                ) {
                    mode.value = ParamMode.BORDER
                }
            }

            item {
                RoundedTab(
                    nameRes = R.drawable.ic_tab_shadow,
                    text = stringResource(com.ixnerex.localize.R.string.color_tab_shadows),
                    selected = mode.value == ParamMode.SHADOW
                ) {
                    mode.value = ParamMode.SHADOW
                }
            }
            item {
                RoundedTab(
                    nameRes = R.drawable.ic_tab_spacing,
                    text = stringResource(com.ixnerex.localize.R.string.spacing),
                    selected = mode.value == ParamMode.SPACING
                ) {
                    mode.value = ParamMode.SPACING
                }
            }
        }
        Spacer(modifier = Modifier.height(6.dp))
        Box(
            modifier = Modifier.padding(horizontal = 8.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Only the branch for the current mode is composed, so the controls for other modes
            // leave composition while their list states above keep their scroll.
            when (mode.value) {
                // The fill list is the only one called with needRegister set to true, and it uses
                // ColorsContent's defaults for the gradient and color options.
                ParamMode.COLORS -> ColorsContent(
                    state = fillColorState,
                    needRegister = true,
                    listState = colorsListState
                )
                ParamMode.STROKE -> Column(modifier = Modifier.fillMaxWidth(1f)) {
                    // The stroke list passes haveColor = false, unlike the other lists, whose
                    // haveColor follows whether a color is currently set.
                    ColorsContent(
                        state = strokeColorState,
                        haveGradient = true,
                        haveColor = false,
                        listState = strokeListState
                    )
                    // The width slider appears only once a stroke color is chosen, so a stroke
                    // with no color shows just the list.
                    if (!strokeColorState.color.isNoColor) {
                        Spacer(modifier = Modifier.height(16.dp))
                        // The slider value comes from strokeWidthToPercent, and each change is
                        // mapped back with percentToStrokeWidth before it is stored. The label
                        // rounds the width with %.0f, so 2.6 shows as 3px.
                        ValueSliderM3(
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .padding(horizontal = 8.dp),
                            value = strokeWidthState.value.strokeWidthToPercent(),
                            label = stringResource(
                                com.ixnerex.localize.R.string.stroke_width
                            ),
                            format = { String.format("%.0f", it.percentToStrokeWidth()) + "px" },
                            onChange = { strokeWidthState.value = it.percentToStrokeWidth() }
                        )
                    }
                }
                ParamMode.SPACING -> Column(modifier = Modifier.fillMaxWidth()) {
                    // Line spacing is an Int state, so the label prints the converted Int directly
                    // with a pt suffix, and onChange stores that same Int.
                    ValueSliderM3(
                        modifier = Modifier.fillMaxWidth(),
                        value = lineIntervalState.value.lineSpacingToPercent(),
                        label = stringResource(com.ixnerex.localize.R.string.line_spacing),
                        format = { "${it.percentToTextLineSpacing()}pt" },
                        onChange = { lineIntervalState.value = it.percentToTextLineSpacing() }
                    )
                    Spacer(modifier = Modifier.height(12.dp))
                    // Letter spacing is shown to two decimals, so 0.125 reads as 0.13pt.
                    // String.format uses the default locale, so the decimal separator can differ
                    // by device.
                    ValueSliderM3(
                        modifier = Modifier.fillMaxWidth(),
                        value = letterSpacingState.value.letterSpacingToPercent(),
                        label = stringResource(com.ixnerex.localize.R.string.letter_spacing),
                        format = {
                            String.format(
                                "%.2f",
                                it.percentToTextLetterSpacing()
                            ) + "pt"
                        },
                        onChange = { letterSpacingState.value = it.percentToTextLetterSpacing() }
                    )
                }
                // haveColor is computed from the current shadow color, so it flips as soon as the
                // user picks a color or clears one.
                ParamMode.SHADOW -> Column(modifier = Modifier.fillMaxWidth(1f)) {
                    ColorsContent(
                        state = shadowColorState,
                        haveGradient = true,
                        haveColor = !shadowColorState.color.isNoColor,
                        listState = shadowListState
                    )
                    // The blur, distance and angle controls appear only while a shadow color is
                    // set.
                    if (!shadowColorState.color.isNoColor) {
                        // The blur and distance labels treat the slider value as a fraction and
                        // print it as a whole percent. toInt truncates, so 0.999 shows as 99%. The
                        // stored value passes through percentToBlurRadius or
                        // percentToBlurDistance.
                        ValueSliderM3(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp),
                            value = shadowState.blurRadius.blurRadiusToPercent(),
                            label = stringResource(com.ixnerex.localize.R.string.blur),
                            format = { "${(it * 100).toInt()}%" },
                            onChange = { shadowState.blurRadius = it.percentToBlurRadius() }
                        )
                        ValueSliderM3(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 8.dp),
                            value = shadowState.distance.blurDistanceToPercent(),
                            label = stringResource(com.ixnerex.localize.R.string.tool_distance),
                            format = { "${(it * 100).toInt()}%" },
                            onChange = { shadowState.distance = it.percentToBlurDistance() }
                        )
                        Column(
                            modifier = Modifier.fillMaxWidth(1f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height(8.dp))
                            // The angle uses GoodSlider over -179..179 with an increment of 4 and
                            // stores the raw value. The label below truncates toward zero, so
                            // -45.6 shows as -45°.
                            GoodSlider(
                                value = shadowState.angle,
                                minimum = -179f,
                                maximum = 179f,
                                increment = 4f,
                                valueChanged = { shadowState.angle = it }
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = stringResource(com.ixnerex.localize.R.string.tool_angle) + ": " + shadowState.angle.toInt() + "°",
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
                // Canvas mode edits the background color and, once a color is set, the corner
                // radius, height, width and both offsets held in canvasState.
                ParamMode.CANVAS -> Column(modifier = Modifier.fillMaxWidth(1f)) {
                    ColorsContent(
                        state = backGroundColorState,
                        haveGradient = true,
                        haveColor = !backGroundColorState.color.isNoColor,
                        listState = canvasListState
                    )
                    if (!backGroundColorState.color.isNoColor) {
                        Spacer(modifier = Modifier.height(8.dp))
                        // Radius, height and width each use their own pair of conversion helpers
                        // and are labelled in whole pixels with %.0fpx.
                        ValueSliderM3(
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .padding(horizontal = 8.dp),
                            value = canvasState.cornerRadius.canvasRadiusToPercent(),
                            label = stringResource(com.ixnerex.localize.R.string.corner_radius),
                            format = { String.format("%.0fpx", it.percentToCanvasRadius()) },
                            onChange = { canvasState.cornerRadius = it.percentToCanvasRadius() }
                        )
                        ValueSliderM3(
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .padding(horizontal = 8.dp),
                            value = canvasState.height.canvasHeightToPercent(),
                            label = stringResource(com.ixnerex.localize.R.string.height),
                            format = { String.format("%.0fpx", it.percentToCanvasHeight()) },
                            onChange = { canvasState.height = it.percentToCanvasHeight() }
                        )
                        ValueSliderM3(
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .padding(horizontal = 8.dp),
                            value = canvasState.width.canvasWidthToPercent(),
                            label = stringResource(com.ixnerex.localize.R.string.width),
                            format = { String.format("%.0fpx", it.percentToCanvasWidth()) },
                            onChange = { canvasState.width = it.percentToCanvasWidth() }
                        )
                        Spacer(modifier = Modifier.height(4.dp))
                        Column(
                            modifier = Modifier.fillMaxWidth(1f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height(8.dp))
                            // The vertical offset bypasses any conversion: the slider writes its
                            // raw value into canvasState.offsetY, and the label shows it truncated
                            // to an Int with no unit.
                            GoodSlider(
                                value = canvasState.offsetY,
                                minimum = -CANVAS_OFFSETY_MAX,
                                maximum = CANVAS_OFFSETY_MAX,
                                increment = 4f,
                                valueChanged = { canvasState.offsetY = it }
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = stringResource(com.ixnerex.localize.R.string.tool_offsety) + ": " + canvasState.offsetY.toInt(),
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(modifier = Modifier.height(4.dp))
                        Column(
                            modifier = Modifier.fillMaxWidth(1f),
                            horizontalAlignment = Alignment.CenterHorizontally
                        ) {
                            Spacer(modifier = Modifier.height(8.dp))
                            // The horizontal offset works like the vertical one but uses the wider
                            // bound taken from CANVAS_OFFSETX_MAX.
                            GoodSlider(
                                value = canvasState.offsetX,
                                minimum = -CANVAS_OFFSETX_MAX,
                                maximum = CANVAS_OFFSETX_MAX,
                                increment = 4f,
                                valueChanged = { canvasState.offsetX = it }
                            )
                            Spacer(modifier = Modifier.height(4.dp))
                            Text(
                                text = stringResource(com.ixnerex.localize.R.string.tool_offsetx) + ": " + canvasState.offsetX.toInt(),
                                modifier = Modifier.align(Alignment.CenterHorizontally),
                                color = MaterialTheme.colors.onBackground,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Bold
                            )
                        }
                        Spacer(modifier = Modifier.height(16.dp))
                    }
                }
                // In border mode, the width slider shows only after a border color is chosen.
                ParamMode.BORDER -> Column(modifier = Modifier.fillMaxWidth(1f)) {
                    ColorsContent(
                        state = borderColorState,
                        haveGradient = true,
                        haveColor = !borderColorState.color.isNoColor,
                        listState = borderListState
                    )
                    if (!borderColorState.color.isNoColor) {
                        // The border width follows the same round trip as the stroke width: it is
                        // converted to the slider scale for display and mapped back on change. The
                        // label rounds to whole pixels, so 0.4 shows as 0px.
                        ValueSliderM3(
                            modifier = Modifier
                                .fillMaxWidth(1f)
                                .padding(horizontal = 8.dp),
                            value = borderWidthState.value.borderWidthToPercent(),
                            label = stringResource(
                                com.ixnerex.localize.R.string.width
                            ),
                            format = { String.format("%.0f", it.percentToBorderWidth()) + "px" },
                            onChange = { borderWidthState.value = it.percentToBorderWidth() }
                        )
                    }
                }
            }
        }
    }
}
