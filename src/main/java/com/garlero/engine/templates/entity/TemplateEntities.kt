/*
 * Defines the forms in which a template stores colours, layout params, shadows, each element's
 * shared base state, the element variants and collage layouts. Extension functions convert engine
 * models to these forms and back, mostly field by field. basicSerializable captures an element's
 * id, layout params, matrix, opacity, rect size and position. toLayout resolves a stored collage
 * layout by name and falls back to the vertical layout when it cannot be built.
 */
package com.garlero.engine.templates.entity

import android.graphics.PointF
import android.view.Gravity
import com.garlero.engine.geometry.Line
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.collage.provider.CollageCollectionsProvider
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.serialization.ShapeStageElementJsonEntity
import kotlinx.serialization.Serializable

/** A colour as templates store it. */
@Serializable
data class ColorSerializeEntity(val color: Int, val toColor: Int? = null, val opacity: Float = 1f)

/**
 * A field-by-field copy in each direction, so a colour round-trips unchanged.
 */
fun ElementColorModel.toSerializable() = ColorSerializeEntity(color, toColor, opacity)
fun ColorSerializeEntity.toColorModel() = ElementColorModel(color, toColor, opacity)

@Serializable
data class LayoutParamsSerializeEntity(
    val gravity: Int = Gravity.CENTER,
    val left: Int = 0,
    val right: Int = 0,
    val top: Int = 0,
    val bottom: Int = 0,
)

fun LayoutParamsSerializeEntity.toLayoutParams() = LayoutParams(gravity, left, right, top, bottom)
/**
 * Reads the mLeft… fields, so the entity's four margins follow the same left, right, top, bottom
 * order the constructor takes back.
 */
fun LayoutParams.toSerializable() = LayoutParamsSerializeEntity(gravity, mLeft, mRight, mTop, mBottom)

@Serializable
data class ShadowConfigSerializeEntity(val radius: Float, val dx: Float, val dy: Float, val color: Int)

/** The state every element of a template shares; the position is the element's centre. */
@Serializable
data class BaseElementSerializeEntity(
    val id: String,
    val layoutParams: LayoutParamsSerializeEntity = LayoutParamsSerializeEntity(),
    val transofrmationMatrix: FloatArray? = null,
    val opacity: Float = 1f,
    val width: Float,
    val height: Float,
    val posX: Float,
    val posY: Float,
) {
    /**
     * All four getters return the stored position, posX or posY, under different names.
     */
    val cx get() = posX
    val cy get() = posY
    val cX get() = posX
    val cY get() = posY
}

fun BasicStageElement.basicSerializable(): BaseElementSerializeEntity {
    // The size is taken from a copy of the element's rect, while the position comes from
    // pivotTransformed rather than from the rect.
    val bounds = android.graphics.RectF(rect)
    return BaseElementSerializeEntity(
        id = id,
        layoutParams = layoutParams?.toSerializable() ?: LayoutParamsSerializeEntity(),
        transofrmationMatrix = transformMatrix,
        opacity = opacity,
        width = bounds.width(),
        height = bounds.height(),
        posX = pivotTransformed.x,
        posY = pivotTransformed.y,
    )
}

/** One collage image cell of a template. */
@Serializable
data class ImageDrawerSerializableEntity(val transform: FloatArray? = null, val imgPath: String? = null, val id: Int = 0)

/** Hands out the user's images one by one to a template's media placeholders. */
class UriSpinner(private val uris: List<String>) {
    private var index = 0
    /**
     * Hands out the list in a loop: with three uris the fourth call returns the first again; an
     * empty list always gives null.
     */
    fun next(): String? = if (uris.isEmpty()) null else uris[index++ % uris.size]
}

/** A template element. */
sealed class StageElementSerializeEntity {
    data class StageLabelSerializableEntity(
        val base: BaseElementSerializeEntity,
        val text: String,
        val textSize: Float,
        val fontId: String?,
        val fillColor: ColorSerializeEntity,
        val strokeColor: ColorSerializeEntity? = null,
        val backGroundColor: ColorSerializeEntity? = null,
        val strokeWidth: Float? = null,
        val lineInterval: Int? = null,
        val letterSpacing: Float? = null,
        val textAlign: Int? = null,
        val cornerRadius: Float? = null,
        val borderWidth: Float? = null,
        val borderColor: ColorSerializeEntity? = null,
        val curveFactor: Float? = null,
        val backOffsetX: Float? = null,
        val backOffsetY: Float? = null,
        val shadowConfig: ShadowConfigSerializeEntity? = null,
        val customPredefinedPath: String? = null,
    ) : StageElementSerializeEntity()

    data class StageStickerSerializableEntity(
        val base: BaseElementSerializeEntity,
        val stickerId: String,
        val fillColor: ColorSerializeEntity? = null,
        val isMediaPlaceholder: Boolean = false,
        val frameId: String? = null,
        val clipShapeSvg: String? = null,
        val shadowConfig: ShadowConfigSerializeEntity? = null,
        val shapeBorderColor: ColorSerializeEntity? = null,
        val shapeBorderWidth: Float? = null,
        val frameBackGroundUrl: String? = null,
        val filterId: String? = null,
        val filterIntensity: Float? = null,
    ) : StageElementSerializeEntity()

    data class ShapeStageElementSerializableEntity(val shapeData: ShapeStageElementJsonEntity) : StageElementSerializeEntity()

    data class CollageElementSerializableEntity(
        val base: BaseElementSerializeEntity,
        val backgroundColor: ColorSerializeEntity,
        val drawers: List<ImageDrawerSerializableEntity>? = null,
        val nodeConfig: String = "",
        val layout: CollageLayoutSerializeEntity,
        val borderWidth: Float = 0f,
        val supportsLayerChange: Boolean = true,
    ) : StageElementSerializeEntity()
}

/** A collage layout as templates store it: the layout's name and, for parametric ones, its values. */
@Serializable
data class CollageLayoutSerializeEntity(val name: String, val params: List<Float> = emptyList(), val packId: String? = null)

/** The layout a stored collage names; an unknown name or pack gives the default layout. */
fun CollageLayoutSerializeEntity.toLayout(provider: CollageCollectionsProvider): CollageLayout {
    /**
     * An unusable entry gives null, which the elvis operator at the end turns into VERTICAL.
     */
    val p = params
    return when (name) {
        "VERTICAL_PARTIAL" -> if (p.size >= 10) CollageLayout.CollageLayoutVertical(
            Line(PointF(p[0], p[1]), PointF(p[2], p[3])),
            Line(PointF(p[4], p[5]), PointF(p[6], p[7])),
            progress = p[8], swap = p[9] != 0f, customClipSVG = packId ?: "") else null
        "CELL" -> CollageLayout.CollageLayoutCell(p.firstOrNull() == 1f)
        "PACK" -> packId?.let { provider.getCollagePack(it) }?.let { CollageLayout.COLLAGE_PACK(it, p.firstOrNull()?.toInt() ?: 0) }
        else -> CollageLayout.simple.firstOrNull { it.name == name }
    } ?: CollageLayout.VERTICAL
}

fun CollageLayout.toSerializableEntity(): CollageLayoutSerializeEntity = toSerializable()
