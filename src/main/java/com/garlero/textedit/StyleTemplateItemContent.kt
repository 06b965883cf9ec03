/*
 * Renders one text style template as a 40 dp item in a lazy list and applies the template on
 * click. The active flag and the click handler work on the same shared states: the flag compares
 * each state with the template, and the handler writes the template's values into them.
 */
package com.garlero.textedit

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.garlero.colorlist.ColorState
import com.garlero.engine.model.GradientColor
import com.ixnerex.commonandroid.ui.components.ShadowState

// Lazy list item that draws one text style template; clicking it copies the template's values into the editing state.
@Composable
private fun StyleTemplateItemContent(
    template: TextStyleTemplate,
    backgroundState: ColorState,
    strokeState: ColorState,
    strokeWidthState: MutableState<Float>,
    shadowColorState: ColorState,
    shadowState: ShadowState,
    fontColorState: ColorState,
    noColorState: ColorState,
    item: LazyItemScope
) {
    // The template is active when the current editing state matches all of its values.
    val isActive =
        backgroundState.color == template.backgroundColor.color &&
                strokeState.color == template.strokeColor.color &&
                strokeWidthState.value == template.strokeWidth &&
                shadowColorState.color == template.shadowColor.color &&
                shadowColorState.opacity == template.shadowColor.opacity &&
                shadowState.blurRadius == template.shadowBlur &&
                shadowState.angle == template.shadowAngle &&
                shadowState.distance == template.shadowDistance &&
                fontColorState.color == (template.fontColor.color.takeIf { it != GradientColor.noColor }
                    ?: GradientColor(-1)) &&
                noColorState.color == GradientColor.noColor


    // The item's content runs with the lazy item scope as its receiver.
    with(item) {
        Box(
            contentAlignment = Alignment.TopStart
        ) {
            TextStyleTemplateItem(
                modifier = Modifier.size(40.dp),
                template = template,
                selected = isActive,

                ) {
                // A template whose font color is noColor puts GradientColor(-1) into the font
                // state instead, so this handler never writes noColor there.
                fontColorState.color =
                    template.fontColor.color.takeIf { it != GradientColor.noColor }
                        ?: GradientColor(-1)
                // Background and stroke colors are copied as they are, even when they are noColor.
                backgroundState.color = template.backgroundColor.color
                strokeState.color = template.strokeColor.color
                strokeWidthState.value = template.strokeWidth
                shadowColorState.color = template.shadowColor.color
                // Opacity is copied on its own because the active check compares shadow color and
                // opacity separately.
                shadowColorState.opacity = template.shadowColor.opacity
                // All three shadow values are written on the same shared shadow state.
                shadowState.apply {
                    blurRadius = template.shadowBlur
                    angle = template.shadowAngle
                    distance = template.shadowDistance
                }
                // Resetting this state to noColor meets the last condition of the active check.
                noColorState.color = GradientColor.noColor

            }
        }

    }
}
