/*
 * Helpers for a text editing screen that turn editor state into measured sizes, Compose text
 * styles and font changes, plus a font size slider that appears after a delay. Most helpers take
 * MutableState or State holders rather than plain values and read them only when called, so they
 * see whatever the editor holds at that moment. measureTextSize builds an Android TextPaint and a
 * StageTextLayout from the text, size, scale, letter spacing and line spacing. It also writes the
 * computed line height into the stageFontSize state as a side effect. buildTextStyle maps the same
 * settings onto a Compose TextStyle, and onFontFileSelected passes a chosen font file to the
 * display state, the current label, the stage and the view model, in that order.
 */
package com.garlero.textedit

import android.graphics.RectF
import android.graphics.Typeface
import android.text.Layout
import android.text.TextPaint
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawStyle
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.BaselineShift
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.compose.ui.unit.min
import com.garlero.colorlist.ColorState
import com.garlero.colorlist.colorValue
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.StageTextLayout
import com.ixnerex.commonandroid.ui.components.GoodSliderColors
import com.ixnerex.commonandroid.ui.components.GoodSliderDefaults
import com.ixnerex.commonandroid.ui.components.LocalGoodSliderColors
import com.ixnerex.commonandroid.ui.components.ShadowState
import com.ixnerex.fontly.core.entity.FontEntity
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Small accessors that read or write a state holder's value, so callers pass the holder itself and
 * the read happens inside the helper.
 */
internal fun readStage(state: MutableState<Stage>): Stage = state.value

internal fun readTextFieldValue(state: MutableState<TextFieldValue>): TextFieldValue = state.value

private fun readString(state: MutableState<String>): String = state.value

private fun readElement(state: MutableState<StageElement>): StageElement = state.value

private fun readMutableBoolean(state: MutableState<Boolean>): Boolean = state.value

internal fun writeBoolean(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

private fun readFont(state: MutableState<FontEntity>): FontEntity = state.value

private fun readInt(state: MutableState<Int>): Int = state.value

private fun readOptionalInt(state: State<Int?>): Int? = state.value

private fun readDp(state: State<Dp>): Dp = state.value

private fun readTypeface(state: State<Typeface?>): Typeface? = state.value

private fun readScale(state: State<Float>): Float = state.value

private fun readOffset(state: State<Offset>): Offset = state.value

private fun readFontFamily(state: State<FontFamily?>): FontFamily? = state.value

private fun readTextAlign(state: State<TextAlign>): TextAlign = state.value

private fun readBoolean(state: State<Boolean>): Boolean = state.value

private fun writeString(state: MutableState<String>, value: String) {
    state.value = value
}

private fun readLabel(state: State<StageLabel?>): StageLabel? = state.value

private fun writeInt(state: MutableState<Int>, value: Int) {
    state.value = value
}

/**
 * The width is the paragraph's widest unbroken line in pixels, truncated to a whole pixel,
 * converted to dp and padded by 40 dp; for example, 200.6 px at density 2 gives 200 px, then 100
 * dp, then 140 dp.
 */
private fun computeMinWidthDp(density: Density, layout: ParagraphIntrinsics): Dp {
    val intrinsicWidth = layout.maxIntrinsicWidth
    val padding = 40.dp
    return with(density) { intrinsicWidth.toInt().toDp() } + padding
}

private fun computeClampedWidthDp(
    density: Density,
    stageLayout: State<Dp>,
    minWidthPx: MutableState<Int>,
    autoSelectedPresetState: androidx.compose.runtime.State<Int?>,
): Dp {
    // The stored minimum width is in pixels and is converted to dp before the dp arithmetic below.
    val minWidthDp = with(density) { readInt(minWidthPx).toDp() }
    val contentPadding = 16.dp
    val transparentEdgeExtra = if (readOptionalInt(autoSelectedPresetState) != null) 8.dp * 4 else 0.dp
    val slack = 40.dp
    // Example: 300 px at density 2 is 150 dp; when readOptionalInt returns a value, 150 −
    // 16 − 32 + 40 gives 142 dp, otherwise 174 dp, and the smaller of this and the stage layout
    // width is returned.
    val maxAllowedDp = minWidthDp - contentPadding - transparentEdgeExtra + slack
    return min(readDp(stageLayout), maxAllowedDp)
}

private fun readFloat(state: MutableState<Float>): Float = state.value

private fun writeFloat(state: MutableState<Float>, value: Float) {
    state.value = value
}

private fun measureTextSize(
    widthDp: Float,
    textFieldValue: MutableState<TextFieldValue>,
    textSize: MutableState<Float>,
    letterSpacing: MutableState<Float>,
    typeface: androidx.compose.runtime.State<Typeface?>,
    escaleShared: androidx.compose.runtime.State<Float>,
    lineSpacing: MutableState<Float>,
    stageFontSize: MutableState<Float>,
): Size {
    // Only the field's text is measured; its selection and composition range play no part.
    val text = readTextFieldValue(textFieldValue).text
    val textPaint =
        TextPaint().apply {
            this.typeface = readTypeface(typeface)
            color = android.graphics.Color.BLACK
            // Effective input font size: stored size * scale.
            val effectiveEscale = readScale(escaleShared)
            // The paint size is the stored size times the scale, so a stored 20 with a scale of
            // 1.5 measures at 30 px.
            this.textSize = textSize.value * effectiveEscale
            this.letterSpacing = letterSpacing.value
        }
    // Calculate line height including line spacing
    val fontMetrics = textPaint.fontMetrics
    // Ascent is negative in Android font metrics, so this difference is the full glyph height;
    // adding the line spacing gives the per-line height stored into stageFontSize before layout.
    val naturalLineHeight = fontMetrics.descent - fontMetrics.ascent
    val effectiveLineHeight = naturalLineHeight + lineSpacing.value
    writeFloat(stageFontSize, effectiveLineHeight)
    val stageLayout =
        StageTextLayout(
            text = text,
            width = widthDp.toInt(),
            paint = textPaint,
            includeFontPad = true,
        ) {
            setAlignment(Layout.Alignment.ALIGN_CENTER)
            setMaxLines(Int.MAX_VALUE)
            setIncludePad(false)
            // Line spacing is truncated to whole pixels here, so 3.7 becomes 3 extra pixels per
            // line, with a multiplier of 1.
            setLineSpacing(lineSpacing.value.toInt().toFloat(), 1.0f)
        }
    // The returned size is the bounds that the stage layout reports, not the raw width of the
    // paint.
    val rect: RectF = RectF()
    stageLayout.getBounds(rect)
    return Size(rect.width(), rect.height())
}

private fun buildTextStyle(
    density: Density,
    letterSpacing: MutableState<Float>,
    strokeSize: MutableState<Float>,
    textColor: ColorState,
    shadowState: ShadowState,
    fontFamily: androidx.compose.runtime.State<FontFamily?>,
    textSize: MutableState<Float>,
    escaleProjectList: androidx.compose.runtime.State<Float>,
    lineSpacing: MutableState<Float>,
    alignState: androidx.compose.runtime.State<TextAlign>,
    drawStyleState: androidx.compose.runtime.State<Boolean>,
    shadowOffset: androidx.compose.runtime.State<Offset>,
): TextStyle {
    // When the drawStyle flag is set, the glyphs are outlined with a round-joined stroke of
    // strokeSize width; otherwise they are filled.
    val style: DrawStyle =
        if (readBoolean(drawStyleState)) {
            Stroke(
                miter = 10f,
                width = strokeSize.value,
                join = StrokeJoin.Round,
            )
        } else {
            Fill
        }
    // Use effective font size (textSize * escaleProjectList) for sp conversion.
    val effectiveFontSize = textSize.value * readScale(escaleProjectList)
    // The scaled pixel size goes through density to sp, so the Compose font size corresponds to
    // that pixel value at the current density and font scale.
    val fontSizeSp = with(density) { effectiveFontSize.toSp() }
    // Use .toSp() to convert pixel-based lineHeight to sp.
    val metrics = TextPaint().apply { this.textSize = effectiveFontSize }.fontMetrics
    val lineHeightSp = with(density) { (metrics.descent - metrics.ascent + readFloat(lineSpacing)).toSp() }
    // The text color, with the color state's opacity as alpha, is used only as the shadow color;
    // the style itself sets no text color.
    val color = Color(textColor.colorValue()).copy(alpha = textColor.opacity)
    // Letter spacing is given in em, relative to the font size, matching the Android TextPaint
    // letterSpacing above, which is also in ems.
    return TextStyle(
        shadow = Shadow(color = color, offset = readOffset(shadowOffset), blurRadius = shadowState.blurRadius),
        fontSize = fontSizeSp,
        fontFamily = readFontFamily(fontFamily),
        letterSpacing = letterSpacing.value.em,
        baselineShift = BaselineShift.None,
        drawStyle = style,
        textAlign = readTextAlign(alignState),
        lineHeight = lineHeightSp,
    )
}

private fun onFontFileSelected(
    coroutineScope: CoroutineScope,
    displayTypefaceState: MutableState<String>,
    labelInput: androidx.compose.runtime.State<StageLabel?>,
    stageProvider: MutableState<Stage>,
    vm: TextEditVM,
    file: File,
    isClassed: Boolean,
) {
    // The display path and the label's typeface path are set first, then the stage's centrate is
    // called on the same label, and only then is onFontSelected launched on coroutineScope, so
    // that call does not block this function.
    writeString(displayTypefaceState, file.absolutePath)
    readLabel(labelInput)?.typeFacePath = file.absolutePath
    // When the label holder yields null, both the path update and the centering are skipped, but
    // the display state and the view model are still updated.
    readLabel(labelInput)?.let {
        readStage(stageProvider).centrate(it)
    }
    coroutineScope.launch { vm.onFontSelected(file) }
}

/**
 * Animated FontSizeSlider with delayed appearance
 * Shows after specified delay with slide-up animation
 */
@Composable
internal fun AnimatedFontSizeSlider(
    textSizeState: MutableState<Float>,
    startDelayMillis: Long = 1000,
) {
    // remember keeps the flag across recompositions, so the slider stays shown once the delay has
    // passed.
    var showSlider by remember { mutableStateOf(false) }

    // The Unit key runs this once per entry into composition; leaving and re-entering restarts the
    // delay with the slider hidden again.
    LaunchedEffect(Unit) {
        delay(startDelayMillis)
        showSlider = true
    }

    // The slider slides in from its own full height below and slides out the same way.
    AnimatedVisibility(
        visible = showSlider,
        enter = slideInVertically { it },
        exit = slideOutVertically { it },
    ) {
        // In a light scheme the slider gets white colors through the composition local; in a dark
        // scheme it uses the library defaults.
        CompositionLocalProvider(LocalGoodSliderColors provides if (MaterialTheme.colorScheme.isLight()) GoodSliderColors(Color.White, Color.White) else GoodSliderDefaults.colors()) {
            FontSizeSlider(textSizeState)
        }
    }
}

@Composable
fun ColorScheme.isLight(): Boolean {
    // A background luminance above 0.5 counts as light, so white at 1.0 is light, black at 0 is
    // dark, and exactly 0.5 is dark.
    return background.luminance() > 0.5f
}
