package com.garlero.engine.scene.composition

import android.graphics.Canvas
import android.graphics.RectF
import com.garlero.engine.scene.BasicStageElement

/**
 * An element made of child elements, which are laid out in its own coordinates and drawn
 * together; the whole moves, scales and rotates as one.
 */
abstract class CompositionElement : BasicStageElement(0f, 0f) {
    protected val children = ArrayList<BasicStageElement>()
    private val childBounds = RectF()

    fun getChildren(): List<BasicStageElement> = children

    /** Adds the element [create] builds; it is re-laid out whenever its size changes. */
    fun element(create: () -> BasicStageElement): BasicStageElement = create().also { child ->
        child.refreshDrawingCallback = {
            layoutChildren()
            refreshDrawingCallback?.invoke()
        }
        children.add(child)
        layoutChildren()
    }

    /** Places the children and sets [rect] around them, keeping the composition's centre. */
    abstract fun layoutChildren()

    protected fun childStageBounds(child: BasicStageElement): RectF = childBounds.also { child.getStageBounds(it) }

    override fun drawSimple(canvas: Canvas, time: Long) {
        val layer = if (opacity < 1f) canvas.saveLayerAlpha(null, (opacity.coerceIn(0f, 1f) * 255).toInt()) else -1
        children.forEach { it.draw(canvas, time) }
        if (layer >= 0) canvas.restoreToCount(layer)
    }

    override fun hasDynamicContent(): Boolean = children.any { it.hasDynamicContent() }
    override fun getDynamicDuration(): Long = children.maxOfOrNull { it.getDynamicDuration() } ?: 0L

    override fun countDrawHashCode(time: Long): Int =
        children.fold(super.countDrawHashCode(time)) { h, c -> h * 31 + c.countDrawHashCode(time) }
}

/** Children in a row, left to right, centred vertically; blank space comes from spacers. */
open class HorizontalCompositionElement : CompositionElement() {
    override fun layoutChildren() {
        val cx = rect.centerX()
        val cy = rect.centerY()
        var x = 0f
        var h = 0f
        children.forEach { child ->
            val b = childStageBounds(child)
            child.translate(x - b.left, -b.centerY())
            x += b.width()
            h = maxOf(h, b.height())
        }
        // Children sit in 0..x × -h/2..h/2; shift them so the composition keeps its centre.
        val w = x
        children.forEach { it.translate(cx - w / 2f, cy) }
        rect.set(cx - w / 2f, cy - h / 2f, cx + w / 2f, cy + h / 2f)
    }
}
