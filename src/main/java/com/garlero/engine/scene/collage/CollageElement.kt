/*
 * Draws a rectangular collage whose cells each show an image or colour drawer, and lets the user
 * select, pan, rotate, scale and swap the content of single cells. Each draw rebuilds the clip
 * paths of the node tree, draws the cells, erases the border strokes between cells and paints the
 * background into the gaps, all inside one offscreen layer. Choosing a layout in setCollageNode
 * replaces the node tree, which is built over the shared drawers list. Gestures go to the active
 * cell's drawer when one is selected and to the whole element otherwise. Four serialization paths
 * save and restore the layout, the node configuration and the image drawers, always setting the
 * layout before restoring the node state.
 */
package com.garlero.engine.scene.collage

import android.animation.Animator
import android.animation.AnimatorSet
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Region
import android.graphics.Shader
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.graphics.toRect
import androidx.core.graphics.withClip
import androidx.core.graphics.withTranslation

import com.garlero.engine.drawer.strategy.v2.doWhenSizeChanged
import com.garlero.engine.geometry.centerCropOnto
import com.garlero.engine.geometry.transformPoint
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.collage.node.BasicRectCollageNode
import com.garlero.engine.scene.collage.node.CollageNode
import com.garlero.engine.scene.collage.node.CollageNodeFactory
import com.garlero.engine.scene.collage.node.ColorNodeDrawer
import com.garlero.engine.scene.collage.node.ImageNodeDrawer
import com.garlero.engine.scene.collage.node.NodeDrawer
import com.garlero.engine.scene.collage.node.wrapInSVG
import com.garlero.engine.scene.collage.parser.SimpleCollageLayoutDescriptor
import com.garlero.engine.scene.collage.provider.CollageCollectionsProvider
import com.garlero.engine.scene.serialization.BasicStageElementJsonEntity
import com.garlero.engine.scene.serialization.CollageElementJsonEntity
import com.garlero.engine.scene.serialization.StageJsonSerializableEntity
import com.garlero.engine.scene.sticker.ClipType
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.toModel
import com.garlero.engine.scene.text.toSerializable
import com.garlero.engine.templates.TemplateContentProvider
import com.garlero.engine.templates.entity.ImageDrawerSerializableEntity
import com.garlero.engine.templates.entity.StageElementSerializeEntity
import com.garlero.engine.templates.entity.basicSerializable
import com.garlero.engine.templates.entity.toColorModel
import com.garlero.engine.templates.entity.toLayout
import com.garlero.engine.templates.entity.toSerializable as toColorSerializeEntity
import com.garlero.engine.templates.entity.toSerializableEntity
import com.garlero.engine.templates.entity.elements.readEntity
import com.garlero.engine.utils.BundleJsonSerializer

import kotlin.properties.Delegates

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The default drawersSource is two plain colour drawers. createFrom and copy pass their own list,
 * which replaces these defaults.
 */
class CollageElement(
    private val nodeImageloader: StickerLoader,
    drawersSource: List<NodeDrawer> = arrayListOf(
        ColorNodeDrawer(Color.RED),
        ColorNodeDrawer(Color.GREEN)
    ),
    x: Float = 0f,
    y: Float = 0f,
    w: Float = 800f,
    h: Float = 1000f,
    private val transparentCells: Boolean = false
) : BasicStageElement(x, y), StageJsonSerializableEntity {

    private val TAG = "CollageElement"
    /**
     * Shared by reference with every node tree built in setCollageNode, so cells and serialization
     * see the same drawer instances. createNodeDrawer appends to it.
     */
    private val drawers = ArrayList<NodeDrawer>()
    /**
     * The cell picked in swap mode as the target for swapNodes. Always change it through
     * setSwapCandidate so the listener hears of it.
     */
    private var swapCandidate: CollageNode? = null

    /**
     * Schedules a one-shot recentering of every image drawer. It runs inside drawCollage on the
     * next draw where the element size differs from the size last seen, after the clip paths have
     * been recomputed.
     */
    fun tryCentrateAfterSizeChanged() {
        doOnNextSizeChanged = {
            drawers.forEach { (it as? ImageNodeDrawer)?.tryCentrate() }
        }
    }

    /**
     * Like tryCentrateAfterSizeChanged, but tied to collageChangedReceiver, which setCollageNode
     * resets. The recentering therefore runs on the first draw after a layout change.
     */
    fun tryCentrateAfterCollageChanged() {
        doOnNextNodeChanged = {
            drawers.forEach { (it as? ImageNodeDrawer)?.tryCentrate() }
        }
    }

    /**
     * Turning swap mode on hides the element helpers and turning it off shows them. The listener
     * is told after the field changes.
     */
    var isSwapModeEnabled = false
        set(value) {
            setHelpersVisibility(!value)
            field = value
            swapModeListener?.swapModeChanged(value)
        }

    var supportsLayerChange: Boolean = true

    /** The collage's corner rounding (its clip type is not used). */
    var clipConfig: ElementClipConfig
        get() = ElementClipConfig(ClipType.NONE, roundedCornerRadius)
        set(value) { roundedCornerRadius = value.roundRadius }

    /** Puts the photo at [uri] in the selected cell, or else in the first cell without a photo. */
    fun addImage(uri: Uri) {
        val drawer = activeImageNodeDrawer
            ?: drawers.filterIsInstance<ImageNodeDrawer>().firstOrNull { it.imagePath == null }
            ?: drawers.filterIsInstance<ImageNodeDrawer>().firstOrNull()
        drawer?.setImagePathWithCentrating(uri.toString())
    }

    /**
     * The element rect inset by half the border width, so a stroke centred on the outer cell edges
     * stays inside rect. For example, an 800x1000 rect with a 10px border gives (5, 5, 795, 995).
     */
    private val drawFrameRect = RectF()

    /**
     * Setting the width updates the stroke and recomputes drawFrameRect. At zero, drawCollage
     * skips the border strokes entirely.
     */
    var borderWidth = 10f
        set(value) {
            field = value
            pathBorderPaint.strokeWidth = value
            computeBounds()
        }
    /**
     * A fully transparent paint in DST_IN mode keeps the destination only where the source has
     * alpha. Anything it draws is therefore erased from the layer, which carves the gaps between
     * cells.
     */
    private val pathBorderPaint = Paint().apply {
        color = 0
        strokeWidth = 16f
        strokeCap = Paint.Cap.BUTT
        strokeJoin = Paint.Join.ROUND
        style = Paint.Style.STROKE
        alpha = 0
        xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN)
    }
    private val backgroundPaint = Paint().apply {
        style = Paint.Style.FILL
    }
    /**
     * Holds the size last seen by doWhenSizeChanged for the background shader. Resetting it to
     * zero makes drawSimple build a new shader on the next draw.
     */
    private val sizeColorReceiver = PointF()


    var activeLayout: CollageLayout? = null
        private set

    /**
     * A new colour drops any background drawable, so the colour or gradient is drawn instead. It
     * also forces the shader to be rebuilt.
     */
    var backgroundColor: ElementColorModel = ElementColorModel(Color.GRAY)
        set(value) {
            field = value
            backgroundDrawable = null
            sizeColorReceiver.set(0f, 0f)
        }

    var backgroundDrawable: Drawable? = null
        set(value) {
            field = value
            sizeColorReceiver.set(0f, 0f)
        }

    /**
     * Not read anywhere in this class's drawing code.
     */
    var dividerDrawable: Drawable? = null

    private val selectedCellPaint = Paint().apply {
        color = Color.YELLOW
        strokeWidth = 4f
        strokeCap = Paint.Cap.ROUND
        style = Paint.Style.STROKE
    }
    /**
     * Dashed outline used in swap mode for every cell that is neither active nor the swap
     * candidate.
     */
    private val swapCandidatePaint = Paint().apply {
        color = 0xFFF56470.toInt()
        strokeWidth = 4f
        style = Paint.Style.STROKE
        pathEffect = DashPathEffect(floatArrayOf(15f, 20f), 0.0f)
    }
    private val swapActiveCandidatePaint = Paint().apply {
        color = 0xFFF56470.toInt()
        strokeWidth = 4f
        style = Paint.Style.STROKE
    }
    /**
     * DST_ATOP keeps the cells and fills only the transparent gaps left around and between them
     * with the background. XOR, used for transparentCells, also clears the areas where the
     * background overlaps opaque cell pixels, leaving those cells see-through.
     */
    private val xfermodeAtop = PorterDuffXfermode(if (transparentCells)  PorterDuff.Mode.XOR else PorterDuff.Mode.DST_ATOP)

    private val rectSimple = Rect()
    private val layerPaint = Paint()

    /**
     * Mirrors activeImageNodeDrawer. The observable delegate below pushes every assignment into
     * this flow, so collectors see the current image drawer or null.
     */
    internal val activeImageDrawerStateFlow_ = MutableStateFlow<ImageNodeDrawer?>(null)
    val activeImageDrawerStateFlow = activeImageDrawerStateFlow_.asStateFlow()

    var activeImageNodeDrawer: ImageNodeDrawer? by Delegates.observable<ImageNodeDrawer?>(null) { _, _, newValue ->
        activeImageDrawerStateFlow_.value = newValue
    }

    private var debugLayer: DebugLayerDrawer? = null

    var activeNodeListener: ActiveNodeListener? = null
    var activeSwapCandidateListener: ActiveSwapCandidateListener? = null

    /**
     * Outlines rect in red and drawFrameRect in blue, which shows the half-border inset computed
     * by computeBounds.
     */
    private inner class DebugLayerDrawer {

        private val mainBorderPaint: Paint = Paint().apply {
            color = Color.RED
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }

        private val customBoundsPaint: Paint = Paint().apply {
            color = Color.BLUE
            strokeWidth = 3f
            style = Paint.Style.STROKE
        }

        fun draw(canvas: Canvas) {
            canvas.drawRect(rect, mainBorderPaint)
            canvas.drawRect(drawFrameRect, customBoundsPaint)
        }
    }

    /**
     * A single Region reused by every clip computation. It is reset to the frame bounds before
     * each call.
     */
    private val region = Region()

    val drawerCount: Int
        get() = drawers.size

    /**
     * Drawers are added before the node property's initializer runs, because that initializer is
     * declared later in the class. The default tree is therefore built over these drawers.
     */
    init {
        Log.d(TAG,"Drawers input is ${drawersSource.size}")
        drawers.addAll(drawersSource)
        // A cell's photo arriving later asks for a redraw, as a sticker's bitmap does.
        drawers.forEach { (it as? ImageNodeDrawer)?.onImageLoaded = { refreshDrawingCallback?.invoke() } }
        // rect uses the element's own coordinates, so the default size gives (x, y, x + 800, y +
        // 1000).
        rect.set(x, y, x + w, y + h)
        computeBounds()
    }
    var swapModeListener: SwapModeListener? = null

    /**
     * Each call appends a new image drawer with the given id to the shared list, so the list grows
     * with every call.
     */
    fun createNodeDrawer(id: Int): NodeDrawer {
        Log.d(TAG, "createNodeDrawer() called with ID $id")
        return ImageNodeDrawer(nodeImageloader, id).also { drawers.add(it); it.onImageLoaded = { refreshDrawingCallback?.invoke() } }
    }

    private fun computeBounds() {
        drawFrameRect.set(rect)
        drawFrameRect.inset(borderWidth / 2, borderWidth / 2)
    }

    /**
     * Keeps the top-left corner and resizes to the right and downward, then refreshes the inset
     * frame.
     */
    fun setDimension(w: Float, h: Float) {
        rect.set(rect.left, rect.top, rect.left + w, rect.top + h)
        computeBounds()
    }

    /**
     * Computes the clip paths with the same arguments drawCollage uses, so cell bounds exist
     * before the first draw.
     */
    fun calculateFirstBounds() {
        region.set(drawFrameRect.toRect())
        node.computeClipPathAndBounds(
            drawFrameRect,
            region,
            0.5f,
            borderWidth
        )
    }

    /**
     * With NO_LAYOUT the element takes no gestures; the hidden override below also reports it as
     * hidden.
     */
    override fun supportUserInteraction(): Boolean {
        if (activeLayout is CollageLayout.NO_LAYOUT) {
            return false
        }
        return super.supportUserInteraction()
    }

    override var hidden: Boolean
        get() = super.hidden || (activeLayout is CollageLayout.NO_LAYOUT)
        set(value) {
            super.hidden = value
        }

    /**
     * Everything is drawn into a separate layer so the DST_IN and DST_ATOP modes compose only with
     * the collage's own pixels. canvas.restore then merges the layer in one step.
     */
    override fun drawSimple(canvas: Canvas, time: Long) {
        canvas.saveLayer(null, layerPaint)
        pathBorderPaint.style = Paint.Style.FILL

        // Filling rect with the erasing paint clears the new layer before the cells are drawn. The
        // style is set back to STROKE afterwards, because drawCollage uses the same paint for the
        // border lines.
        if (backgroundColor.opacity != 0f) {
            canvas.drawRect(
                rect,
                pathBorderPaint
            )
        }
        pathBorderPaint.style = Paint.Style.STROKE
        // The shader is rebuilt only when the size changed or the receiver was reset by a
        // background setter. It runs top to bottom from color to toColor, or is a flat colour when
        // toColor is null.
        doWhenSizeChanged(rect, sizeColorReceiver) {
            // With transparent cells and a transparent background, the gaps are painted solid
            // white instead of with a gradient.
            if (transparentCells && backgroundColor.color == Color.TRANSPARENT) {
                backgroundPaint.shader = null
                backgroundPaint.color = Color.WHITE
            } else {
                backgroundPaint.shader = LinearGradient(
                    rect.left,
                    rect.top,
                    rect.left,
                    rect.bottom,
                    backgroundColor.color,
                    backgroundColor.toColor ?: backgroundColor.color,
                    Shader.TileMode.CLAMP
                )
            }
            backgroundPaint.xfermode = xfermodeAtop
        }
        // Cells, erased borders and outlines are drawn before the background, because DST_ATOP
        // needs them already in the layer to fill only what is left.
        drawCollage(canvas, drawFrameRect)
        // At zero opacity no background is drawn at all, so only cells and outlines remain in the
        // layer.
        if (backgroundColor.opacity != 0f) {
            val backgroundDrawable = this.backgroundDrawable
            if (backgroundDrawable != null) {
                (backgroundDrawable as? BitmapDrawable)?.let {
                    // The bitmap paint takes the same compositing mode and alpha as the colour
                    // background, so an image background also fills only the gaps.
                    it.paint?.let { paint ->
                        paint.xfermode = xfermodeAtop
                    }
                }
                (backgroundDrawable as? BitmapDrawable)?.let {
                    it.paint?.let { paint ->
                        paint.alpha = backgroundPaint.alpha
                    }
                }
                bufRect.set(
                    0f,
                    0f,
                    backgroundDrawable.intrinsicWidth.toFloat(),
                    backgroundDrawable.intrinsicHeight.toFloat()
                )
                // The drawable's intrinsic size is fitted onto the element rect with centerCropOnto
                // before its bounds are set.
                bufRect.centerCropOnto(
                    RectF(
                        rect.left,
                        rect.top,
                        rect.right,
                        rect.bottom
                    )
                )
                // setBounds needs integers. roundOut expands outward, so 0.4..799.6 becomes 0..800
                // and no pixel edge is lost.
                bufRect.roundOut(rectSimple)
                backgroundDrawable.setBounds(
                    rectSimple.left,
                    rectSimple.top,
                    rectSimple.right,
                    rectSimple.bottom
                )
                // The clip keeps any overflow from the fitted drawable inside the element rect.
                canvas.withClip(this.rect) { backgroundDrawable.draw(this) }
            } else {
                canvas.drawRect(rect, backgroundPaint)
            }
        }
        canvas.restore()
    }

    /**
     * Helpers are drawn in frame coordinates whose origin is the top-left of drawFrameRect.
     * transformHelperHitPoint applies the matching shift to hit points.
     */
    override fun Canvas.transformCanvasForHelper(action: Canvas.() -> Unit) {
        withTranslation(drawFrameRect.left, drawFrameRect.top) {
            action(this)
        }
    }

    /**
     * Mutates and returns the same point. With drawFrameRect at (5, 5), the point (100, 50)
     * becomes (95, 45), the coordinate space the clip regions are built in.
     */
    private fun offsetToClipBounds(point: PointF) : PointF{
        return point.apply {
            set(point.x - drawFrameRect.left, point.y - drawFrameRect.top)
        }
    }

    private fun setSwapCandidate(value: CollageNode?) {
        swapCandidate = value
        activeSwapCandidateListener?.onActiveCandidateChanged(value != null)
    }

    /**
     * Returns the active image drawer, or else the first drawer only when it is an image drawer; a
     * colour drawer in first place yields null.
     */
    val firstMoreAcceptableImageNodeDrawer: ImageNodeDrawer?
        get() {
            return activeImageNodeDrawer
                ?: drawers.firstOrNull() as? ImageNodeDrawer
        }

    /**
     * When transforms are locked, only a point inside some cell's clip region counts as a hit, so
     * gaps and borders fall through.
     */
    override fun contains(x: Float, y: Float, outset: Float): Boolean {
        if (isTransformLocked) {
            val point = offsetToClipBounds(getRealPoint(x, y))
            return node.hitClipRegion(point.x, point.y) != null
        }
        return super.contains(x, y, outset)
    }

    /**
     * In swap mode, tapping a cell other than the active one makes it the candidate; tapping the
     * active cell leaves the candidate as it is. Outside swap mode, tapping the active cell
     * deselects it and tapping another cell selects it. The tap counts as handled while a cell is
     * active, or else when transforms are unlocked and the base element handles it.
     */
    override fun singleTap(x: Float, y: Float): Boolean {
        val point = offsetToClipBounds(getRealPoint(x, y))
        val node = this.node.hitClipRegion(point.x, point.y)
        if (isSwapModeEnabled) {
            if (node != activeNode) {
                setSwapCandidate(node)
            }
        } else {
            activeNode = if (activeNode == node) null else node
        }
        return activeNode != null || !isTransformLocked && super.singleTap(x, y)
    }

    override fun supportLayerChange(): Boolean {
        return supportsLayerChange
    }

    /**
     * With notify false, the "no active node" callback is suppressed for this one reset. The flag
     * is cleared right after, so later resets notify again.
     */
    fun resetActive(notify: Boolean = true) {
        if(!notify) blockNotifyingNodeListener = true
        activeNode = null
        blockNotifyingNodeListener = false
    }
    override fun PointF.transformHelperHitPoint(): PointF {
        return offsetToClipBounds(this)
    }

    /**
     * Ignored while a swap is animating. It only acts when both the active cell and the candidate
     * are rect nodes holding image drawers, and it casts both drawers to ImageNodeDrawer.
     */
    fun swapNodes() {
        if(isAnimating) return
        val activeNodeTemp = activeNode
        if(activeNodeTemp is BasicRectCollageNode) {
            val swapCandidateNodeTemp = swapCandidate
            if(swapCandidateNodeTemp is BasicRectCollageNode &&
                activeNodeTemp.drawer is ImageNodeDrawer && swapCandidateNodeTemp.drawer is ImageNodeDrawer) {
                val first = activeNodeTemp
                val second = swapCandidateNodeTemp
                // Clipping is turned off so each image stays visible while it moves across the
                // other cell.
                first.dontClip = true
                second.dontClip = true
                AnimatorSet().apply {
                    // Each drawer animates to the other's current bounds. Both play together for
                    // 1000 ms with ease-in-out.
                    play((second.drawer as ImageNodeDrawer).animateTo((first.drawer as ImageNodeDrawer).bounds))
                    play((first.drawer as ImageNodeDrawer).animateTo((second.drawer as ImageNodeDrawer).bounds))
                    setDuration(1000L)
                    interpolator = AccelerateDecelerateInterpolator()
                    addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(animation: Animator) {
                            isAnimating = true
                        }

                        // Once both images reach their places, the drawers are exchanged between
                        // the nodes and replaceIdWith is called on the pair. Clipping is restored,
                        // then the candidate, the selection and swap mode are all cleared.
                        override fun onAnimationEnd(animation: Animator) {
                            isAnimating = false
                            val temp = first.drawer
                            first.setNewDrawer(second.drawer)
                            second.setNewDrawer(temp)
                            (first.drawer as ImageNodeDrawer).replaceIdWith( second.drawer as ImageNodeDrawer)
                            first.dontClip = false
                            second.dontClip = false
                            setSwapCandidate(null)
                            activeNode = null
                            isSwapModeEnabled = false
                        }

                        override fun onAnimationCancel(animation: Animator) {
                        }
                        override fun onAnimationRepeat(animation: Animator) {
                        }
                    })
                }.start()
            }
        }
    }
    /**
     * One-shot callbacks are set by the tryCentrate methods and cleared after their first run in
     * drawCollage.
     */
    private var doOnNextSizeChanged: (() -> Unit)? = null
    private var doOnNextNodeChanged: (() -> Unit)? = null
    private var isAnimating = false

    /**
     * Clip paths are recomputed on every draw from the frame bounds, so size or layout changes
     * take effect without any extra call. Cells are drawn before the borders, and outlines are
     * drawn last so they sit on top of the erased gaps.
     */
    private fun drawCollage(canvas: Canvas, bounds: RectF) {
        region.set(bounds.toRect())
        node.computeClipPathAndBounds(
            bounds,
            region,
            0.5f,
            borderWidth
        )
        // drawSizeReceiver and collageChangedReceiver follow the same rect, but only the latter is
        // reset by setCollageNode. This lets a resize and a layout change each trigger their own
        // callback.
        doWhenSizeChanged(rect, drawSizeReceiver) {
            doOnNextSizeChanged?.apply {
                invoke()
                doOnNextSizeChanged = null
            }
        }

        doWhenSizeChanged(rect, collageChangedReceiver) {
            doOnNextNodeChanged?.apply {
                invoke()
                doOnNextNodeChanged = null
            }
        }
        node.draw(canvas)
        if (borderWidth > 0f) {
            // Each cell outline is stroked with the erasing paint at borderWidth, which cuts
            // transparent lines between cells.
            node.traverseClipPath {
                canvas.drawPath(it, pathBorderPaint)
            }
        }
        if (isSwapModeEnabled) {
            node.traverseClipPath {
                if (it != activeNode?.clipPath && it != swapCandidate?.clipPath) {
                    canvas.drawPath(it, swapCandidatePaint)
                }
            }
        }

        activeNode?.apply {
            canvas.drawPath(clipPath, selectedCellPaint)
        }
        swapCandidate?.apply {
            canvas.drawPath(clipPath, swapActiveCandidatePaint)
        }
    }

    /**
     * Returns false when no cell is active, so callers fall back to moving the whole element.
     * Otherwise the gesture is conjugated by the element matrix: points are mapped through it,
     * moved, and mapped back by the inverse. With an element matrix that scales by 2, for example,
     * a 10px drag moves the cell image 5 local units. The result is post-concatenated onto the
     * active cell's drawer matrix.
     */
    private fun transformNodeMatrix(action: (Matrix) -> Unit): Boolean {
        if (activeNode != null) {
            val transformationMatrix = transformationMatrix
            val inverse = Matrix()
            transformationMatrix.invert(inverse)
            action(transformationMatrix)
            transformationMatrix.postConcat(inverse)
            (activeNode as BasicRectCollageNode?)?.apply { drawer.matrix.postConcat(transformationMatrix) }
            return true
        }
        return false
    }

    /**
     * Gestures are ignored in swap mode. With no active cell, the whole element moves.
     */
    override fun translate(dx: Float, dy: Float) {
        if (!isSwapModeEnabled) {
            if (!transformNodeMatrix { it.postTranslate(dx, dy) }) {
                    super.translate(dx, dy)
            }
        }
    }

    /**
     * Rotates the active cell's image about the centre of that cell's clip bounds. With no active
     * cell, the element itself rotates.
     */
    override fun rotate(angle: Float) {
        if (!isSwapModeEnabled) {
            (activeNode as BasicRectCollageNode?)?.apply {
                val matrix = drawer.matrix
                val bounds = clipBounds
                transformPoint(bounds.centerX(), bounds.centerY(), matrix)
                matrix.postRotate(angle, bounds.centerX(), bounds.centerY())
            } ?: super.rotate(angle)
        }
    }

    /**
     * Reads and writes the active cell drawer's scale when a rect cell is selected, and the
     * element's own _scale otherwise. Writes are dropped in swap mode.
     */
    override var scale: Float
        get() = (activeNode as? BasicRectCollageNode)?.drawer?.scale ?: _scale
        set(value) {
            if (!isSwapModeEnabled) {
                (activeNode as? BasicRectCollageNode)?.drawer?.run { scale = value } ?: run {
                    _scale = value
                }
            }
        }

    /**
     * The element's decoration is skipped while a cell is selected, so only the cell highlight
     * shows.
     */
    override fun decorate(canvas: Canvas, action: Canvas.() -> Unit) {
        if (activeNode == null) {
            super.decorate(canvas, action)
        }
    }

    private var blockNotifyingNodeListener = false

    /**
     * For a rect node, the listener's second flag is true only when the cell holds an image
     * drawer, which then becomes activeImageNodeDrawer. Clearing to null also ends swap mode,
     * drops the candidate and notifies the listener unless resetActive blocked it. A non-null node
     * that is not a rect node changes nothing else.
     */
    internal var activeNode: CollageNode? = null
        set(value) {
            field = value
            (value as? BasicRectCollageNode)?.apply {
                if (drawer is ImageNodeDrawer) {
                    activeImageNodeDrawer = drawer as ImageNodeDrawer
                    activeNodeListener?.onNewActiveNode(true, true)
                } else {
                    activeImageNodeDrawer = null
                    activeNodeListener?.onNewActiveNode(true, false)
                }
            }
            if (value == null) {
                activeImageNodeDrawer = null
                isSwapModeEnabled = false
                setSwapCandidate(null)
                if(!blockNotifyingNodeListener) activeNodeListener?.onNewActiveNode(false, false)
            }
        }

    private val bundle = Bundle()
    private val collageChangedReceiver = PointF()
    private val drawSizeReceiver = PointF()
    /**
     * The starting tree comes from a simple layout descriptor built over the constructor drawers.
     * Replacing the tree clears the element helpers, and addHelper is how new ones are registered.
     */
    private var node: CollageNode = SimpleCollageLayoutDescriptor(0).buildCollageNode(drawers, this)
        set(value) {
            elementHelpers.clear()
            field = value
        }

    internal fun addHelper(helper: BasicStageElement.ElementHelper) {
        elementHelpers.add(helper)
    }

    /**
     * Layout, border width, background colour and background drawable are added to the base hash,
     * so changing any of them changes the value.
     */
    override fun countDrawHashCode(time: Long): Int {
        return super.countDrawHashCode(time) + (activeLayout?.hashCode() ?: 0) + borderWidth.hashCode() +
                backgroundColor.hashCode() + (backgroundDrawable?.hashCode() ?: 0)
    }


    /**
     * Resetting collageChangedReceiver arms doOnNextNodeChanged for the next draw. Clearing
     * activeNode notifies the listener and ends swap mode. NO_LAYOUT returns before any tree is
     * built, so the previous node stays in place while the element reports itself hidden.
     */
    fun setCollageNode(collageLayout: CollageLayout) {
        collageChangedReceiver.set(0f,0f)
        activeLayout = collageLayout
        activeNode = null
        bundle.clear()
        when (collageLayout) {
            is CollageLayout.NO_LAYOUT -> return
            is CollageLayout.VERTICAL,
            is CollageLayout.HORIZONTAL,
            is CollageLayout.ANGLE_LIGHT,
            is CollageLayout.ANGLE_MEDIUM,
            is CollageLayout.ANGLE_HIGH,
            is CollageLayout.VERTICAL_CIRCLED,
            is CollageLayout.VERTICAL_HEARTED,
            is CollageLayout.VERTICAL_STARRED,
            is CollageLayout.VERTICAL_STARRED_BIG,
            is CollageLayout.VERTICAL_70PERCENT,
            is CollageLayout.VERTICAL_30PERCENT,
            is CollageLayout.HORIZONTAL_70PERCENT,
            is CollageLayout.HORIZONTAL_30PERCENT-> {
                computeBounds()
                val node =
                    CollageNodeFactory.getCollageNodeByLine(
                        collageLayout.line,
                        collageLayout.refreshSegment,
                        drawers,
                        this,
                        collageLayout.progress
                    )
                // A non-empty customClipSVG wraps the line-based tree so that its clip follows the
                // SVG shape.
                if(collageLayout.customClipSVG.isNotEmpty()) {
                     node.wrapInSVG(collageLayout.customClipSVG)
                } else node
            }
            is CollageLayout.CollageLayoutVertical -> {
                computeBounds()
                // Builds from a visible line and an invisible line with their own refresh
                // segments, and passes progress and the swap flag through.
                val node = CollageNodeFactory.getCollageNodeByLinePartial(
                    collageLayout.line,
                    collageLayout.invisibleLine,
                    collageLayout.refreshSegment,
                    collageLayout.invisibleRefreshSegment,
                    drawers,
                    this,
                    collageLayout.progress,
                    collageLayout.swap
                )
                if(collageLayout.customClipSVG.isNotEmpty()) {
                    node.wrapInSVG(collageLayout.customClipSVG)
                } else node
            }
            is CollageLayout.CollageLayoutCell -> {
                computeBounds()
                // Grid-like layouts need only the drawers and the swap flag.
                CollageNodeFactory.getCollageNodedCelled(drawers, this, collageLayout.swap)
            }
            is CollageLayout.COLLAGE_PACK -> collageLayout.collagePack.buildNodeFor(
                this,
                drawers,
                collageLayout.id
            )
        }.also {
            // Every branch that did not return yields the new tree, and assigning it clears the
            // helpers of the old one.
            node = it
        }
    }

    /**
     * Only image drawers are saved; colour drawers are dropped. Node state goes through a fresh
     * Bundle into JSON, and a missing layout is saved as DEFAULT_LAYOUT.
     */
    val serializable: CollageElementSerializable
        get() = CollageElementSerializable(
            basic = basicSerializable, backgroundColor = backgroundColor.toSerializable(),
            drawers = drawers.mapNotNull { (it as? ImageNodeDrawer)?.serialize() },
            nodeConfig = run {
                val bundle = Bundle()
                node.saveBasic(bundle)
                BundleJsonSerializer.toJson(bundle)
            },
            layout = (activeLayout ?: DEFAULT_LAYOUT).toSerializable(),
            borderWidth = borderWidth,
            supportsLayerChange = supportsLayerChange
        )

    /**
     * The order matters. setCollageNode builds a fresh tree over the drawers already present, and
     * only then can restoreBasic apply saved node state to that tree. If the JSON cannot be
     * parsed, the error is logged and the freshly built defaults remain.
     */
    fun readFrom(data: CollageElementSerializable, collageCollectionsProvider: CollageCollectionsProvider) {
        restore(data.basic)
        computeBounds()
        backgroundColor = data.backgroundColor.toModel()
        borderWidth = data.borderWidth
        supportsLayerChange = data.supportsLayerChange
        setCollageNode(
            data.layout.toLayout(collageCollectionsProvider)
        )
        val nodeConfig = data.nodeConfig
        Log.d("bbbb", "readFrom: $nodeConfig")
        try {
            BundleJsonSerializer.fromJson(nodeConfig)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to restore node config", e)
            null
        }?.apply {
            node.restoreBasic(this)
        }
    }

    /**
     * The copy starts at the origin with the same size. Image drawers are copied, while any other
     * drawer instance is shared with this element.
     */
    override fun copy(): CollageElement {
        return CollageElement(
            nodeImageloader = nodeImageloader,
            drawersSource = drawers.map {
                (it as? ImageNodeDrawer)?.copy() ?: it
            },
            0f,
            0f,
            rect.width(),
            rect.height(),
            transparentCells

        ).apply {
            // The original's matrix is copied first, then the layout is rebuilt. Recentering is
            // scheduled for the first draw of the new tree.
            this@apply.matrix.set(this@CollageElement.matrix)
            this@apply.backgroundColor = this@CollageElement.backgroundColor
            this@apply.backgroundDrawable = this@CollageElement.backgroundDrawable
            this@CollageElement.activeLayout?.let { this@apply.setCollageNode(it) }
            tryCentrateAfterCollageChanged()
            // No cell is active after setCollageNode, so this moves the whole copy 20 units down
            // instead of a cell image.
            translate(0f, 20f)
            borderWidth = this@CollageElement.borderWidth
        }
    }


    // Entity serialization

    suspend fun toSerializeEntity(provider: TemplateContentProvider): StageElementSerializeEntity {
        // Each image drawer is reduced to its id; the other two entity fields are set to null.
        val basic = basicSerializable()
        return StageElementSerializeEntity.CollageElementSerializableEntity(
            base = basic,
            backgroundColor = backgroundColor.toColorSerializeEntity(),
            drawers = drawers.mapNotNull { (it as? ImageNodeDrawer)?.serialize()?.let { ns ->
                ImageDrawerSerializableEntity(null, null, ns.id)
            } },
            nodeConfig = run {
                val bundle = Bundle()
                node.saveBasic(bundle)
                BundleJsonSerializer.toJson(bundle)
            },
            layout = (activeLayout ?: DEFAULT_LAYOUT).toSerializableEntity(),
            borderWidth = borderWidth,
            supportsLayerChange = supportsLayerChange
        )
    }

    suspend fun readFromSerializableEntity(
        data: StageElementSerializeEntity.CollageElementSerializableEntity,
        collageCollectionsProvider: CollageCollectionsProvider
    ) {
        // rect is rebuilt from centre and size, so cx 400 with width 800 gives left 0 and right
        // 800, before readEntity applies the remaining base data.
        rect.set(
            data.base.cx - data.base.width / 2f,
            data.base.cy - data.base.height / 2f,
            data.base.cx + data.base.width / 2f,
            data.base.cy + data.base.height / 2f
        )
        readEntity(data.base)
        backgroundColor = data.backgroundColor.toColorModel()
        borderWidth = data.borderWidth
        supportsLayerChange = data.supportsLayerChange
        // Bounds are refreshed before setCollageNode, so the new tree is laid out inside the
        // restored frame.
        computeBounds()
        setCollageNode(data.layout.toLayout(collageCollectionsProvider))
        val nodeConfig = data.nodeConfig
        Log.d("bbbb", "readFrom: $nodeConfig")
        try {
            BundleJsonSerializer.fromJson(nodeConfig)
        } catch (e: Exception) {
            Log.e(TAG, "Failed to restore node config from entity", e)
            null
        }?.apply {
            node.restoreBasic(this)
        }
    }

    /**
     * Restores only supportsLayerChange, the layout and the node state. An empty nodeConfig skips
     * parsing, and a failed parse is logged and leaves the freshly built tree unchanged.
     */
    fun readFromJsonEntity(data: CollageElementJsonEntity, collageCollectionsProvider: CollageCollectionsProvider) {
        supportsLayerChange = data.supportsLayerChange
        setCollageNode(data.layout.toLayout(collageCollectionsProvider))
        val nodeConfig = data.nodeConfig
        if (nodeConfig.isNotEmpty()) {
            try {
                val bundle = BundleJsonSerializer.fromJson(nodeConfig)
                node.restoreBasic(bundle)
            } catch (e: Exception) {
                Log.e(TAG, "Failed to restore node config from JSON", e)
            }
        }
    }

    override val jsonEntity: BasicStageElementJsonEntity get() {
        val entity = CollageElementJsonEntity()
        getBasicSerializableToEntity(entity)

        entity.backgroundColor = backgroundColor.toColorSerializeEntity()
        // Non-image drawers are dropped here as in the other serializers.
        entity.drawers = drawers.mapNotNull { (it as? ImageNodeDrawer)?.serializeToJson() }
        entity.nodeConfig = run {
            val bundle = Bundle()
            node.saveBasic(bundle)
            BundleJsonSerializer.toJson(bundle)
        }
        entity.layout = (activeLayout ?: DEFAULT_LAYOUT).toSerializableEntity()
        entity.borderWidth = borderWidth
        entity.supportsLayerChange = supportsLayerChange
        return entity
    }

    companion object {
        val DEFAULT_LAYOUT = CollageLayout.VERTICAL

        /**
         * Each saved drawer becomes an ImageNodeDrawer created with id 0 and then filled by
         * restore. A null drawer list gives an empty list, which replaces the default colour
         * drawers. readFrom then builds the layout over these drawers.
         */
        fun createFrom(
            data: CollageElementSerializable,
            loader: StickerLoader,
            collageCollectionsProvider: CollageCollectionsProvider
        ): CollageElement {
            return CollageElement(
                nodeImageloader = loader,
                drawersSource = data.drawers?.map {
                    ImageNodeDrawer(
                        loader,
                        0
                    ).apply {
                        restore(it)
                    }
                } ?: arrayListOf()
            ).apply {
                readFrom(data, collageCollectionsProvider)
            }
        }
    }
}
