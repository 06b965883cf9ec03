/*
 * Renders a horizontal list of solid and gradient color swatches plus a dialog for choosing any
 * color, and writes the user's choice into a shared ColorState. ColorListContainer owns a toggle
 * that switches the list between gradient and solid swatches, and it also owns the flag and picker
 * controller that open PickColorDialog. ColorList puts bookmarked colors from ColorPickerViewModel
 * ahead of the supplied colors, and each swatch is drawn by ColorItem over CanvasColorItem. Inside
 * the dialog, the HSV controller, the hex text field and the view model stay in step, but
 * ColorState changes only on submit. Item sizes, corner radius, border color and the selected icon
 * all come from LocalColorsListAppearance.
 */
package com.garlero.colorlist

import android.util.Log
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Divider
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Surface
import androidx.compose.material.TextField
import androidx.compose.material.TextFieldDefaults
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Block
import androidx.compose.material.icons.filled.BookmarkAdded
import androidx.compose.material.icons.filled.BookmarkBorder
import androidx.compose.material.icons.filled.Colorize
import androidx.compose.material.darkColors
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.OffsetMapping
import androidx.compose.ui.text.input.TransformedText
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.hilt.navigation.compose.hiltViewModel
import com.github.skydoves.colorpicker.compose.AlphaSlider
import com.github.skydoves.colorpicker.compose.AlphaTile
import com.github.skydoves.colorpicker.compose.BrightnessSlider
import com.github.skydoves.colorpicker.compose.ColorPickerController
import com.github.skydoves.colorpicker.compose.rememberColorPickerController
import com.github.skydoves.colorpicker.compose.HsvColorPicker
import com.garlero.engine.model.GradientColor
import com.garlero.resources.R
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

private const val TAG = "ColorsList"

/**
 * Supplies swatch sizing, corner radius, border color and the selected icon to every item below a
 * provider, and falls back to a default ColorsListAppearance() when none is provided. Because it
 * is static, providing a new value recomposes the whole subtree rather than only the readers.
 */
val LocalColorsListAppearance =
    staticCompositionLocalOf<ColorsListAppearance> { ColorsListAppearance() }

/**
 * Fills the bounds given by the caller's modifier with a solid color or a vertical gradient, and
 * draws optional overlay content at the top start.
 */
@Composable
private fun CanvasColorItem(
    modifier: Modifier = Modifier,
    color: GradientColor,
    cornerRadius: Dp,
    borderColor: Color = Color.White,
    content: @Composable BoxScope.() -> Unit = {}
) {
    val roundShape = RoundedCornerShape(cornerRadius)
    // Clipping before background keeps the fill inside the rounded corners, and the border is
    // added last so it draws on top using the same shape.
    val fillModifier = modifier
        .fillMaxSize()
        .clip(roundShape)
        .run {
            // A gradient runs top to bottom from color to toColor. A null toColor falls back to 0,
            // which is fully transparent, so such a gradient fades out toward the bottom.
            if (color.isGradient()) background(
                brush = Brush.verticalGradient(
                    colors = listOf(
                        Color(color.color), Color(color.toColor ?: 0)
                    )
                )
            )
            else background(Color(color.color))
        }
        .border(1.dp, borderColor, roundShape)
    Box(
        modifier = fillModifier,
        contentAlignment = Alignment.TopStart,
        content = content,
    )
}

/**
 * Wraps a tappable swatch in 4 dp padding and, when selected, places the selected icon at the
 * outer box's top end, so the icon overlaps the padded corner instead of sitting inside the
 * swatch.
 */
@Composable
private fun ColorItem(
    modifier: Modifier = Modifier,
    color: GradientColor = GradientColor(Color.Blue.toArgb()),
    borderColor: Color = Color.White,
    selected: Boolean = false,
    @DrawableRes iconSelectedResId: Int,
    colorItemContent: @Composable BoxScope.() -> Unit = { },
    onClick: () -> Unit = {}
) {
    val appearance = LocalColorsListAppearance.current
    val contentColor = LocalContentColor.current
    Box(modifier = modifier) {
        Box(Modifier.padding(4.dp)) {
            CanvasColorItem(
                modifier = Modifier
                    .size(width = appearance.itemWidth, height = appearance.itemHeight)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = remember {
                            // The unbounded ripple is tinted with the ambient content color at 15%
                            // alpha. It is remembered without keys, so a later change in content
                            // color does not update it.
                            ripple(
                                bounded = false,
                                color = contentColor.copy(alpha = 0.15f)
                            )
                        },
                        role = Role.Button,
                        onClick = onClick,
                    ),
                color = color,
                cornerRadius = appearance.cornerRadius,
                borderColor = borderColor,
                content = colorItemContent
            )
        }
        if (selected) {
            Image(
                painterResource(iconSelectedResId), "", modifier = Modifier.align(Alignment.TopEnd)
            )
        }
    }
}

/**
 * Lays out the optional gradient toggle and a thin divider, followed by the list. It keeps the
 * dialog visibility flag and the picker controller here, so the controller persists across
 * openings of the dialog.
 */
@Composable
fun ColorListContainer(
    modifier: Modifier = Modifier
        .fillMaxWidth()
        .padding(start = 16.dp),
    colors: List<GradientColor>,
    colorState: ColorState,
    useNoColor: Boolean = false,
    useColorPicker: Boolean = true,
    disableGradient: Boolean = false,
    onlyGradient: Boolean = false,
    state: LazyListState = rememberLazyListState()
) {
    val appearance = LocalColorsListAppearance.current
    // Starts in gradient mode when onlyGradient is true. Because remember has no key, later
    // changes to onlyGradient are ignored, and the toggle can still flip the mode.
    val gradientEnabled = remember { mutableStateOf(onlyGradient) }
    val dialogState = remember { mutableStateOf(false) }
    val controller = rememberColorPickerController()
    Row(modifier, Arrangement.Start, Alignment.CenterVertically) {
        if (!disableGradient) {
            Button(
                {
                    // Switches the list between showing only gradient swatches and only solid
                    // ones. The icon is tinted primary while gradients are shown.
                    gradientEnabled.value = gradientEnabled.value.not()
                },
                modifier = Modifier
                    .size(appearance.itemWidth, appearance.itemHeight),
                shape = RoundedCornerShape(10.dp),
                colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.surface),
                contentPadding = PaddingValues(0.dp),
            ) {
                Icon(
                    painter = painterResource(R.drawable.ic_color_type),
                    contentDescription = "",
                    tint = if (gradientEnabled.value) MaterialTheme.colors.primary else MaterialTheme.colors.onBackground,
                    modifier = Modifier.align(Alignment.CenterVertically)
                )
            }
            Spacer(modifier = Modifier.width(4.dp))
            Divider(
                Modifier
                    .size(2.dp, 21.dp)
                    .align(Alignment.CenterVertically),
                color = MaterialTheme.colors.surface,
                thickness = 2.dp,
                startIndent = 0.dp
            )
            Spacer(modifier = Modifier.width(2.dp))
        }
        // Reading the delegated state inside the Row means the list recomposes whenever the toggle
        // flips.
        val gradientOnly by gradientEnabled
        // The dialog below gets its view model through hiltViewModel from the same owner, so it
        // receives the same instance, and bookmarks toggled there show up in this list.
        val model = hiltViewModel<ColorPickerViewModel>()
        ColorList(
            colors = colors,
            colorState = colorState,
            useNoColor = useNoColor,
            useColorPicker = useColorPicker,
            isGradient = gradientOnly,
            onColorPickClick = { dialogState.value = true },
            state = state,
            viewModel = model
        )
    }
    // The dialog exists only while the flag is true; it clears the flag itself on dismiss and on
    // submit.
    if (dialogState.value) {
        PickColorDialog(dialogState, controller, colorState, hiltViewModel())
    }
}

/**
 * Lets the user choose a color with an HSV wheel, alpha and brightness sliders or hex input, and
 * toggle a bookmark for it. While the dialog is open, the controller is the single source of the
 * color. Every change is pushed to the view model, and ColorState is written only by submit, so
 * dismissing the dialog leaves it unchanged.
 */
@Composable
internal fun PickColorDialog(
    showColorPickerState: MutableState<Boolean>,
    controller: ColorPickerController,
    colorState: ColorState,
    viewModel: ColorPickerViewModel = hiltViewModel()
) {

    // Holds the hex digits without '#', from 0 to 8 uppercase characters. It starts as FFFFFF, and
    // the wheel's callback replaces it only for changes flagged as coming from the user.
    val hex = remember { mutableStateOf("FFFFFF") }
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }

    // Shows the view model's bookmark state for the current color, and reads false until the
    // flow's first emission.
    val isBookmarked by viewModel.isBookmarked().collectAsState(false)

    // Pads partial input with zeros before parsing. For example, "FF8" becomes #FF8000, and the
    // 7-digit "FF8800A" becomes #FF8800A0, which parseColor reads as alpha FF with RGB 8800A0.
    // Selection passes fromUser false, so the wheel's callback does not overwrite the text being
    // typed.
    fun applyHexColor(hexColor: String) {
        try {
            if (hexColor.length > 6) {
                controller.selectByColor(
                    Color(android.graphics.Color.parseColor("#" + hexColor.padEnd(8, '0'))),
                    false
                )
                return
            }
            controller.selectByColor(
                Color(android.graphics.Color.parseColor("#" + hexColor.padEnd(6, '0'))),
                false
            )
        } catch (e: Exception) {
            // If parsing fails, the failure is logged and the controller keeps its previous color.
            Log.d("ColorPicker", "Invalid color format: $hexColor")
        }
    }

    // Stores the controller's ARGB in ColorState as a single-color GradientColor, records its
    // alpha separately as opacity, and then closes the dialog, so a gradient can never come from
    // here.
    fun submit() {
        colorState.color = GradientColor(controller.selectedColor.value.toArgb())
        colorState.opacity = controller.selectedColor.value.alpha
        showColorPickerState.value = false
    }

    // Runs once while the dialog is composed. snapshotFlow emits each new selected color, its ARGB
    // is forwarded to the view model, and collection stops when the dialog leaves composition.
    LaunchedEffect(Unit) {
        snapshotFlow { controller.selectedColor.value }
            .onEach {
                viewModel.setColor(controller.selectedColor.value.toArgb())
            }
            .launchIn(this)
    }
    // Seeds the controller with ColorState's current color and marks the change as
    // user-originated, so the wheel's callback also copies it into the hex field.
    LaunchedEffect(Unit) {
        //set current color
        controller.selectByColor(colorState.getComposeColor(), true)
    }

    // Dismissing the dialog with back or an outside tap only hides it and never submits.
    Dialog(onDismissRequest = { showColorPickerState.value = false }) {
        val keyboardController = LocalSoftwareKeyboardController.current
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(MaterialTheme.colors.surface)
                .padding(16.dp)
        ) {
            Box {
                HsvColorPicker(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(300.dp)
                        .padding(8.dp),
                    controller = controller,
                    onColorChanged = { colorEnvelope ->
                        if (colorEnvelope.fromUser) {
                            // hexCode carries alpha as its first two digits; dropping them leaves
                            // RRGGBB, so the field shows no alpha after the wheel updates it.
                            hex.value = colorEnvelope.hexCode.substring(2)
                        }
                        Log.d("bbb", "ColorList() called with: colorEnvelope = $controller $colorEnvelope")
                    }
                )

                // Passes the current bookmark state to the view model, which then adds or removes
                // the bookmark.
                IconButton(
                    onClick = { viewModel.toggleBookmark(isBookmarked) },
                    modifier = Modifier
                        .size(56.dp)
                        .align(Alignment.TopEnd)
                        .graphicsLayer {
                            // Shifts the button 12 dp up and 12 dp right at draw time, toward the
                            // dialog's corner, without changing the picker's layout.
                            translationY = -12.dp.toPx()
                            translationX = 12.dp.toPx()
                        }
                ) {
                    Icon(
                        imageVector = if (isBookmarked) Icons.Default.BookmarkAdded else Icons.Default.BookmarkBorder,
                        contentDescription = if (isBookmarked) "Remove bookmark" else "Add bookmark",
                        modifier = Modifier.size(42.dp),
                        tint = if (isBookmarked)
                            MaterialTheme.colors.primary
                        else
                            MaterialTheme.colors.onSurface
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // Shares the controller with the wheel, so moving this slider changes the alpha of the
            // selected color.
            AlphaSlider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(35.dp),
                controller = controller,
                borderRadius = 8.dp,
            )
            Spacer(Modifier.height(12.dp))
            // Also bound to the same controller, so this slider changes the selected color's
            // brightness.
            BrightnessSlider(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(35.dp),
                controller = controller,
                borderRadius = 8.dp,
            )

            Spacer(Modifier.height(28.dp))

            Row(verticalAlignment = Alignment.CenterVertically) {
                // Previews the current color, including its alpha, using the shared controller.
                AlphaTile(
                    modifier = Modifier
                        .size(56.dp)
                        .clip(RoundedCornerShape(8.dp)),
                    controller = controller
                )
                Spacer(Modifier.width(16.dp))
                // Input is cleaned by removing '#', keeping only hex digits, capping at 8 and
                // uppercasing, so "#ff80zz" becomes "FF80", which is then applied as FF8000. Empty
                // input is stored but not applied, so the color stays as it was.
                TextField(
                    modifier = Modifier
                        .weight(1f)
                        .focusRequester(focusRequester)
                        .clip(RoundedCornerShape(8.dp))
                        .border(1.dp, Color.Gray, RoundedCornerShape(8.dp)),
                    value = hex.value.uppercase(),
                    onValueChange = { input ->
                        val hexValue = input
                            .replace("#", "")
                            .filter { it.isDigit() || it in 'A'..'F' || it in 'a'..'f' }
                            .take(8)
                            .uppercase()
                        hex.value = hexValue
                        if (hexValue.isNotEmpty()) {
                            applyHexColor(hexValue)
                        }
                    },
                    textStyle = MaterialTheme.typography.h6.copy(
                        fontWeight = FontWeight.Bold,
                        textAlign = TextAlign.Center
                    ),
                    visualTransformation = VisualTransformation { text ->
                        TransformedText(
                            AnnotatedString("#$text"),
                            // Accounts for the leading "#"
                            object : OffsetMapping {
                                // The displayed text gains a leading '#', so every offset shifts
                                // by one. A cursor placed before the '#' maps back to offset 0.
                                override fun originalToTransformed(offset: Int): Int = offset + 1

                                override fun transformedToOriginal(offset: Int): Int =
                                    if (offset > 0) offset - 1 else 0
                            }
                        )
                    },
                    shape = RoundedCornerShape(8.dp),
                    colors = TextFieldDefaults.textFieldColors(
                        textColor = MaterialTheme.colors.onSurface,
                        backgroundColor = Color(0xFF05051D),

                        // Убираем подчеркивание
                        focusedIndicatorColor = Color.Transparent,
                        unfocusedIndicatorColor = Color.Transparent,
                        disabledIndicatorColor = Color.Transparent,
                    ),
                    keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done),
                    keyboardActions = KeyboardActions(onDone = {
                        keyboardController?.hide()
                        focusManager.clearFocus(true)
                        submit()
                    })
                )
                Spacer(Modifier.width(16.dp))
                // This empty circular button confirms the choice, just like the keyboard's Done
                // action.
                Button(
                    onClick = {
                        submit()
                    },
                    modifier = Modifier.size(56.dp),
                    shape = CircleShape,
                    colors = ButtonDefaults.buttonColors(backgroundColor = MaterialTheme.colors.primary),
                    contentPadding = PaddingValues(4.dp),
                    elevation = ButtonDefaults.elevation(0.dp, 0.dp, 0.dp, 0.dp, 0.dp)
                ) { }
            }
        }
    }
}

/**
 * Shows a bare five-item ColorList and a full container, each with its own fresh ColorState, so
 * selecting in one does not affect the other.
 */
@Preview
@Composable
private fun ColorListPreview() {
    Surface {
        val paddingValues = PaddingValues(16.dp)
        Column(Modifier.fillMaxWidth()) {
            ColorList(
                colorSamples.take(5),
                colorState = ColorState(),
                contentPadding = paddingValues
            )
            Spacer(Modifier.height(20.dp))
            ColorListContainer(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(paddingValues),
                colors = colorSamples,
                colorState = ColorState()
            )
        }
    }
}

@Preview(
    showBackground = true,
    showSystemUi = true,
)
/**
 * Previews the dialog permanently open on a dark theme with a fresh ColorState.
 */
@Composable
private fun pickerPrev() {
    MaterialTheme(colors = darkColors(surface = Color.DarkGray)) {
        val colorState = remember { ColorState() }
        PickColorDialog(
            showColorPickerState = remember { mutableStateOf(true) },
            controller = rememberColorPickerController(),
            colorState = colorState
        )
    }
}

/**
 * Builds the row in this order: an optional no-color item, an optional picker item, bookmarked
 * colors, an empty divider slot, then the supplied colors that match isGradient. The default click
 * handler sets the color and raises opacity from 0 to 1, so choosing a swatch after "no color"
 * does not leave it invisible.
 */
@Composable
fun ColorList(
    colors: List<GradientColor>,
    colorState: ColorState,
    useNoColor: Boolean = false,
    useColorPicker: Boolean = true,
    isGradient: Boolean = false,
    contentPadding: PaddingValues = PaddingValues(end = 16.dp),
    onColorPickClick: () -> Unit = {},
    onColorClick: (GradientColor) -> Unit = { item ->
        colorState.color = item
        if (colorState.opacity == 0f) colorState.opacity = 1.0f
    },
    state: LazyListState = rememberLazyListState(),
    viewModel: ColorPickerViewModel = hiltViewModel()
) {
    val appearance = LocalColorsListAppearance.current
    val bookmarkedColors by viewModel.getBookmarkedColors().collectAsState(initial = emptyList())

    LazyRow(
        state = state,
        contentPadding = contentPadding,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (useNoColor) {
            item(key = "NoColor") {
                ColorItem(
                    color = GradientColor.noColor,
                    borderColor = appearance.itemBorderColor,
                    selected = colorState.color.color == Color.Transparent.toArgb(),
                    iconSelectedResId = appearance.iconSelectedResId,
                    colorItemContent = {
                        Icon(Icons.Default.Block, "", Modifier.align(Alignment.Center))
                    }
                ) {
                    // Sets the color and zero opacity directly rather than through onColorClick,
                    // so a custom handler is bypassed for this item.
                    colorState.color = GradientColor.noColor
                    colorState.opacity = 0f
                }
            }
        }
        if (useColorPicker) {
            // The picker entry is never shown as selected and only opens the dialog through
            // onColorPickClick.
            item(key = "ColorPicker") {
                ColorItem(
                    color = GradientColor.noColor,
                    borderColor = appearance.itemBorderColor,
                    selected = false,
                    iconSelectedResId = appearance.iconSelectedResId,
                    colorItemContent = {
                        Icon(Icons.Default.Colorize, "", Modifier.align(Alignment.Center))
                    },
                    onClick = onColorPickClick
                )
            }
        }

        // Display bookmarked colors first
        items(bookmarkedColors) { item ->
            ColorItem(
                color = item.getGradientColor(),
                borderColor = appearance.itemBorderColor,
                selected = if (item.isGradient) colorState.color == item.getGradientColor()
                else colorState.getComposeColor().alpha == item.getComposeColor().alpha &&
                        item.getComposeColor().compareRGB(colorState.getComposeColor()),
                iconSelectedResId = appearance.iconSelectedResId
            ) {
                // Bookmarked gradients count as selected by equality. Solid bookmarks count as
                // selected when their alpha and RGB match ColorState's compose color.
                onColorClick(item.getGradientColor())
            }
        }

        // Separator item between bookmarked and regular colors
        if (bookmarkedColors.isNotEmpty()) {
            // This keyed item has no content, so it draws nothing and only marks the boundary
            // between bookmarked and supplied colors.
            item(key = "custom_colors_divider") {
            }
        }

        // Display regular colors
        val filteredColors = colors.filter { it.isGradient() == isGradient }
        // Only colors whose gradient flag equals isGradient are shown; with isGradient false,
        // every two-color entry is dropped. Selection here is plain equality with ColorState's
        // color.
        items(filteredColors) { item ->
            ColorItem(
                color = item,
                borderColor = appearance.itemBorderColor,
                selected = colorState.color == item,
                iconSelectedResId = appearance.iconSelectedResId
            ) {
                onColorClick(item)
            }
        }
    }
}
