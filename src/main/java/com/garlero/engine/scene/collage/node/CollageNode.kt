/*
 * Builds, lays out and draws a collage's cell tree. computeClipPathAndBounds records the frame and
 * passes its four corners to layout. SplitCollageNode cuts that polygon with a line into two
 * convex halves, recursing until each BasicRectCollageNode receives its polygon, builds its clip
 * path and hands its bounding box to its drawer. SvgClippedNode lays out an inner tree over the
 * whole frame and clips its drawing to an SVG shape. Hit tests, clip-path traversal and bundle
 * save/restore all go through leaves() in first-then-second order.
 */
package com.garlero.engine.scene.collage.node

import android.graphics.Canvas
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.Region
import android.os.Bundle
import com.garlero.engine.geometry.Line
import com.garlero.engine.scene.shape.drawer.SvgShapeDrawer

/**
 * A collage's cell tree. Cells are convex polygons in the element's coordinates; hit points are
 * taken relative to the frame's top-left corner.
 */
abstract class CollageNode {
    /**
     * A leaf holds its own polygon outline; a split node holds the union of its leaves' outlines.
     */
    val clipPath = Path()
    protected val frame = RectF()

    /** Cuts [polygon] (the node's area inside the frame) down the tree. */
    abstract fun layout(polygon: List<PointF>)

    /**
     * This must run before hitClipRegion, which offsets points by the frame stored here.
     */
    fun computeClipPathAndBounds(bounds: RectF, region: Region, factor: Float, borderWidth: Float) {
        frame.set(bounds)
        layout(listOf(PointF(bounds.left, bounds.top), PointF(bounds.right, bounds.top), PointF(bounds.right, bounds.bottom), PointF(bounds.left, bounds.bottom)))
    }

    abstract fun draw(canvas: Canvas)
    abstract fun leaves(): List<BasicRectCollageNode>

    fun traverseClipPath(action: (Path) -> Unit) = leaves().forEach { action(it.clipPath) }

    /**
     * Adding the frame's top-left turns a frame-relative point into element coordinates. Edge
     * points count as inside, so on a shared edge the earlier leaf wins.
     */
    fun hitClipRegion(x: Float, y: Float): CollageNode? = leaves().firstOrNull { it.contains(x + frame.left, y + frame.top) }

    /** Stores each cell's image transform. */
    fun saveBasic(bundle: Bundle) = leaves().forEachIndexed { i, leaf ->
        bundle.putFloatArray("m$i", FloatArray(9).also { leaf.drawer.matrix.getValues(it) })
        // Keys are indexed by leaf order, so restoreBasic matches cells correctly only on a tree
        // with the same leaf order.
        bundle.putFloat("s$i", leaf.drawer.scale)
    }

    fun restoreBasic(bundle: Bundle) = leaves().forEachIndexed { i, leaf ->
        bundle.getFloatArray("m$i")?.let { leaf.drawer.matrix.setValues(it) }
        // A missing key leaves that cell's current values in place.
        if (bundle.containsKey("s$i")) leaf.drawer.scale = bundle.getFloat("s$i")
    }
}

/** One cell, shown by its [drawer]. */
class BasicRectCollageNode(drawer: NodeDrawer) : CollageNode() {
    var drawer: NodeDrawer = drawer
        private set
    val clipBounds = RectF()
    /**
     * When true, draw skips the clip and the drawer may paint outside its cell.
     */
    var dontClip = false
    private var polygon: List<PointF> = emptyList()

    fun setNewDrawer(newDrawer: NodeDrawer) {
        drawer = newDrawer
    }

    override fun layout(polygon: List<PointF>) {
        this.polygon = polygon
        clipPath.reset()
        polygon.firstOrNull()?.let { clipPath.moveTo(it.x, it.y) }
        polygon.drop(1).forEach { clipPath.lineTo(it.x, it.y) }
        clipPath.close()
        // An empty polygon yields an all-zero rect.
        clipBounds.set(polygon.minOfOrNull { it.x } ?: 0f, polygon.minOfOrNull { it.y } ?: 0f,
            polygon.maxOfOrNull { it.x } ?: 0f, polygon.maxOfOrNull { it.y } ?: 0f)
        // This is skipped while an image drawer runs animateTo, so layout does not overwrite the
        // bounds the animation is writing.
        if ((drawer as? ImageNodeDrawer)?.isAnimating != true) drawer.bounds = clipBounds
    }

    /** Point in the convex cell. */
    fun contains(x: Float, y: Float): Boolean {
        if (polygon.size < 3) return false
        var sign = 0f
        for (i in polygon.indices) {
            val a = polygon[i]
            val b = polygon[(i + 1) % polygon.size]
            val c = (b.x - a.x) * (y - a.y) - (b.y - a.y) * (x - a.x)
            if (c != 0f) {
                // Every non-zero cross product must share one sign; zeros (points on an edge's
                // line) are ignored. In the unit square, (0.5, 0.5) gives positive values on all
                // edges and is inside; for (2, 0.5), the edge (1,0)→(1,1) gives 0·0.5 − 1·(2−1) =
                // −1, so the point is outside.
                if (sign != 0f && sign * c < 0f) return false
                sign = c
            }
        }
        return true
    }

    override fun draw(canvas: Canvas) {
        val count = canvas.save()
        if (!dontClip) canvas.clipPath(clipPath)
        drawer.draw(canvas)
        canvas.restoreToCount(count)
    }

    override fun leaves() = listOf(this)
}

/** Two sub-trees on the two sides of [line] (in the unit square of the area it cuts, moved to [progress]). */
class SplitCollageNode(
    private val line: Line,
    private val progress: Float,
    val first: CollageNode,
    val second: CollageNode,
) : CollageNode() {
    override fun layout(polygon: List<PointF>) {
        if (polygon.isEmpty()) return
        // The line is mapped into this bounding box, so a unit-square line scales with each
        // sub-area it cuts.
        val box = RectF(polygon.minOf { it.x }, polygon.minOf { it.y }, polygon.maxOf { it.x }, polygon.maxOf { it.y })
        val l = lineIn(box)
        val side = { x: Float, y: Float -> (l.end.x - l.start.x) * (y - l.start.y) - (l.end.y - l.start.y) * (x - l.start.x) }
        // The first sub-tree takes the side of the area's top-left corner.
        val firstSign = kotlin.math.sign(side(box.left, box.top).takeIf { it != 0f } ?: side(box.left, box.bottom))
        // Multiplying by firstSign makes the first side non-negative; points exactly on the line
        // go to both halves.
        first.layout(cut(polygon) { x, y -> side(x, y) * firstSign })
        second.layout(cut(polygon) { x, y -> -side(x, y) * firstSign })
        clipPath.reset()
        traverseClipPath { clipPath.addPath(it) }
    }

    /** The line in [box]'s coordinates; progress shifts it across (x for steep lines, y for flat). */
    private fun lineIn(box: RectF): Line {
        // For example, progress 0.7 on a vertical line gives shift 0.2, so x = 0.5 becomes 0.7 of
        // the box width. A 45° line counts as steep.
        val shift = progress - 0.5f
        val steep = kotlin.math.abs(line.end.y - line.start.y) >= kotlin.math.abs(line.end.x - line.start.x)
        val dx = if (steep) shift else 0f
        val dy = if (steep) 0f else shift
        fun map(p: PointF) = PointF(box.left + (p.x + dx) * box.width(), box.top + (p.y + dy) * box.height())
        return Line(map(line.start), map(line.end))
    }

    /** The part of the convex [polygon] where [side] is not negative. */
    private fun cut(polygon: List<PointF>, side: (Float, Float) -> Float): List<PointF> {
        val out = ArrayList<PointF>()
        for (i in polygon.indices) {
            val cur = polygon[i]
            val prev = polygon[(i + polygon.size - 1) % polygon.size]
            val cIn = side(cur.x, cur.y) >= 0f
            // When an edge crosses the line, its crossing point is added before cur. This clips
            // the polygon against one half-plane and keeps it convex.
            if (cIn != side(prev.x, prev.y) >= 0f) {
                val sp = side(prev.x, prev.y)
                val sc = side(cur.x, cur.y)
                // t is where side reaches zero along prev→cur; for example, sp = 2 and sc = −1
                // give t = 2/3.
                val t = if (sp - sc != 0f) sp / (sp - sc) else 0f
                out.add(PointF(prev.x + (cur.x - prev.x) * t, prev.y + (cur.y - prev.y) * t))
            }
            if (cIn) out.add(cur)
        }
        return out
    }

    override fun draw(canvas: Canvas) {
        first.draw(canvas)
        second.draw(canvas)
    }

    override fun leaves() = first.leaves() + second.leaves()
}

/** A tree whose drawing is cut to an SVG shape stretched over the frame. */
class SvgClippedNode(private val inner: CollageNode, svg: String) : CollageNode() {
    /**
     * The wrapper drawer lets the shape drawer paint the whole inner tree inside the shape.
     */
    private val shape = SvgShapeDrawer(svg, object : NodeDrawer {
        override var bounds = RectF()
        override val matrix = android.graphics.Matrix()
        override var scale = 1f
        override fun draw(canvas: Canvas) = inner.draw(canvas)
        override fun translate(dx: Float, dy: Float) {}
    })

    override fun layout(polygon: List<PointF>) {
        // The given polygon is ignored; the inner tree is always laid out over the full frame.
        inner.computeClipPathAndBounds(frame, Region(), 0.5f, 0f)
        clipPath.reset()
        // The clip path becomes the shape outline fitted to the frame, not the union of the cells.
        clipPath.addPath(shape.getPath(frame))
    }

    override fun draw(canvas: Canvas) = shape.drawShape(canvas, frame)
    override fun leaves() = inner.leaves()
}

fun CollageNode.wrapInSVG(svg: String): CollageNode = SvgClippedNode(this, svg)
