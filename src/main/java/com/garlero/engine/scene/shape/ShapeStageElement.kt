/*
 * Implements a stage element that draws an SVG path filled by a gradient-colour drawer and
 * outlined by an SvgShapeDrawer, and that can be resized one edge at a time. The colour, border
 * and shadow properties only read and write the fill and the drawer, so the element keeps no copy
 * of them. There are two stored forms: ShapeStageElementSerializable, used by the stage serializer
 * and copy(), and the JSON entity used for templates. Both createFrom and the entity's deserialize
 * restore the base state first, then the shape fields.
 */
package com.garlero.engine.scene.shape

import android.graphics.Canvas
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.BasicStageElementSerializable
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.StageBorderableElement
import com.garlero.engine.scene.StageColorableElement
import com.garlero.engine.scene.StageShadowableElement
import com.garlero.engine.scene.collage.node.GradientColorNodeDrawer
import com.garlero.engine.scene.serialization.BasicStageElementJsonEntity
import com.garlero.engine.scene.serialization.StageJsonSerializableEntity
import com.garlero.engine.scene.shape.drawer.SvgShapeDrawer
import com.garlero.engine.scene.serialization.ShapeStageElementJsonEntity
import com.garlero.engine.scene.text.ColorModelSerializable
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.engine.scene.text.shadow.ShadowConfigSerializable
import com.garlero.engine.scene.text.shadow.getSerializable
import com.garlero.engine.scene.text.shadow.getSerializableEntity
import com.garlero.engine.scene.text.toModel
import com.garlero.engine.scene.text.toSerializable
import kotlinx.serialization.Serializable
import com.garlero.engine.templates.entity.toSerializable as toEntity

@Serializable
data class ShapeStageElementSerializable(
    val basic: BasicStageElementSerializable,
    val svg: String,
    val color: ColorModelSerializable,
    val borderColor: ColorModelSerializable,
    val borderWidth: Float,
    val shadowConfig: ShadowConfigSerializable? = null,
)

/**
 * A filled SVG shape ([svg] is path data), [width] wide with the path's own proportions; edges can
 * be dragged, down to 50 px.
 */
class ShapeStageElement(
    val svg: String,
    x: Float = 0f,
    y: Float = 0f,
    width: Float = 400f,
) : BasicStageElement(x, y), StageColorableElement, StageBorderableElement, StageShadowableElement,
    ResizeAbleElement, StageJsonSerializableEntity {

    private val fill = GradientColorNodeDrawer(ElementColorModel(0xFFFFFFFF.toInt()))
    private val drawer = SvgShapeDrawer(svg, fill)

    init {
        // Height follows the path's proportions: a width of 400 with an aspect ratio of 2 gives a
        // 400×200 rect at (x, y).
        rect.set(x, y, x + width, y + width / drawer.svgAspectRatio)
    }

    override var color: ElementColorModel
        get() = fill.fillColor
        set(value) { fill.fillColor = value }
    override var borderColor: ElementColorModel
        get() = drawer.borderColor
        set(value) { drawer.borderColor = value }
    override var borderWidth: Float
        get() = drawer.borderWidth
        set(value) { drawer.borderWidth = value }
    override var shadowConfig: ShadowConfig?
        get() = drawer.shadowConfig
        set(value) { drawer.shadowConfig = value }

    /**
     * Opacity is kept in the fill colour, so setting it replaces color with a copy that carries
     * the new opacity.
     */
    override var opacity: Float
        get() = color.opacity
        set(value) { color = color.copy(opacity = value) }

    override fun drawSimple(canvas: Canvas, time: Long) = drawer.drawShape(canvas, rect, scale)

    override fun resize(sizeChange: Float, direction: ResizeAbleElement.ResizeDirection) {
        when (direction) {
            // A positive sizeChange moves the edge outward. coerceAtLeast(MIN - width) limits
            // shrinking so the width stays at least 50: with a width of 120, LEFT with -100 is
            // raised to -70, left moves right by 70, and the width becomes 50.
            ResizeAbleElement.ResizeDirection.LEFT -> rect.left -= sizeChange.coerceAtLeast(MIN - rect.width())
            ResizeAbleElement.ResizeDirection.RIGHT -> rect.right += sizeChange.coerceAtLeast(MIN - rect.width())
            ResizeAbleElement.ResizeDirection.TOP -> rect.top -= sizeChange.coerceAtLeast(MIN - rect.height())
            ResizeAbleElement.ResizeDirection.BOTTOM -> rect.bottom += sizeChange.coerceAtLeast(MIN - rect.height())
        }
        // Listeners are notified of the new geometry after a resize in any direction.
        matrixChangedListener?.invoke()
    }

    override fun getSupportedDirections() = ResizeAbleElement.ResizeDirection.values().toList()

    /**
     * Adds the shape's own look to the base hash, so a change of colour, border or shadow changes
     * the value.
     */
    override fun countDrawHashCode(time: Long): Int =
        super.countDrawHashCode(time) + 31 * (color.hashCode() + borderColor.hashCode() + borderWidth.hashCode() + shadowConfig.hashCode())

    val serializable: ShapeStageElementSerializable
        get() = ShapeStageElementSerializable(basicSerializable, svg, color.toSerializable(), borderColor.toSerializable(), borderWidth, shadowConfig?.getSerializable())

    override val jsonEntity: BasicStageElementJsonEntity
        get() = ShapeStageElementJsonEntity().also {
            getBasicSerializableToEntity(it)
            it.svg = svg
            it.color = color.toEntity()
            it.borderColor = borderColor.toEntity()
            it.borderWidth = borderWidth
            it.shadowConfig = shadowConfig?.getSerializableEntity()
        }

    /**
     * The copy goes through serializable with a new random id, so it has the same look and
     * geometry but its own identity.
     */
    override fun copy(): ShapeStageElement = createFrom(serializable.copy(basic = basicSerializable.copy(id = java.util.UUID.randomUUID().toString())))

    companion object {
        private const val MIN = 50f

        // The drawer is built for the stored path, then the base state is restored before the
        // shape fields.
        fun createFrom(data: ShapeStageElementSerializable) = ShapeStageElement(data.svg).apply {
            restore(data.basic)
            color = data.color.toModel()
            borderColor = data.borderColor.toModel()
            borderWidth = data.borderWidth
            shadowConfig = data.shadowConfig?.let { ShadowConfig.fromSerializable(it) }
        }
    }
}
