/*
 * Composables for the text editor's bottom area and top bar, plus glue between editor state and
 * the scene label. KeyboardHeader writes the picked HeaderMode into a shared MutableState, and
 * OptionsContent is given that mode to choose between no panel, the font picker and the style
 * panel. The style panel edits the colour and number states passed into it. setLabelParams reads
 * those same states and copies them onto a StageLabel, so each edit reaches the label when the
 * caller recomposes. The ColorState helpers convert in both directions between the editor's colour
 * state and the label's ElementColorModel.
 */
package com.garlero.textedit.editui

import android.graphics.Paint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.garlero.colorlist.ColorState
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.PaddingValues
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.textedit.ColorsContent
import com.garlero.textedit.FontContainer
import com.garlero.textedit.ParamMode
import com.garlero.textedit.R
import com.garlero.textedit.StyleContainer
import com.garlero.textedit.compositionlocal.LocalTextEditorColors
import com.ixnerex.commonandroid.ui.components.CanvasState
import com.ixnerex.commonandroid.ui.components.ShadowState
import com.ixnerex.commonandroid.ui.components.TopCircleButton
import com.ixnerex.fontly.core.entity.FontEntity
import java.io.File

/** What fills the bottom of the text editor: the soft keyboard or one of the option panels. */
enum class HeaderMode(@androidx.annotation.DrawableRes val icon: Int, val title: String) {
    KEYBOARD(R.drawable.ic_keyboard, "Keyboard"),
    FONTS(R.drawable.ic_fonts, "Fonts"),
    STYLE(R.drawable.ic_style, "Style");

    /**
     * True for KEYBOARD alone; FONTS and STYLE both mean an options panel is showing.
     */
    val isKeyboard get() = this == KEYBOARD
}

/** Height of the option panels while no keyboard has been seen. */
val OPTIONS_CONTENT_HEIGHT: Dp = 300.dp

/** The row above the bottom area switching between keyboard, fonts and style. */
@Composable
fun KeyboardHeader(modifier: Modifier = Modifier, headerState: MutableState<HeaderMode>) {
    Row(
        modifier
            .fillMaxWidth()
            .background(LocalTextEditorColors.current.optionsBackgroundColor)
            .padding(horizontal = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Buttons follow declaration order: keyboard, fonts, style. The button whose mode equals
        // headerState is tinted primary, and a tap only writes the state, which recomposes the row
        // with the new tint.
        HeaderMode.values().forEach { mode ->
            IconButton(onClick = { headerState.value = mode }) {
                Icon(
                    painterResource(mode.icon), mode.title,
                    tint = if (headerState.value == mode) MaterialTheme.colors.primary else MaterialTheme.colors.onBackground
                )
            }
        }
    }
}

/** The panel of the chosen header mode: nothing under the keyboard, the font picker or the style panel. */
@Composable
fun OptionsContent(
    modifier: Modifier = Modifier,
    mode: HeaderMode,
    fillColorState: ColorState,
    strokeColorState: ColorState,
    backgroundColorState: ColorState,
    canvasState: CanvasState,
    borderColorState: ColorState,
    borderWidthState: MutableState<Float>,
    shadowColorState: ColorState,
    shadowState: ShadowState,
    letterSpacingState: MutableState<Float>,
    lineSpacingState: MutableState<Int>,
    strokeWidthState: MutableState<Float>,
    alignState: MutableState<Paint.Align>,
    onNeedPremium: ((() -> Unit)) -> Unit,
    onNewFont: (File, Boolean) -> Unit,
    onOpenCustomFonts: () -> Unit,
    isColorFont: Boolean,
    currentFontEntity: FontEntity,
    isUserPremium: Boolean,
    bypassBuying: Boolean,
) {
    // Kept in OptionsContent rather than in StyleContainer, so the style panel's sub-tab survives
    // switching to FONTS and back; it starts at COLORS.
    val paramMode = remember { mutableStateOf(ParamMode.COLORS) }
    Box(modifier.background(LocalTextEditorColors.current.optionsBackgroundColor)) {
        when (mode) {
            // No content at all: the box keeps only the options background colour.
            HeaderMode.KEYBOARD -> {}
            HeaderMode.FONTS -> FontContainer(
                Modifier.fillMaxWidth(), currentFontEntity, onNeedPremium, onNewFont, onOpenCustomFonts, isUserPremium, bypassBuying
            )
            HeaderMode.STYLE -> StyleContainer(
                Modifier.fillMaxWidth(), paramMode, fillColorState, backgroundColorState, canvasState, borderColorState,
                borderWidthState, strokeColorState, strokeWidthState, shadowColorState, shadowState, lineSpacingState,
                letterSpacingState, alignState, isColorFont
            )
        }
    }
}

/** Close and apply at the top of the editor. */
@Composable
fun TopCircleButtons(onClose: () -> Unit, onConfirm: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .padding(16.dp),
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        // The buttons show only icons, so the semantics description gives each one a name for
        // accessibility.
        TopCircleButton(Modifier.size(40.dp).semantics { contentDescription = "Close" }, icon = R.drawable.ic_close, onClick = onClose)
        TopCircleButton(
            Modifier.size(40.dp).semantics { contentDescription = "Apply" },
            icon = R.drawable.ic_tick,
            colors = ButtonDefaults.buttonColors(LocalTextEditorColors.current.applyButtonBackgroundColor),
            onClick = onConfirm
        )
    }
}

/** The text measured with the style: its widest line is maxIntrinsicWidth. */
@Composable
fun calculateIntrinsics(text: String, style: TextStyle): ParagraphIntrinsics {
    val density = LocalDensity.current
    val resolver = LocalFontFamilyResolver.current
    // Keyed on all four inputs, so a change to the text, the style, the density or the font
    // resolver re-measures. The same values reuse the cached intrinsics. No span styles or
    // placeholders are passed, so the whole text is measured with the one style.
    return remember(text, style, density, resolver) { ParagraphIntrinsics(text, style, emptyList(), emptyList(), density, resolver) }
}

/** The colour as a label keeps it. */
fun ColorState.toColorModel() = ElementColorModel(color.color, color.toColor, opacity)

/** Takes a label's colour into the editor. */
fun ColorState.setFrom(model: ElementColorModel) {
    // The inverse of toColorModel: the gradient start and end colours and the opacity come back
    // unchanged, so a label round-trips through the editor.
    color = GradientColor(model.color, model.toColor)
    opacity = model.opacity
}

/**
 * Puts the editor's states into the label. It reads every state, so any change recomposes the
 * caller and lands in the label.
 */
@Composable
fun setLabelParams(
    label: StageLabel?,
    stage: Stage,
    fillColorState: ColorState,
    strokeColorState: ColorState,
    backgroundColorState: ColorState,
    textSizeState: State<Float>,
    letterSpacingState: State<Float>,
    lineSpacingState: State<Int>,
    strokeWidthState: State<Float>,
    alignState: State<Paint.Align>,
    shadowConfig: State<ShadowConfig>,
    borderColorState: ColorState,
    borderWidthState: State<Float>,
    canvasState: CanvasState,
) {
    // Every state is read before the null check on label. The composable therefore subscribes to
    // all of them even while label is null, and a change still recomposes it.
    val fill = fillColorState.toColorModel()
    val stroke = strokeColorState.toColorModel()
    val back = backgroundColorState.toColorModel()
    val border = borderColorState.toColorModel()
    val shadow = shadowConfig.value
    val padding = canvasState.width to canvasState.height
    val corner = canvasState.cornerRadius
    val offset = Offset(canvasState.offsetX, canvasState.offsetY)
    val size = textSizeState.value
    val letters = letterSpacingState.value
    val lines = lineSpacingState.value
    val strokeWidth = strokeWidthState.value
    val align = alignState.value
    val borderWidth = borderWidthState.value
    // A null label ends here without touching the stage, after the reads above.
    label ?: return
    label.fillColor = fill
    label.strokeColor = stroke
    label.backgroundColor = back
    label.borderColor = border
    label.borderWidth = borderWidth
    label.textSize = size
    label.letterSpacing = letters
    // The label's field is lineinterval; it takes the integer line spacing as is.
    label.lineinterval = lines
    label.strokeWidth = strokeWidth
    label.textAlign = align
    // no blur and no offset: no shadow
    label.shadowConfig = shadow.takeIf { it.radius > 0f || it.dx != 0f || it.dy != 0f }
    label.cornerRadius = corner
    label.backOffset = offset
    // The canvas width is used for the first and third values and the height for the second and
    // fourth. Width 12 with height 0 gives PaddingValues(12, 0, 12, 0), and when both are at most
    // 0 the label gets null.
    label.extraPadding = padding.takeIf { it.first > 0f || it.second > 0f }?.let { (w, h) -> PaddingValues(w, h, w, h) }
}

/** The simple editor's bottom: the fill colour only. */
@Composable
fun simplifiedEditUI(fillColorState: ColorState) {
    // Shows only the fill colour panel on the options background, so this editor changes no other
    // state.
    ColorsContent(Modifier.background(LocalTextEditorColors.current.optionsBackgroundColor), state = fillColorState, needRegister = true)
}
