/*
 * Draws one row of a lazy list of bookmarked colors. The lazy layout calls it with an index, and
 * it looks up the BookmarkedColor at that index. It keeps a remembered click callback that passes
 * the item's color to onColorClick, then draws a ColorItem styled by colorsListAppearance. Before
 * doing any of this, it checks whether scope or index changed since the previous composition and
 * skips the body when neither did. All four fields are fixed at construction, so a new list or
 * handler means a new instance.
 */
package com.garlero.colorlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import com.garlero.colorlist.db.BookmarkedColor
import com.garlero.engine.model.GradientColor

public class BookmarkedColorItem : Function4<LazyItemScope, Int, Composer, Int, Unit> {
    private val items: List<BookmarkedColor>

    private val colorsListAppearance: ColorsListAppearance

    private val colorState: ColorState

    private val onColorClick: Function1<GradientColor, Unit>

    public constructor(
        items: List<BookmarkedColor>,
        colorsListAppearance: ColorsListAppearance,
        colorState: ColorState,
        onColorClick: Function1<GradientColor, Unit>
    ) {
        this.items = items
        this.colorsListAppearance = colorsListAppearance
        this.colorState = colorState
        this.onColorClick = onColorClick
    }

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // Record which of scope and index changed since the last composition
        var dirty = changed
        // A caller that already knows whether scope changed keeps its bits; only when they are
        // unset does the composer compare scope and set 4 for changed or 2 for unchanged.
        if ((changed and 6) == 0) {
            dirty = (if (composer.changed(scope)) 4 else 2) or changed
        }
        if ((changed and 0x30) == 0) {
            dirty = dirty or (if (composer.changed(index)) 32 else 16)
        }
        // The body is skipped only when the recorded bits report scope and index both unchanged
        // and nothing forces a rerun; in that case the previous output is kept as is.
        if (!composer.shouldExecute((dirty and 0x93) != 146, dirty and 1)) {
            composer.skipToGroupEnd()
            return
        }
        // The index must fall inside items, or List.get throws.
        val bookmarkedColor: BookmarkedColor = items.get(index)
        composer.startReplaceGroup(697565205)
        // Reuse the click callback unless the handler or the item changed
        val invalid = composer.changed(onColorClick) or composer.changedInstance(bookmarkedColor)
        // rememberedValue and updateRememberedValue use the same slot in this group, so a cached
        // callback stays tied to this row between compositions.
        var onClick = composer.rememberedValue()
        if (invalid || onClick === Composer.Empty) {
            onClick = {
                onColorClick(bookmarkedColor.color)
            }
            composer.updateRememberedValue(onClick)
        }
        // Selection compares only the wrapped color with colorState.color using equals, so two
        // bookmarks holding the same color both show as selected.
        ColorItem(

            color = bookmarkedColor.color,
            borderColor = colorsListAppearance.itemBorderColor,
            selectedIconResId = colorsListAppearance.iconSelectedResId,
            isSelected = bookmarkedColor.color == colorState.color,
            onClick = onClick as () -> Unit,
            `$composer` = composer,
            `$changed` = GradientColor.`$stable` shl 3,
        )
        // Closes the group opened above, keeping the composer's groups balanced.
        composer.endReplaceGroup()
    }
}
