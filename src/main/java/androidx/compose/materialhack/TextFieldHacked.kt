/*
 * Draws an editable text field with the material colours but no label or indicator, and can give
 * outlined text a solid body. A Box holds two layers of the same size. When the style draws a
 * stroke and a fill colour is given, a plain BasicText of the same string in a Fill style is laid
 * down first. The BasicTextField is drawn over it, so the outline sits on top of the fill.
 */
package androidx.compose.materialhack

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.TextFieldColors
import androidx.compose.material.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.TextFieldValue

/**
 * The material TextField as the text editor needs it: no label or indicator, and text drawn with
 * a Stroke style gets its letters filled with [fillColor] underneath the outline.
 */
@Composable
fun TextFieldHacked(
    value: TextFieldValue,
    onValueChange: (TextFieldValue) -> Unit,
    modifier: Modifier = Modifier,
    textStyle: TextStyle = TextStyle.Default,
    interactionSource: MutableInteractionSource = remember { MutableInteractionSource() },
    colors: TextFieldColors = TextFieldDefaults.textFieldColors(),
    onTextLayout: (TextLayoutResult) -> Unit = {},
    fillColor: Color = Color.Unspecified,
) {
    // Enabled is passed as true, so the background always uses the enabled colour.
    Box(modifier.background(colors.backgroundColor(true).value)) {
        // Without a Stroke style, or with an unspecified fill colour, only the editable layer is
        // drawn.
        if (textStyle.drawStyle is Stroke && fillColor != Color.Unspecified) {
            // The shadow is dropped so that only the editable layer casts one, and matchParentSize
            // keeps this layer from changing the Box's size.
            BasicText(value.text, Modifier.matchParentSize(), style = textStyle.copy(color = fillColor, drawStyle = Fill, shadow = null))
        }
        // The text and cursor colours come from the material colours; cursorColor(false) picks the
        // non-error cursor colour.
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier.fillMaxWidth(),
            textStyle = textStyle.copy(color = colors.textColor(true).value),
            interactionSource = interactionSource,
            onTextLayout = onTextLayout,
            cursorBrush = SolidColor(colors.cursorColor(false).value),
        )
    }
}
