/*
 * Runs a full-screen Compose editor for one text label. Each label that vm.targetStageLabel emits
 * is copied into local states for colors, sizes, spacing, alignment, shadow, canvas and font, and
 * these states go to setLabelParams on every recomposition. Typed text is debounced into
 * vm.updateText, and size, spacing, stroke width and font path go together to vm.updateConfig. The
 * preview is scaled to the screen width, and each text layout writes its wrapped lines back to the
 * label and re-centres it on the stage. headerState is shared by KeyboardHeader, OptionsContent
 * and two effects, and it decides whether the soft keyboard or an options panel fills the bottom
 * area.
 */
package com.garlero.textedit

import android.graphics.Paint
import android.graphics.Typeface
import android.net.Uri
import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.consumeWindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.windowInsetsBottomHeight
import androidx.compose.material.TextFieldDefaults
import androidx.compose.materialhack.TextFieldHacked
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.TextUnitType
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.colorlist.colorWithAlpha
import com.garlero.colorlist.rememberColorState
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.textedit.editui.HeaderMode
import com.garlero.textedit.editui.KeyboardHeader
import com.garlero.textedit.editui.OPTIONS_CONTENT_HEIGHT
import com.garlero.textedit.editui.OptionsContent
import com.garlero.textedit.editui.TopCircleButtons
import com.garlero.textedit.editui.calculateIntrinsics
import com.garlero.textedit.editui.setFrom
import com.garlero.textedit.editui.setLabelParams
import com.garlero.textedit.editui.simplifiedEditUI
import com.ixnerex.commonandroid.core.isImeVisible
import com.ixnerex.commonandroid.ui.components.rememberCanvasState
import com.ixnerex.commonandroid.ui.components.rememberShadowState
import com.ixnerex.fontly.FontsVM
import com.ixnerex.fontly.core.entity.FontEntity
import com.ixnerex.fontly.core.entity.defaultFontEntity
import java.io.File
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.hypot
import kotlin.math.sin
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * onElementReady receives the edited label only from the confirm button, and only when the text is
 * not empty and the target is a StageLabel. onNeedPremium receives a callback as its argument.
 */
@Composable
fun TextEditScreen(
    vm: TextEditVM,
    onClose: () -> Unit = {},
    onNeedPremium: ((() -> Unit)) -> Unit = {},
    onOpenCustomFonts: () -> Unit = {},
    isUserPremium: Boolean,
    bypassBuying: Boolean = false,
    simpleEditUI: Boolean = false,
    skipSystemBarPadding: Boolean = false,
    showClipBoard: Boolean = false,
    onImagePaste: (Uri) -> Unit = {},
    onElementReady: (StageLabel) -> Unit = {}
) {
    // Used only to apply a font file chosen in OptionsContent.
    val scope = rememberCoroutineScope()

    // Starts as an empty Stage and is replaced only when an emitted label carries its own stage.
    // centrate calls always use whichever stage is current.
    var stage by remember { mutableStateOf(Stage()) }
    var textFieldValue by remember { mutableStateOf(TextFieldValue("")) }
    val fillColorState = rememberColorState()
    val strokeColorState = rememberColorState(GradientColor.noColor)
    val backgroundColorState = rememberColorState(GradientColor(-1))
    // These defaults apply only until the first label arrives, because the collector below
    // overwrites each of them.
    val textSizeState = remember { mutableStateOf(128f) }
    val letterSpacingState = remember { mutableStateOf(0f) }
    val lineSpacingState = remember { mutableStateOf(30) }
    val strokeWidthState = remember { mutableStateOf(1f) }
    val alignState = remember { mutableStateOf(Paint.Align.CENTER) }
    val borderColorState = rememberColorState(GradientColor.noColor)
    val borderWidthState = remember { mutableStateOf(0f) }

    val shadowColorState = rememberColorState(GradientColor.noColor)
    val shadowState = rememberShadowState()
    val canvasState = rememberCanvasState()

    // Feeds the preview Shadow, and is recomputed only when the distance or angle state changes.
    val shadowOffset = remember {
        derivedStateOf {
            calculateShadowOffset(shadowState.distance, shadowState.angle)
        }
    }

    // Converts the angle from degrees to radians and turns distance and angle into x and y
    // offsets. For example, distance 10 at 90 degrees gives x near 0 and y 10.
    val shadowConfig = remember {
        derivedStateOf {
            val distance = shadowState.distance
            val angle = Math.toRadians(shadowState.angle.toDouble())
            ShadowConfig(
                shadowState.blurRadius,
                (cos(angle) * distance).toFloat(),
                (distance * sin(angle)).toFloat(),
                shadowColorState.colorWithAlpha()
            )
        }
    }

    // Maps Paint.Align onto Compose TextAlign, so one alignment state serves both the Paint-based
    // label and the Compose preview.
    val textAlign by remember(key1 = alignState.value) {
        derivedStateOf {
            when (alignState.value) {
                Paint.Align.LEFT -> TextAlign.Left
                Paint.Align.RIGHT -> TextAlign.Right
                Paint.Align.CENTER -> TextAlign.Center
            }
        }
    }

    // An empty path means the default typeface. The path is set from the emitted label and from
    // the font picker.
    var typefacePath by remember {
        mutableStateOf("")
    }

    // Used only for Paint measuring in textBounds. If the file fails to load, the stack trace is
    // printed and Typeface.DEFAULT is used.
    val typeface by remember {
        derivedStateOf {
            if (typefacePath.isNotEmpty()) {
                try {
                    Typeface.createFromFile(typefacePath)
                } catch (e: Exception) {
                    e.printStackTrace()
                    Typeface.DEFAULT
                }
            } else Typeface.DEFAULT
        }
    }

    // Gives the Compose preview the same font, with the same fallback to the default on an empty
    // path or a load failure.
    val fontFamily by remember(key1 = typefacePath) {
        derivedStateOf {
            if (typefacePath.isNotEmpty()) {
                try {
                    val tf = Typeface.createFromFile(typefacePath)
                    FontFamily(tf)
                } catch (e: Exception) {
                    e.printStackTrace()
                    FontFamily.Default
                }
            } else FontFamily.Default
        }
    }

    // Stays null until the VM emits a label. While it is null, label is null, so onTextLayout and
    // the confirm button do nothing.
    var target by remember { mutableStateOf<StageElement?>(null) }
    val icon by vm.icon.collectAsState()

    // Loads the parameters of the label chosen for editing into the editor state.
    LaunchedEffect(Unit) {
        // Every emission resets all editor states to that label's values. The stage is replaced
        // only when the label has one.
        vm.targetStageLabel.collect { label ->
            fillColorState.setFrom(label.fillColor)
            // a label without stroke width shows no stroke colour
            strokeColorState.setFrom(if (label.strokeWidth > 0f) label.strokeColor else ElementColorModel.TRANSPARENT)
            backgroundColorState.setFrom(label.backgroundColor)
            textSizeState.value = label.textSize
            letterSpacingState.value = label.letterSpacing
            lineSpacingState.value = label.lineinterval
            strokeWidthState.value = label.strokeWidth
            alignState.value = label.textAlign
            borderColorState.setFrom(label.borderColor)
            borderWidthState.value = label.borderWidth
            canvasState.width = label.extraPadding?.left ?: 0f
            canvasState.height = label.extraPadding?.top ?: 0f
            canvasState.cornerRadius = label.cornerRadius
            canvasState.offsetX = label.backOffset.x; canvasState.offsetY = label.backOffset.y
            target = label
            label.shadowConfig?.let { shadowColorState.setColorAndAlpha(it.color) } ?: run { shadowColorState.color = GradientColor.noColor }
            shadowState.blurRadius = label.shadowConfig?.radius ?: 0f
            shadowState.distance = label.shadowConfig?.let { hypot(it.dx, it.dy) } ?: 0f
            shadowState.angle = label.shadowConfig?.let { Math.toDegrees(atan2(it.dy, it.dx).toDouble()).toFloat() } ?: 45f
            textFieldValue = TextFieldValue(label.text)
            typefacePath = label.typeFacePath
            label.stage?.let { stage = it }
        }
    }

    // Only the text that stays unchanged for 100 ms reaches vm.updateText, so a burst of
    // keystrokes gives a single update.
    LaunchedEffect(Unit) {
        snapshotFlow {
            textFieldValue.text
        }
            .debounce(100)
            .onEach {
                vm.updateText(it)
            }.launchIn(this)
    }

    // snapshotFlow emits once at start and again whenever any of the five states it reads changes,
    // sending a fresh TextEditorConfig each time.
    LaunchedEffect(Unit) {
        snapshotFlow {
            TextEditorConfig(
                textSizeState.value,
                letterSpacingState.value,
                lineSpacingState.value,
                strokeWidthState.value,
                typefacePath
            )
        }.onEach {
            vm.updateConfig(it)
        }.launchIn(this)
    }

    // When a visible stroke color is chosen while the stroke width is 0, the width is raised to 1
    // so the outline shows. Any non-zero width is left as it is.
    LaunchedEffect(Unit) {
        snapshotFlow {
            strokeColorState.color
        }
            .onEach {
                if (!it.isNoColor() && strokeWidthState.value == 0f) strokeWidthState.value = 1f
            }
            .launchIn(this)
    }
    // Attached to the text field, and used by the header-mode effect to focus it before the
    // keyboard is shown.
    val focusRequester = remember { FocusRequester() }
    val keyboardController = LocalSoftwareKeyboardController.current

    // label is null whenever target is not a StageLabel.
    val label by remember(target) {
        derivedStateOf { target as? StageLabel }
    }

    val fontVM: FontsVM = hiltViewModel()
    var isColorFont by remember { mutableStateOf(false) }
    var currentFontEntity by remember { mutableStateOf<FontEntity>(defaultFontEntity) }

    // Each font path is looked up as a font record, that record is observed, and its entity's
    // isColor flag is published. If a path has no matching record, the chain stops at
    // filterNotNull, so isColorFont and currentFontEntity keep their previous values.
    // flatMapLatest drops the observation of the previous font when the path changes.
    LaunchedEffect(Unit) {
        snapshotFlow { typefacePath }
            .filterNotNull()
            .map { path -> fontVM.findFontByPath(path) }
            .filterNotNull()
            .flatMapLatest { font -> fontVM.observeFont(font.id) }
            .map { it?.entity }
            .filterNotNull()
            .onEach { currentFontEntity = it }
            .map { it.isColor }
            .collect { isColorFont = it }
    }

    // rememberSaveable keeps the chosen mode across configuration changes. The screen starts in
    // keyboard mode.
    val headerState = rememberSaveable(Unit) {
        mutableStateOf(HeaderMode.KEYBOARD)
    }

    val interactionSource = remember {
        MutableInteractionSource()
    }

    // Tracks press state on the text field, because the field is given this interaction source.
    val isPressed by interactionSource.collectIsPressedAsState()
    // Every change of the press state, both press and release, switches back to keyboard mode.
    // Tapping the text while an options tab is open therefore brings the keyboard back.
    LaunchedEffect(Unit) {
        snapshotFlow { isPressed }
            .drop(1)
            .onEach {
                headerState.value = HeaderMode.KEYBOARD
            }.collect()
    }

    // Called on every recomposition of this scope with the current label, the stage and all style
    // states.
    setLabelParams(
        label,
        stage,
        fillColorState,
        strokeColorState,
        backgroundColorState,
        textSizeState,
        letterSpacingState,
        lineSpacingState,
        strokeWidthState,
        alignState,
        shadowConfig,
        borderColorState,
        borderWidthState,
        canvasState
    )

    // Largest keyboard height seen so far, so the options panel keeps its size when the keyboard hides.
    val imeHeightObserved = remember {
        mutableStateOf(0.dp)
    }

    // Reading the IME inset here makes the screen recompose as the keyboard height changes.
    val imeHeight = WindowInsets.ime
    val localDensity = LocalDensity.current
    val imeBottom = with(localDensity) {
        imeHeight.getBottom(localDensity).toDp()
    }
    // The value only ever grows, so hiding the keyboard does not shrink it.
    if (imeHeightObserved.value < imeBottom) imeHeightObserved.value = imeBottom

    // Never below OPTIONS_CONTENT_HEIGHT. Before any keyboard has shown, the observed value is 0
    // and the panel gets OPTIONS_CONTENT_HEIGHT; once a taller keyboard has shown, that height is
    // used.
    val keyboardHeight by remember {
        derivedStateOf { imeHeightObserved.value.coerceAtLeast(OPTIONS_CONTENT_HEIGHT) }
    }

    // Translucent full-screen backdrop. Status bar padding is left out when skipSystemBarPadding
    // is true.
    Box(modifier = Modifier
        .fillMaxSize()
        .background(Color(0x99000000.toInt()))
        .pointerInput(Unit){}
        .then(if (skipSystemBarPadding) Modifier else Modifier.statusBarsPadding())
    ) {
        Column (
            modifier = Modifier.fillMaxSize()
        ) {
            // Width of the preview row in pixels. It holds 1080 until the Row first reports its
            // measured size.
            var rowWidth by remember { mutableStateOf(1080) }
            // Scale of the preview text relative to the full-size canvas.
            val scale by remember(rowWidth) {
                // The scale grows linearly with rowWidth, and the preview font size is
                // textSizeState multiplied by this scale.
                derivedStateOf {
                    (rowWidth - 32.toPx) / (1080 - 48.toPx - 45) * 0.98f
                }
            }

            Spacer(Modifier.height(32.dp))
            // weight(1f) gives the preview all height left over after the spacer, the slider, the
            // header and the bottom panel.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f)
                    .padding(horizontal = 8.dp)
                    .onSizeChanged {
                        // Writes only on a real change, so scale is not recomputed on every size
                        // callback.
                        if (rowWidth != it.width) rowWidth = it.width
                    },
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Measures the text at the scaled size without the 10 px floor used for drawing.
                // The widest line sets maxIntrinsicWidth.
                val intrinsics = calculateIntrinsics(
                    textFieldValue.text,
                    TextStyle(
                        fontSize = with(LocalDensity.current) { (textSizeState.value * scale).toSp() },
                        fontFamily = fontFamily,
                        letterSpacing = TextUnit(letterSpacingState.value, TextUnitType.Em),
                        textAlign = textAlign
                    )
                )
                val density = LocalDensity.current
                // The widest line's width converted to dp, which drives the field width.
                val textWidth by remember(intrinsics.maxIntrinsicWidth) {
                    derivedStateOf {
                        with(density) { intrinsics.maxIntrinsicWidth.toDp() }
                    }
                }

                // The optional icon sits to the left of the text and is faded by the fill opacity.
                icon?.let {
                    Column {
                        Image(
                            painterResource(it),
                            "",
                            Modifier
                                .size(32.dp)
                                .alpha(fillColorState.opacity)
                        )
                        Spacer(Modifier.height(3.dp))
                    }
                }

                // The text width, capped by the row width minus 32 dp when an icon is shown. For
                // example, a 360 dp row with an icon caps the field at 328 dp.
                val fieldWidth by remember(textWidth) {
                    derivedStateOf {
                        with(density) {
                            val available = rowWidth.toDp() - if (icon != null) 32.dp else 0.dp
                            textWidth.coerceAtMost(available)
                        }
                    }
                }

                Box {
                    // Any stroke color other than noColor switches the preview to outline drawing.
                    val hasStroke by remember {
                        derivedStateOf { !strokeColorState.color.isNoColor() }
                    }
                    val fillColor by remember {
                        derivedStateOf {
                            Color(fillColorState.color.color).copy(alpha = fillColorState.opacity)
                        }
                    }
                    val fieldWidthPx = with(density) { fieldWidth.toPx() }
                    // Floor in pixels for the preview font size. With textSize 128 and scale 0.05,
                    // the result 6.4 is raised to 10.
                    val minTextSize by remember { mutableStateOf(10f) }

                    // The width is the field width, and the height is the number of
                    // newline-separated lines times the font spacing plus the line spacing. For
                    // "a\nb" with fontSpacing 40 and line spacing 30, the height is 2 × 70 = 140.
                    // Lines produced only by wrapping are not counted.
                    val textBounds by remember(textFieldValue.text, fieldWidth, typefacePath) {
                        derivedStateOf {
                            val paint = Paint()
                            paint.typeface = typeface
                            paint.textSize = maxOf(textSizeState.value * scale, minTextSize)
                            paint.letterSpacing = letterSpacingState.value
                            val lines = textFieldValue.text.split("\n")
                            val lineHeight = paint.fontSpacing + lineSpacingState.value
                            Size(fieldWidthPx, lineHeight * lines.size)
                        }
                    }

                    // The shadow uses the shadow color at its own opacity. With a stroke, the
                    // glyphs are drawn as Stroke at strokeWidthState pixels; otherwise they are
                    // drawn as Fill.
                    val textStyle by remember {
                        derivedStateOf {
                            with(density) {
                                TextStyle(
                                    fontSize = maxOf(textSizeState.value * scale, minTextSize).toSp(),
                                    fontFamily = fontFamily,
                                    letterSpacing = TextUnit(letterSpacingState.value, TextUnitType.Em),
                                    textAlign = textAlign,
                                    shadow = Shadow(
                                        Color(shadowColorState.color.color).copy(alpha = shadowColorState.opacity),
                                        shadowOffset.value,
                                        shadowState.blurRadius
                                    ),
                                    drawStyle = if (hasStroke) Stroke(strokeWidthState.value) else Fill
                                )
                            }
                        }
                    }

                    // The 16 dp padding is converted to pixels for canvasBorders.
                    val bordersPadding = with(LocalDensity.current) { 16.dp.toPx() }

                    // canvasBorders gets the background and border states, the canvas size, corner
                    // radius and offset, and the measured textBounds.
                    TextFieldHacked(
                        value = textFieldValue,
                        onValueChange = { value ->
                            textFieldValue = value
                        },
                        modifier = Modifier
                            .width(fieldWidth)
                            .focusRequester(focusRequester)
                            .canvasBorders(
                                backgroundColorState,
                                borderColorState,
                                bordersPadding,
                                Size(canvasState.width, canvasState.height),
                                textBounds,
                                CornerRadius(canvasState.cornerRadius, canvasState.cornerRadius),
                                borderWidthState.value,
                                Offset(canvasState.offsetX, canvasState.offsetY)
                            ),
                        textStyle = textStyle,
                        interactionSource = interactionSource,
                        colors = TextFieldDefaults.textFieldColors(
                            textColor = if (hasStroke) {
                                // With a stroke, the text color is the stroke color, and the fill
                                // color goes separately through the fillColor argument.
                                Color(strokeColorState.color.color).copy(alpha = strokeColorState.opacity)
                            } else {
                                // Without a stroke, the fill color and its opacity are used as the
                                // text color.
                                Color(fillColorState.color.color).copy(alpha = fillColorState.opacity)
                            },
                            backgroundColor = Color.Transparent,
                            focusedIndicatorColor = Color.Transparent,
                            unfocusedIndicatorColor = Color.Transparent,
                            disabledIndicatorColor = Color.Transparent
                        ),
                        onTextLayout = { r ->
                            val lines = ArrayList<String>()
                            for (i in 0 until r.lineCount) {
                                // Each visual line is cut from the text by the layout's start and
                                // end offsets, so wrapped parts of one paragraph become separate
                                // entries.
                                lines.add(textFieldValue.text.substring(r.getLineStart(i), r.getLineEnd(i)))
                            }
                            val targetLabel = target as? StageLabel
                            if (targetLabel != null) {
                                // On every layout pass, the label gets its current lines and is
                                // re-centred on the stage.
                                targetLabel.textLines = lines
                                stage.centrate(targetLabel)
                            }
                        },
                        fillColor = fillColor
                    )
                }
            }

            // The slider edits textSizeState directly. That change reaches the preview,
            // setLabelParams and vm.updateConfig.
            AnimatedFontSizeSlider(textSizeState)

            // In simple mode, only the fill-color controls replace the header, and headerState is
            // left at its current value.
            if (simpleEditUI) {
                simplifiedEditUI(fillColorState)
            } else {
                // keyboardHeight is consumed from the bottom inset, so imePadding adds only the
                // part of the keyboard taller than the panel. This keeps the header above the
                // panel without padding it twice.
                KeyboardHeader(
                    Modifier
                        .consumeWindowInsets(WindowInsets(bottom = keyboardHeight))
                        .imePadding(),
                    headerState
                )
            }

            // The bottom area is fixed to keyboardHeight, so the options panel takes the space the
            // keyboard uses.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(keyboardHeight)
            ) {
                OptionsContent(
                    Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    headerState.value,
                    fillColorState,
                    strokeColorState,
                    backgroundColorState,
                    canvasState,
                    borderColorState,
                    borderWidthState,
                    shadowColorState,
                    shadowState,
                    letterSpacingState,
                    lineSpacingState,
                    strokeWidthState,
                    alignState,
                    onNeedPremium,
                    { file: File, _: Boolean ->
                        scope.launch {
                            // A chosen font file becomes the new typeface path, and the label is
                            // re-centred. The Boolean argument is ignored.
                            typefacePath = file.absolutePath
                            label?.let { stage.centrate(it) }
                        }
                    },
                    onOpenCustomFonts,
                    isColorFont,
                    currentFontEntity,
                    isUserPremium,
                    bypassBuying
                )
                // Keeps the panel content above the system navigation bar.
                Spacer(Modifier.windowInsetsBottomHeight(WindowInsets.systemBars))
            }
        }

        if (showClipBoard) {
            // A pasted image is passed on as a Uri, then the keyboard is hidden and the screen is
            // closed.
            ClipBoardButton { uri ->
                onImagePaste(uri)
                keyboardController?.hide()
                onClose()
            }
        }

        // The first callback closes the screen. The second confirms only when there is text and
        // the target is a StageLabel.
        TopCircleButtons(
            {
                keyboardController?.hide()
                onClose()
            },
            {
                if (textFieldValue.text.isNotEmpty()) {
                    label?.let {
                        keyboardController?.hide()
                        onElementReady(it)
                    }
                }
            }
        )
    }

    // Keyboard mode focuses the field and shows the keyboard; every other mode hides it.
    LaunchedEffect(Unit) {
        snapshotFlow { headerState.value }
            .onEach {
                if (it.isKeyboard) {
                    focusRequester.requestFocus()
                    keyboardController?.show()
                } else {
                    keyboardController?.hide()
                }
            }.launchIn(this)
    }

    // The visibility read on each composition is wrapped in a lambda and passed through
    // rememberUpdatedState. The long-running loop below therefore sees the latest value without
    // restarting.
    val imeVisible = WindowInsets.isImeVisible
    val imeVisibleState by remember(imeVisible) {
        derivedStateOf { { imeVisible } }
    }
    val imeVisibleGetter by rememberUpdatedState(imeVisibleState)

    // Keeps the keyboard open while the keyboard header is selected.
    LaunchedEffect(Unit) {
        // After a 10 ms start delay, the loop checks every 50 ms until the effect is cancelled.
        delay(10)
        while (isActive) {
            if (headerState.value.isKeyboard && !imeVisibleGetter()) {
                // Logs the getter's result and the composed visibility on each forced show.
                Log.d("focus", "getter() ${imeVisibleGetter()} $imeVisible")
                keyboardController?.show()
            }
            delay(50)
        }
    }
}
