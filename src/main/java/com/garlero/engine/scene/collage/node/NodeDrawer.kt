package com.garlero.engine.scene.collage.node

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.RectF

/** Draws the content of one area (a collage cell, a shape's inside) into [bounds]. */
interface NodeDrawer {
    val nodeId: Int get() = 0
    var bounds: RectF
    val matrix: Matrix
    var scale: Float
    fun draw(canvas: Canvas)
    fun translate(dx: Float, dy: Float)
}
