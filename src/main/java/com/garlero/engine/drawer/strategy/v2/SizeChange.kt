package com.garlero.engine.drawer.strategy.v2

import android.graphics.PointF
import android.graphics.RectF

/**
 * Runs [action] when [rect]'s size differs from the size kept in [receiver], which then takes
 * the new size. Zeroing the receiver forces the next call to run.
 */
fun doWhenSizeChanged(rect: RectF, receiver: PointF, action: () -> Unit) {
    if (rect.width() != receiver.x || rect.height() != receiver.y) {
        receiver.set(rect.width(), rect.height())
        action()
    }
}

@JvmName("doWhenRectSizeChanged")
fun RectF.doWhenSizeChanged(receiver: PointF, action: () -> Unit) = doWhenSizeChanged(this, receiver, action)
