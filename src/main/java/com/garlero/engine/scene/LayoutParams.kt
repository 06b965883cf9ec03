package com.garlero.engine.scene

import android.graphics.RectF
import android.view.Gravity
import kotlinx.serialization.Serializable

/**
 * Where an element sits on the stage: an android.view.Gravity value and margins in stage pixels,
 * given in the order left, right, top, bottom. Gravity.BOTTOM or Gravity.LEFT with margins 30
 * places the element 30 px from the bottom-left corner.
 */
@Serializable
data class LayoutParams(
    val gravity: Int = Gravity.CENTER,
    val mLeft: Int = 0,
    val mRight: Int = 0,
    val mTop: Int = 0,
    val mBottom: Int = 0,
) {
    /**
     * The offset that moves [bounds] to its place in a stage of [width] × [height]. An axis with
     * no gravity keeps its position (offset 0).
     */
    fun offsetFor(bounds: RectF, width: Float, height: Float): Pair<Float, Float> {
        val dx = when (gravity and Gravity.HORIZONTAL_GRAVITY_MASK) {
            Gravity.LEFT, Gravity.START -> mLeft - bounds.left
            Gravity.RIGHT, Gravity.END -> width - mRight - bounds.right
            Gravity.CENTER_HORIZONTAL -> (width - bounds.width()) / 2f + mLeft - mRight - bounds.left
            else -> 0f
        }
        val dy = when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> mTop - bounds.top
            Gravity.BOTTOM -> height - mBottom - bounds.bottom
            Gravity.CENTER_VERTICAL -> (height - bounds.height()) / 2f + mTop - mBottom - bounds.top
            else -> 0f
        }
        return dx to dy
    }
}
