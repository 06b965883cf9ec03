/*
 * Turns a per-item key function into a per-index one, so a lazy list of gradients can get the key
 * for a position from the list.
 */
package com.garlero.colorlist

import com.garlero.engine.model.GradientColor

public class GradientItemsKey : Function1<Int, Any?> {
    private val key: Function1<GradientColor, Any?>

    private val items: List<GradientColor>

    public constructor(key: Function1<GradientColor, Any?>, items: List<GradientColor>) {
        this.key = key
        this.items = items
    }

    public override fun invoke(index: Int): Any? {
        // The index must be within items, because List.get throws for any position outside it.
        return key.invoke(items.get(index))
    }
}
