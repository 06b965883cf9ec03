package com.garlero.engine.scene.collage.node

import android.graphics.PointF
import com.garlero.engine.geometry.Line
import com.garlero.engine.scene.collage.CollageElement

/** Builds cell trees over a collage's drawers, creating image drawers for missing cells. */
object CollageNodeFactory {

    private fun drawerAt(drawers: List<NodeDrawer>, element: CollageElement, index: Int): NodeDrawer =
        drawers.getOrNull(index) ?: element.createNodeDrawer(index)

    /** Two cells on the sides of [line]. */
    fun getCollageNodeByLine(line: Line, refreshSegment: Boolean, drawers: List<NodeDrawer>, element: CollageElement, progress: Float): CollageNode =
        SplitCollageNode(line, progress, BasicRectCollageNode(drawerAt(drawers, element, 0)), BasicRectCollageNode(drawerAt(drawers, element, 1)))

    /** Three cells: [invisibleLine] halves the frame, [line] cuts one half again ([swap]: the first). */
    fun getCollageNodeByLinePartial(
        line: Line, invisibleLine: Line, refreshSegment: Boolean, invisibleRefreshSegment: Boolean,
        drawers: List<NodeDrawer>, element: CollageElement, progress: Float, swap: Boolean,
    ): CollageNode {
        val a = BasicRectCollageNode(drawerAt(drawers, element, 0))
        val split = SplitCollageNode(line, progress, BasicRectCollageNode(drawerAt(drawers, element, 1)), BasicRectCollageNode(drawerAt(drawers, element, 2)))
        return if (swap) SplitCollageNode(invisibleLine, 0.5f, split, a) else SplitCollageNode(invisibleLine, 0.5f, a, split)
    }

    /** A grid with one cell per drawer (at least two): rows of two, [swap] gives columns. */
    fun getCollageNodedCelled(drawers: List<NodeDrawer>, element: CollageElement, swap: Boolean): CollageNode {
        val count = drawers.size.coerceAtLeast(2)
        return grid(count, 2, swap) { drawerAt(drawers, element, it) }
    }

    /** [count] cells in groups of [perGroup]; groups stack vertically (or side by side when [vertical]). */
    fun grid(count: Int, perGroup: Int, vertical: Boolean, drawer: (Int) -> NodeDrawer): CollageNode {
        val groups = (0 until count step perGroup).map { start -> start to minOf(perGroup, count - start) }
        fun stack(i: Int): CollageNode {
            val (start, n) = groups[i]
            val g = rowAt(start, n, vertical, drawer)
            return if (i == groups.lastIndex) g
            else SplitCollageNode(if (vertical) vLine else hLine, (1f / (groups.size - i)), g, stack(i + 1))
        }
        return stack(0)
    }

    /** [n] equal cells in a row (or column when [horizontalCut]); each cut takes 1/k of what is left. */
    private fun rowAt(from: Int, n: Int, horizontalCut: Boolean, drawer: (Int) -> NodeDrawer): CollageNode =
        if (n == 1) BasicRectCollageNode(drawer(from))
        else SplitCollageNode(if (horizontalCut) hLine else vLine, 1f / n, BasicRectCollageNode(drawer(from)), rowAt(from + 1, n - 1, horizontalCut, drawer))

    private val vLine = Line(PointF(0.5f, 0f), PointF(0.5f, 1f))
    private val hLine = Line(PointF(0f, 0.5f), PointF(1f, 0.5f))
}
