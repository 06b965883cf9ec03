/*
 * Defines mutable JSON entities that describe stage elements field by field and can rebuild them.
 * The base class holds the state shared by all elements. Each subclass adds its own type's fields
 * and implements deserialize: it builds the element, restores the base state, then copies its own
 * fields onto the element. Elements expose their entity through StageJsonSerializableEntity, so a
 * copy or template can go from element to entity and back through deserialize with a loader.
 */
package com.garlero.engine.scene.serialization

import android.graphics.RectF
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.collage.node.ImageNodeDrawer
import com.garlero.engine.scene.collage.provider.mockCollageCollectionProvider
import com.garlero.engine.scene.shape.ShapeStageElement
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.shadow.ShadowConfig
import com.garlero.engine.scene.text.shadow.ShadowConfigJsonEntity
import com.garlero.engine.templates.entity.CollageLayoutSerializeEntity
import com.garlero.engine.templates.entity.ColorSerializeEntity
import com.garlero.engine.templates.entity.toColorModel

/**
 * The editable JSON form of an element (used for copies and templates): the base state here,
 * each element type adding its own fields in a subclass.
 */
abstract class BasicStageElementJsonEntity {
    var id: String? = null
    var rect: RectF = RectF()
    var matrix: FloatArray? = null
    var scale: Float = 1f
    var alpha: Int? = null
    var hidden: Boolean = false
    var layoutParams: LayoutParams? = null
    var metaData: HashMap<String, String> = HashMap()

    /** Builds the element this entity describes. */
    abstract fun deserialize(loader: StickerLoader): BasicStageElement
}

/** An element that can describe itself as a JSON entity. */
interface StageJsonSerializableEntity {
    val jsonEntity: BasicStageElementJsonEntity
}

/** The JSON-entity form of a [StageSticker] (copies, templates). */
class StageStickerJsonEntity : BasicStageElementJsonEntity() {
    var currentStickerUrl: String? = null
    var fillColor: ColorSerializeEntity = ColorSerializeEntity(0)
    var clipType: Int = 0
    var clipRadius: Float = 0f
    var clipSvg: String? = null
    var shapeBorderColor: ColorSerializeEntity? = null
    var shapeBorderWidth: Float = 0f
    var shadowConfig: ShadowConfigJsonEntity? = null
    var frameId: String? = null
    var frameBackgroundColor: ColorSerializeEntity? = null
    var frameBackgroundTexturePath: String? = null
    var imageMatrix: FloatArray? = null
    var filterId: String? = null
    var filterIntensity: Float = 1f

    /**
     * Sticker restoration is handed entirely to StageSticker.createFrom, which receives the whole
     * entity and the loader.
     */
    override fun deserialize(loader: StickerLoader): BasicStageElement = StageSticker.createFrom(this, loader)
}

/** The JSON-entity form of a [ShapeStageElement]. */
class ShapeStageElementJsonEntity : BasicStageElementJsonEntity() {
    var svg: String = ""
    /**
     * With these defaults (white fill, colour 0 border, zero width), an entity that sets only svg
     * restores as a plain white shape without a border.
     */
    var color: ColorSerializeEntity = ColorSerializeEntity(0xFFFFFFFF.toInt())
    var borderColor: ColorSerializeEntity = ColorSerializeEntity(0)
    var borderWidth: Float = 0f
    var shadowConfig: ShadowConfigJsonEntity? = null

    /**
     * restoreFromSerializableEntity runs first; the shape's own fields are then written over the
     * freshly built element.
     */
    override fun deserialize(loader: StickerLoader): BasicStageElement = ShapeStageElement(svg).apply {
        restoreFromSerializableEntity(this@ShapeStageElementJsonEntity)
        color = this@ShapeStageElementJsonEntity.color.toColorModel()
        borderColor = this@ShapeStageElementJsonEntity.borderColor.toColorModel()
        borderWidth = this@ShapeStageElementJsonEntity.borderWidth
        // A missing shadow config sets shadowConfig to null, so the rebuilt shape has no shadow.
        shadowConfig = this@ShapeStageElementJsonEntity.shadowConfig?.let { ShadowConfig.fromSerializableEntity(it) }
    }
}


/** The JSON-entity form of a [CollageElement]. */
class CollageElementJsonEntity : BasicStageElementJsonEntity() {
    /**
     * These defaults are a gray background, a border width of 10, a VERTICAL layout and no
     * drawers.
     */
    var backgroundColor: ColorSerializeEntity = ColorSerializeEntity(android.graphics.Color.GRAY)
    var drawers: List<ImageNodeDrawer.ImageDrawerJsonEntity> = emptyList()
    var nodeConfig: String = ""
    var layout: CollageLayoutSerializeEntity = CollageLayoutSerializeEntity("VERTICAL")
    var borderWidth: Float = 10f
    var supportsLayerChange: Boolean = true

    override fun deserialize(loader: StickerLoader): BasicStageElement =
        CollageElement(loader, drawers.map { ImageNodeDrawer(loader).apply { restore(it) } }).apply {
            restoreFromSerializableEntity(this@CollageElementJsonEntity)
            backgroundColor = this@CollageElementJsonEntity.backgroundColor.toColorModel()
            borderWidth = this@CollageElementJsonEntity.borderWidth
            // The layout is read last, after the background and border width, and always against
            // the built-in collection provider.
            readFromJsonEntity(this@CollageElementJsonEntity, mockCollageCollectionProvider)
        }
}
