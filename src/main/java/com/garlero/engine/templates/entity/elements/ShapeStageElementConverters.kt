/*
 * Converts shape elements to and from template entities, and maps a basic JSON entity onto the
 * shared base entity. Layout params are never carried in shape data: they are cleared when saving
 * and replaced with defaults when loading.
 */
package com.garlero.engine.templates.entity.elements

import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.serialization.BasicStageElementJsonEntity
import com.garlero.engine.scene.serialization.ShapeStageElementJsonEntity
import com.garlero.engine.scene.shape.ShapeStageElement
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.templates.entity.BaseElementSerializeEntity
import com.garlero.engine.templates.entity.LayoutParamsSerializeEntity
import com.garlero.engine.templates.entity.StageElementSerializeEntity

/**
 * The cast throws ClassCastException if jsonEntity is not a ShapeStageElementJsonEntity.
 * layoutParams is nulled on the object that jsonEntity returns before it is wrapped.
 */
fun ShapeStageElement.toSerializable(): StageElementSerializeEntity {
    return StageElementSerializeEntity.ShapeStageElementSerializableEntity(
        (jsonEntity as ShapeStageElementJsonEntity).apply { this.layoutParams = null }
    )
}

fun StageElementSerializeEntity.ShapeStageElementSerializableEntity.toShapeStageElement(stickerLoader: StickerLoader): ShapeStageElement {
     // Deserialized shape data has no layout params, so a default LayoutParams is assigned.
     return (shapeData.deserialize(stickerLoader) as ShapeStageElement).apply {
        layoutParams = LayoutParams()
    }
}


/**
 * A missing id becomes an empty string, and a missing alpha counts as 0xff, giving opacity 1.0.
 * Alpha 128 gives about 0.502. The position is the rect's center.
 */
fun BasicStageElementJsonEntity.toBaseElementSerializeEntity() : BaseElementSerializeEntity {
    return BaseElementSerializeEntity(
        id = this.id ?: "",
        layoutParams = LayoutParamsSerializeEntity(),
        transofrmationMatrix = this.matrix,
        opacity = (this.alpha?:0xff)/255f,
        width = this.rect.width(),
        height = this.rect.height(),
        posX = this.rect.centerX(),
        posY = this.rect.centerY()
    )
}
