package com.garlero.engine.scene.serialization

import android.graphics.RectF
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.sticker.StickerLoader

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
