/*
 * Turns a per-item content-type function into an index-based one by looking up the GradientColor
 * at a position and passing it on.
 */
package com.garlero.colorlist

import com.garlero.engine.model.GradientColor

 class GradientContentType : Function1<Int, Any?> {
    private val contentType: Function1<GradientColor, Any?>

    private val items: List<GradientColor>

    public constructor(contentType: Function1<GradientColor, Any?>, items: List<GradientColor>) {
        this.contentType = contentType
        this.items = items
    }

    public override fun invoke(index: Int): Any? {
        // Relies on items being the same list the lazy layout indexes into.
        return contentType.invoke(items.get(index))
    }
}
