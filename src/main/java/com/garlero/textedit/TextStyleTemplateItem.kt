/*
 * Renders preview tiles for text style templates, and small icon buttons for alignment choices. A
 * template tile paints the template's background. It then draws a bold sample letter filled with
 * the font color and given an optional shadow. When the template has a stroke color, a second copy
 * of the letter is drawn on top as an outline, and a selection badge can be laid over the tile's
 * corner. Any color equal to GradientColor.noColor is treated as absent, which either skips that
 * layer or swaps in a fallback, and the alignment button shows its selected state only through the
 * icon tint.
 */
package com.garlero.textedit

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.Icon
import androidx.compose.material.MaterialTheme
import androidx.compose.material.OutlinedButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import androidx.compose.material.LocalTextStyle

import com.garlero.colorlist.colorValue
import com.garlero.engine.model.GradientColor
import com.garlero.textedit.compositionlocal.LocalTextEditorColors

/**
 * Extends BoxScope so the selection badge can align to the parent box's top-end corner rather than
 * sit inside the clipped tile.
 */
@Composable
internal fun BoxScope.TextStyleTemplateItem(
    modifier: Modifier = Modifier,
    template: TextStyleTemplate,
    selected: Boolean = false,
    onClick: () -> Unit
) {
    // Modifier order matters here. Padding comes first, so the border sits 4dp inside the slot.
    // Clip follows the border, so the background and the click ripple are both cut to the same
    // 10dp rounded shape. A noColor background falls back to the theme's secondary color.
    Box(
        modifier = modifier
            .padding(4.dp)
            .border(
                1.dp, LocalTextEditorColors.current.textStylesBorderColor,
                shape = RoundedCornerShape(10.dp)
            )
            .clip(shape = RoundedCornerShape(10.dp))
            .background(
                template.backgroundColor.takeIf { it.color != GradientColor.noColor }
                    ?.let { Color(colorValue(it)) }
                    ?: MaterialTheme.colors.secondary
            )
            .clickable(onClick = onClick),
        contentAlignment = Alignment.TopStart
    ) {
        // A template with no font color shows a cancel icon instead of the letter, so its shadow
        // and stroke are never previewed.
        if (template.fontColor.color == GradientColor.noColor) {
            Image(
                painter = painterResource(R.drawable.ic_cancel),
                contentDescription = "no color",
                modifier = Modifier.align(Alignment.Center)
            )
        } else {
            // The offset is computed from shadowDistance and shadowAngle and kept across
            // recompositions by remember.
            val shadowOffsetX by remember {
                derivedStateOf {
                    calculateShadowOffset(
                        template.shadowDistance,
                        template.shadowAngle
                    )
                }
            }

            // Because the color parameter is Unspecified, Text takes its color from the style, so
            // the fill comes from colorValue(template.fontColor). A shadow is added only when
            // shadowColor is not noColor.
            Text(
                text = "A",
                modifier = Modifier.align(Alignment.Center),
                color = Color.Unspecified,
                fontSize = 20.sp,
                fontWeight = FontWeight.Bold,
                style = TextStyle.Default.copy(
                    color = Color(colorValue(template.fontColor)),
                    shadow = (template.shadowColor.color.takeIf { it != GradientColor.noColor }
                        ?.let {
                            Shadow(
                                color = Color(it.color),
                                offset = shadowOffsetX,
                                blurRadius = template.shadowBlur
                            )
                        })

                )
            )

            // Outline drawn over the filled glyph
            (template.strokeColor.color.takeIf { it != GradientColor.noColor }
                ?.let {
                    // Uses the same size, weight and alignment as the filled letter so that both
                    // glyphs overlap exactly. The Stroke width is in pixels and is taken directly
                    // from strokeWidth.
                    Text(
                        text = "A",
                        modifier = Modifier
                            .align(Alignment.Center)
                            .zIndex(1f),
                        color = Color.Unspecified,
                        fontSize = 20.sp,
                        fontWeight = FontWeight.Bold,
                        style = LocalTextStyle.current.copy(
                            color = Color(it.color),
                            drawStyle = Stroke(
                                width = template.strokeWidth,
                                miter = 0f,
                                cap = StrokeCap.Round,
                                join = StrokeJoin.Miter,
                                pathEffect = PathEffect.cornerPathEffect(0f)
                            )
                        )
                    )
                })
        }
    }
    // Drawn after the tile in the parent box, so the badge paints over the tile's top-end corner.
    if (selected) {
        Image(
            painter = painterResource(R.drawable.ic_selected_item),
            contentDescription = "",
            modifier = Modifier.align(Alignment.TopEnd)
        )
    }
}

@Composable
internal fun alignButton(
    @DrawableRes iconRes: Int,
    selected: Boolean = false,
    onClick: () -> Unit = {},
) {
    // The container and content colors are transparent, which leaves the tint as the only sign of
    // selection: primary when selected, onBackground otherwise.
    val tint =
        if (selected) MaterialTheme.colors.primary else MaterialTheme.colors.onBackground
    // A 36dp button with 8dp of padding on each side leaves 20dp for the icon.
    OutlinedButton(
        onClick = onClick,
        modifier = Modifier.size(36.dp),
        colors = ButtonDefaults.outlinedButtonColors(Color.Transparent, Color.Transparent),
        elevation = null,
        shape = RoundedCornerShape(10.dp),
        contentPadding = PaddingValues(8.dp)
    ) {
        Icon(painter = painterResource(iconRes), contentDescription = "icon", tint = tint)
    }
}
