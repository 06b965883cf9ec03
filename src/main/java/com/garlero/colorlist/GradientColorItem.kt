/*
 * Draws one row of a lazy list of GradientColor values. The lazy layout calls it with an index,
 * and it reads the gradient at that position. It keeps a remembered callback that passes the
 * gradient itself to onColorClick, then draws a ColorItem styled by colorsListAppearance. When
 * scope and index both match the previous composition, it skips the body entirely. Fields are set
 * once at construction.
 */
package com.garlero.colorlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.garlero.engine.model.GradientColor

public class GradientColorItem : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    private val items: List<GradientColor>

    private val colorsListAppearance: ColorsListAppearance

    private val colorState: ColorState

    private val onColorClick: Function1<GradientColor, Unit>

    public constructor(
        items: List<GradientColor>,
        colorsListAppearance: ColorsListAppearance,
        colorState: ColorState,
        onColorClick: Function1<GradientColor, Unit>
    ) {
        this.items = items
        this.colorsListAppearance = colorsListAppearance
        this.colorState = colorState
        this.onColorClick = onColorClick
    }

    public override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Record which of scope and index changed since the last composition
        var dirty = changed
        // A caller that already reports scope's state keeps its bits; otherwise the composer
        // compares scope and sets 4 when it changed or 2 when it did not.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body runs unless both scope and index are recorded as unchanged and nothing forces
        // it, in which case the previous output is left as it was.
        if (!composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            composer.skipToGroupEnd()
            return
        }
        // The index must fall inside items, or List.get throws.
        val gradientColor: GradientColor = items.get(index)
        composer.startReplaceGroup(1546705517)
        // Reuse the click callback unless the handler or the item changed
        val invalid = composer.changed(onColorClick) or composer.changedInstance(gradientColor)
        // The cached callback lives in this group's slot and is rebuilt when onColorClick or the
        // gradient instance changes.
        var onClick = composer.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            onClick = {
                onColorClick(gradientColor)
            }
            composer.updateRememberedValue(onClick)
        }
        // The row is marked selected when the gradient equals colorState.color, so equal gradients
        // at different positions are all marked.
        ColorItem(

            color = gradientColor,
            borderColor = colorsListAppearance.itemBorderColor,
            selectedIconResId = colorsListAppearance.iconSelectedResId,
            isSelected = gradientColor == colorState.color,
            onClick = onClick as () -> Unit,
            `$composer` = composer,
            `$changed` = GradientColor.`$stable` shl 3,
        )
        // Closes the group opened above, keeping the composer's groups balanced.
        composer.endReplaceGroup()
    }
}
