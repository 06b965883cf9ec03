package com.garlero.engine.scene.shape

/** An element whose edges can be dragged to resize it. */
interface ResizeAbleElement {
    enum class ResizeDirection { LEFT, RIGHT, TOP, BOTTOM }

    fun resize(sizeChange: Float, direction: ResizeDirection)
    fun getSupportedDirections(): List<ResizeDirection>
}
