/*
 * Binds the editing controls' state to the selected stage element in both directions.
 * LabelStickerSceneEditKit loads the selected element's fill, opacity and clip values into the
 * shared ColorState and clip holders whenever the selection changes. Its fireUpdate blocks then
 * write each later edit back to whichever typed view of the selection is non-null. The bind
 * helpers only write: each copies a color, opacity or width state onto one element property. Color
 * and opacity always go into one combined model, so each block rereads the other half from its
 * state.
 */
package com.garlero.elementsedit

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import com.garlero.colorlist.ColorState
import com.garlero.colorlist.colorWithAlpha
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.StageBorderableElement
import com.garlero.engine.scene.StageColorableElement
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.StageShadowableElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.sticker.ClipType
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.ixnerex.commonandroid.core.fireUpdate
import com.ixnerex.commonandroid.ui.components.ShadowState
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlin.math.cos
import kotlin.math.sin

/**
 * Needs the same ColorState instances for the whole life of the screen, because the effects below
 * are keyed on Unit and capture them only once.
 */
@Composable
fun LabelStickerSceneEditKit(
    target: State<StageElement?>,
    additionalSettingsType: MutableState<AdditionalSettingsType>,
    labelColorState: ColorState,
    basicColorState: ColorState,
    stickerFillColorState: ColorState,
    clipConfigState: MutableState<ElementClipConfig>,
    bendState: MutableState<Float>,
) {
    // Each typed view recomputes when target changes and is null when the selection has another
    // type, so the ?.let writes below only reach an element of the matching type.
    val labelState = remember { derivedStateOf { target.value as? StageLabel } }
    val stickerState = remember { derivedStateOf { target.value as? StageSticker } }
    val collageState = remember { derivedStateOf { target.value as? CollageElement } }
    // Stays null for labels and stickers even when they are BasicStageElement instances, so
    // basicColorState opacity edits never overwrite them; their fill opacity has its own states.
    val basicState = remember {
        derivedStateOf {
            val el = target.value
            when (el) {
                is StageLabel -> null
                is StageSticker -> null
                else -> el as? BasicStageElement
            }
        }
    }


    // Push clip config edits back to the selected sticker or collage, skipping the initial value
    LaunchedEffect(Unit) {
        // The same config goes to both views, and only the one that matches the selection takes
        // it. The loader below also sets clipConfigState on a selection change, which makes this
        // flow write that config back to the element.
        snapshotFlow { clipConfigState.value }.drop(1)
            .onEach { config ->
                stickerState.value?.clipConfig = config
                collageState.value?.clipConfig = config
            }.collect()
    }

    // Runs once per composition entry and emits on every change of target, filling the editing
    // states from the newly selected element.
    LaunchedEffect(Unit) {
        val basicFlow = snapshotFlow { target.value }.map { it as? BasicStageElement }

        basicFlow.onEach {
            when (it) {
                // A selection that is not a BasicStageElement closes any open additional settings
                // panel.
                null -> additionalSettingsType.value = AdditionalSettingsType.NONE
                is StageSticker -> {
                    stickerFillColorState.color =
                        GradientColor(it.fillColor.color, it.fillColor.toColor)
                    stickerFillColorState.opacity = it.fillColor.opacity
                    clipConfigState.value = it.clipConfig
                }

                is StageLabel -> {
                    labelColorState.color =
                        GradientColor(it.fillColor.color, it.fillColor.toColor)
                    labelColorState.opacity = it.fillColor.opacity
                    // For a label only the OPACITY and NONE panels stay open; any other panel type
                    // falls back to NONE.
                    if (additionalSettingsType.value != AdditionalSettingsType.OPACITY && additionalSettingsType.value != AdditionalSettingsType.NONE)  additionalSettingsType.value =  AdditionalSettingsType.NONE

                }

                else -> {
                    // Other basic elements get a reset color. Their clip config is set to
                    // ClipType.NONE but keeps the element's corner radius, so the radius control
                    // shows the current value.
                    basicColorState.color = GradientColor(0,0)
                    basicColorState.opacity = it.opacity
                    clipConfigState.value = ElementClipConfig(ClipType.NONE, it.roundedCornerRadius)
                }

            }
        }.collect()
    }


    // From here on, edits go from state to element; the block receives the new value of the
    // observed state.
    fireUpdate(basicColorState.opacity) {
        basicState.value?.let { s ->
            s.opacity = it
        }
    }
    fireUpdate(stickerFillColorState.color) {
        stickerState.value?.let { s ->
            s.fillColor = s.fillColor.copy(color = it.color, toColor = it.toColor)
        }
    }

    fireUpdate(stickerFillColorState.opacity) {
        stickerState.value?.let { s ->
            s.fillColor = s.fillColor.copy(opacity = it)
        }
    }

    fireUpdate(labelColorState.opacity) {
        labelState.value?.let { s ->
            s.fillColor = s.fillColor.copy(opacity = it)
        }
    }

    // Both gradient colors are replaced; opacity stays as it is in the label's
    // current fillColor.
    fireUpdate(labelColorState.color) {
        labelState.value?.let { s ->
            s.fillColor = s.fillColor.copy(color = it.color, toColor = it.toColor)
        }
    }

    // The bend slider value becomes the label's curveFactor; it has no effect on other element
    // types.
    fireUpdate(bendState.value) {
        labelState.value?.let { s ->
            s.curveFactor = it
        }
    }
}

@Composable
fun bindColorToColorableElement(target: StageColorableElement, state: ColorState) {
    // The color and opacity blocks each rebuild the whole ElementColorModel and take the other
    // component from the state. For example, changing opacity to 0.5 keeps the current color and
    // toColor.
    fireUpdate(state.color) {
        target.color = ElementColorModel(
            it.color,
            it.toColor,
            state.opacity
        )
    }
    fireUpdate(state.opacity) {
        target.color = ElementColorModel(
            state.color.color,
            state.color.toColor,
            it
        )
    }
}

@Composable
fun bindBorderColorToBorderableElement(target: StageBorderableElement, state: ColorState) {

    fireUpdate(state.color) {
        // Picking noColor forces opacity 0f, so the border is hidden whatever the opacity slider
        // says.
        if (it != GradientColor.noColor) {
            target.borderColor = ElementColorModel(
                it.color,
                it.toColor,
                state.opacity
            )
        } else {
            target.borderColor = ElementColorModel(
                it.color,
                it.toColor,
                0f
            )
        }
    }
    fireUpdate(state.opacity) {
        // While the color is noColor, opacity edits still write 0f, so moving the slider cannot
        // make the border appear.
        if (state.color != GradientColor.noColor) {
            target.borderColor = ElementColorModel(
                state.color.color,
                state.color.toColor,
                it
            )
        } else {
            target.borderColor = ElementColorModel(
                state.color.color,
                state.color.toColor,
                0f
            )
        }
    }
}

@Composable
fun bindStrokeWidthToStrokeableElement(target: StageBorderableElement, widthState: State<Float>) {
    fireUpdate(widthState.value) {
        target.borderWidth = it
    }
}

@Composable
fun bindShapeBorderColorToSticker(target: StageSticker, state: ColorState) {
    // Follows the same noColor-to-zero-opacity rule as the element border, but writes the
    // sticker's shape border.
    fireUpdate(state.color) {
        if (it != GradientColor.noColor) {
            target.shapeBorderColor = ElementColorModel(
                it.color,
                it.toColor,
                state.opacity
            )
        } else {
            target.shapeBorderColor = ElementColorModel(
                it.color,
                it.toColor,
                0f
            )
        }
    }
    fireUpdate(state.opacity) {
        if (state.color != GradientColor.noColor) {
            target.shapeBorderColor = ElementColorModel(
                state.color.color,
                state.color.toColor,
                it
            )
        } else {
            target.shapeBorderColor = ElementColorModel(
                state.color.color,
                state.color.toColor,
                0f
            )
        }
    }
}

@Composable
fun bindShapeBorderWidthToSticker(target: StageSticker, widthState: State<Float>) {
    fireUpdate(widthState.value) {
        target.shapeBorderWidth = it
    }
}

@Composable
fun bindShadowConfigToElement(
    target: StageShadowableElement, colorState: ColorState, shadowState: ShadowState
) {
    // Any of the five inputs rebuilds the full ShadowConfig from all current values, so changing
    // one never clears the others.
    fireUpdate(colorState.color, { updateElementShadowConfig(target, colorState, shadowState) })
    fireUpdate(colorState.opacity, { updateElementShadowConfig(target, colorState, shadowState) })
    fireUpdate(
        shadowState.blurRadius,
        { updateElementShadowConfig(target, colorState, shadowState) })
    fireUpdate(shadowState.distance, { updateElementShadowConfig(target, colorState, shadowState) })
    fireUpdate(shadowState.angle, { updateElementShadowConfig(target, colorState, shadowState) })
}

private fun updateElementShadowConfig(
    target: StageShadowableElement, colorState: ColorState, shadowState: ShadowState
) {
    // The angle is in degrees and the distance is split into x and y offsets. For example,
    // distance 10 at 0° gives (10, 0), and at 90° gives about (0, 10).
    val angle = Math.toRadians(shadowState.angle.toDouble())
    val offsetX = shadowState.distance * cos(angle)
    val offsetY = shadowState.distance * sin(angle)
    target.shadowConfig = ShadowConfig(
        shadowState.blurRadius, offsetX.toFloat(), offsetY.toFloat(), colorState.colorWithAlpha()
    )
}
