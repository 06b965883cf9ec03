package com.garlero.engine.scene.collage

import android.graphics.PointF
import android.graphics.drawable.BitmapDrawable
import com.garlero.engine.data.ShapesRepoImpl
import com.garlero.engine.geometry.Line
import com.garlero.engine.scene.BasicStageElementSerializable
import com.garlero.engine.scene.collage.node.CollageNode
import com.garlero.engine.scene.collage.node.ImageNodeDrawer
import com.garlero.engine.scene.collage.node.NodeDrawer
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.ColorModelSerializable
import com.garlero.engine.templates.entity.CollageLayoutSerializeEntity
import kotlinx.serialization.Serializable

private fun vLine(x: Float) = Line(PointF(x, 0f), PointF(x, 1f))
private fun hLine(y: Float) = Line(PointF(0f, y), PointF(1f, y))

/**
 * How a collage's frame is cut into cells. Lines are in a unit square (0..1 on both axes);
 * [refreshSegment] extends a line across the whole frame, [progress] is where the divider sits
 * (0.5 in the middle) and [customClipSVG] (path data) cuts the whole collage to a shape.
 */
sealed class CollageLayout(
    val name: String,
    val line: Line = vLine(0.5f),
    val refreshSegment: Boolean = true,
    val progress: Float = 0.5f,
    val customClipSVG: String = "",
) {
    object NO_LAYOUT : CollageLayout("NO_LAYOUT")
    object VERTICAL : CollageLayout("VERTICAL")
    object HORIZONTAL : CollageLayout("HORIZONTAL", hLine(0.5f))
    object ANGLE_LIGHT : CollageLayout("ANGLE_LIGHT", Line(PointF(0.6f, 0f), PointF(0.4f, 1f)))
    object ANGLE_MEDIUM : CollageLayout("ANGLE_MEDIUM", Line(PointF(0.7f, 0f), PointF(0.3f, 1f)))
    object ANGLE_HIGH : CollageLayout("ANGLE_HIGH", Line(PointF(0.85f, 0f), PointF(0.15f, 1f)))
    object VERTICAL_CIRCLED : CollageLayout("VERTICAL_CIRCLED", customClipSVG = ShapesRepoImpl.SHAPES[0])
    object VERTICAL_HEARTED : CollageLayout("VERTICAL_HEARTED", customClipSVG = ShapesRepoImpl.SHAPES[6])
    object VERTICAL_STARRED : CollageLayout("VERTICAL_STARRED", customClipSVG = ShapesRepoImpl.SHAPES[5])
    object VERTICAL_STARRED_BIG : CollageLayout("VERTICAL_STARRED_BIG", customClipSVG = "M50,0 L65,30 L100,35 L75,60 L80,100 L50,80 L20,100 L25,60 L0,35 L35,30 Z")
    object VERTICAL_70PERCENT : CollageLayout("VERTICAL_70PERCENT", progress = 0.7f)
    object VERTICAL_30PERCENT : CollageLayout("VERTICAL_30PERCENT", progress = 0.3f)
    object HORIZONTAL_70PERCENT : CollageLayout("HORIZONTAL_70PERCENT", hLine(0.5f), progress = 0.7f)
    object HORIZONTAL_30PERCENT : CollageLayout("HORIZONTAL_30PERCENT", hLine(0.5f), progress = 0.3f)

    /**
     * Three cells: [invisibleLine] first cuts the frame in two, then [line] cuts the second part
     * ([swap]: the first part) again.
     */
    class CollageLayoutVertical(
        line: Line,
        val invisibleLine: Line,
        refreshSegment: Boolean = true,
        val invisibleRefreshSegment: Boolean = true,
        progress: Float = 0.5f,
        val swap: Boolean = false,
        customClipSVG: String = "",
    ) : CollageLayout("VERTICAL_PARTIAL", line, refreshSegment, progress, customClipSVG)

    /** A grid with one cell per drawer; [swap] puts columns first. */
    class CollageLayoutCell(val swap: Boolean = false) : CollageLayout("CELL")

    /** Layout [id] of a collection's [collagePack]. */
    class COLLAGE_PACK(val collagePack: CollagePack, val id: Int) : CollageLayout("PACK")

    fun toSerializable(): CollageLayoutSerializeEntity = when (this) {
        is CollageLayoutVertical -> CollageLayoutSerializeEntity(name, listOf(line.start.x, line.start.y, line.end.x, line.end.y,
            invisibleLine.start.x, invisibleLine.start.y, invisibleLine.end.x, invisibleLine.end.y, progress, if (swap) 1f else 0f), customClipSVG.ifEmpty { null })
        is CollageLayoutCell -> CollageLayoutSerializeEntity(name, listOf(if (swap) 1f else 0f))
        is COLLAGE_PACK -> CollageLayoutSerializeEntity(name, listOf(id.toFloat()), collagePack.id)
        else -> CollageLayoutSerializeEntity(name)
    }

    companion object {
        val simple: List<CollageLayout>
            get() = listOf(NO_LAYOUT, VERTICAL, HORIZONTAL, ANGLE_LIGHT, ANGLE_MEDIUM, ANGLE_HIGH, VERTICAL_CIRCLED,
                VERTICAL_HEARTED, VERTICAL_STARRED, VERTICAL_STARRED_BIG, VERTICAL_70PERCENT, VERTICAL_30PERCENT,
                HORIZONTAL_70PERCENT, HORIZONTAL_30PERCENT)
    }
}

/** A family of layouts built by code, chosen by number. */
interface CollagePack {
    val id: String
    fun buildNodeFor(element: CollageElement, drawers: List<NodeDrawer>, id: Int): CollageNode
}

interface ActiveNodeListener {
    fun onNewActiveNode(active: Boolean, isImage: Boolean)
}

interface ActiveSwapCandidateListener {
    fun onActiveCandidateChanged(hasCandidate: Boolean)
}

interface SwapModeListener {
    fun swapModeChanged(enabled: Boolean)
}

/** The stored form of a [CollageElement]. */
@Serializable
data class CollageElementSerializable(
    val basic: BasicStageElementSerializable,
    val backgroundColor: ColorModelSerializable,
    val drawers: List<ImageNodeDrawer.ImageDrawerSerializable>? = null,
    val nodeConfig: String = "",
    val layout: CollageLayoutSerializeEntity,
    val borderWidth: Float = 10f,
    val supportsLayerChange: Boolean = true,
)

/** The [CollageElement.metaData] key of the collage's background image path (so it is stored with the collage). */
const val COLLAGE_BACKGROUND_PATH = "collage_background"

/** Loads the stored background image of the collage again, if it has one. */
fun CollageElement.reloadBackgroundImage(loader: StickerLoader) {
    metaData[COLLAGE_BACKGROUND_PATH]?.let { loader.load(it, {}) { bitmap -> backgroundDrawable = BitmapDrawable(null, bitmap) } }
}
