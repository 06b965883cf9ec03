package com.garlero.engine.scene

import android.graphics.Canvas
import android.graphics.RectF
import com.garlero.engine.model.Resolution
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

/** Colours of the selection frame the stage draws around its target. */
class StageFrame {
    var frameColor: Int = 0xFFFFFFFF.toInt()
        private set
    var tintColor: Int = 0x80000000.toInt()
        private set

    fun setFrameColor(color: Int) { frameColor = color }
    fun setTintColor(color: Int) { tintColor = color }
}

/**
 * One layer of the scene: an ordered list of elements (the last is drawn on top) in a frame of
 * [resolution] pixels, with at most one target element that the edit tools act on.
 */
class Stage {
    val frame = StageFrame()

    private val elements = ArrayList<StageElement>()
    private val pendingLayout = LinkedHashSet<StageElement>()

    /** A fresh copy of the element list after every change. */
    val elementsFlow = MutableStateFlow<MutableList<StageElement>>(ArrayList())

    /** Counts the elements' redraw requests (an image arrived, a text changed): views redraw on each. */
    val redrawFlow = MutableStateFlow(0)
    private val onElementRefresh: () -> Unit = { applyPendingLayouts(); redrawFlow.update { it + 1 } }

    private val _target = MutableStateFlow<StageElement?>(null)
    val targetStateFlow: StateFlow<StageElement?> = _target.asStateFlow()
    val target: StageElement? get() = _target.value

    /** Setting a new size re-places the elements that have layout params. */
    @set:JvmName("updateResolution")
    var resolution: Resolution = Resolution(1080, 1080)
        set(value) {
            val changed = field != value
            field = value
            if (changed) {
                elements.filter { it.layoutParams != null }.forEach { pendingLayout.add(it) }
                applyPendingLayouts()
            }
        }

    fun setResolution(value: Resolution) {
        resolution = value
    }

    fun getElements(): List<StageElement> = ArrayList(elements)

    private fun publish() {
        elementsFlow.value = ArrayList(elements)
    }

    /**
     * Adds [element] on top. With [layoutParams] the element is placed by them as soon as it has a
     * size; [activate] makes it the target. [keepPosition] keeps the element where it is even when
     * it carries layout params of its own (moving an element between stages).
     */
    fun addElement(
        element: StageElement,
        layoutParams: LayoutParams? = null,
        activate: Boolean = true,
        keepPosition: Boolean = false,
    ) {
        if (layoutParams != null) element.layoutParams = layoutParams
        (element as? BasicStageElement)?.refreshDrawingCallback = onElementRefresh
        (element as? com.garlero.engine.scene.text.StageLabel)?.stage = this
        elements.remove(element)
        elements.add(element)
        if (!keepPosition && element.layoutParams != null) pendingLayout.add(element)
        applyPendingLayouts()
        publish()
        if (activate) setTarget(element)
    }

    fun removeElement(element: StageElement) {
        pendingLayout.remove(element)
        if (elements.remove(element)) publish()
        if (target == element) resetTarget()
    }

    /** Puts a copy of [element] just above it, shifted by 5% of the frame, and targets the copy. */
    fun duplicateElement(element: StageElement): StageElement? {
        val index = elements.indexOf(element)
        if (index < 0) return null
        val copy = element.copy() ?: return null
        copy.layoutParams = null
        val shift = resolution.w * 0.05f
        copy.translate(shift, shift)
        (copy as? BasicStageElement)?.refreshDrawingCallback = onElementRefresh
        elements.add(index + 1, copy)
        publish()
        setTarget(copy)
        return copy
    }

    fun setTarget(element: StageElement?) {
        (target as? BasicStageElement)?.selected = false
        (element as? BasicStageElement)?.apply {
            selected = true
            framePaint.color = frame.frameColor
        }
        _target.value = element
    }

    fun resetTarget() = setTarget(null)

    /** Moves the target one step towards the top; false at the top or without a target. */
    fun targetLayerUp(): Boolean = moveTarget(1)

    fun targetLayerDown(): Boolean = moveTarget(-1)

    private fun moveTarget(step: Int): Boolean {
        val t = target ?: return false
        val i = elements.indexOf(t)
        val j = i + step
        if (i < 0 || j !in elements.indices) return false
        elements[i] = elements[j]
        elements[j] = t
        publish()
        return true
    }

    /** Centres [element] in the frame. */
    fun centrate(element: StageElement) {
        val b = RectF()
        element.getStageBounds(b)
        element.translate(resolution.w / 2f - b.centerX(), resolution.h / 2f - b.centerY())
    }

    fun hasDynamicContent(): Boolean = elements.any { !it.hidden && it.hasDynamicContent() }

    /** The longest animated element's duration in ms (0 for a still stage). */
    fun getLongestDynamicDuration(): Long = elements.filter { !it.hidden }.maxOfOrNull { it.getDynamicDuration() } ?: 0L

    /** The topmost visible element at stage point (x, y). */
    fun findElementAt(x: Float, y: Float): StageElement? =
        elements.lastOrNull { !it.hidden && it.singleTap(x, y) }

    /** Targets the element under (x, y), or clears the target; returns the new target. */
    fun tapAt(x: Float, y: Float): StageElement? = findElementAt(x, y).also { setTarget(it) }

    /** Places the elements waiting for layout that now have a size. */
    fun applyPendingLayouts() {
        val b = RectF()
        val done = pendingLayout.filter { el ->
            el.getStageBounds(b)
            val lp = el.layoutParams
            if (lp == null) true
            else if (b.width() > 0f || b.height() > 0f) {
                val (dx, dy) = lp.offsetFor(b, resolution.w.toFloat(), resolution.h.toFloat())
                el.translate(dx, dy)
                true
            } else false
        }
        pendingLayout.removeAll(done.toSet())
    }

    fun draw(canvas: Canvas, time: Long) {
        applyPendingLayouts()
        elements.forEach { it.draw(canvas, time) }
    }

    fun countDrawHashCode(time: Long): Int = elements.fold(resolution.hashCode()) { h, el -> h * 31 + el.countDrawHashCode(time) }
}
