// STAND-IN for the engine's OpenGL transition drawer base (a shader program blending two textures).
// No GL runs under Robolectric: this keeps the shader's uniform values and draws the transition
// with android.graphics.Canvas (a cross-fade unless a subclass draws its own wipe).
package com.garlero.engine.gl.drawers

import android.graphics.Canvas
import com.garlero.engine.drawer.Drawer

abstract class AbstractTransDrawer {
    /** The shader's uniforms by name, as the real drawer would upload them. */
    val uniforms = LinkedHashMap<String, Any>()

    protected fun uniform(name: String, value: Any) {
        uniforms[name] = value
    }

    /** [from] then [to] over it, faded in by [progress]. */
    open fun drawTransition(canvas: Canvas, from: Drawer, to: Drawer, progress: Float, time: Long) {
        from.draw(canvas, progress, time)
        val p = progress.coerceIn(0f, 1f)
        if (p <= 0f) return
        val count = canvas.saveLayerAlpha(null, (p * 255).toInt())
        to.draw(canvas, progress, time)
        canvas.restoreToCount(count)
    }
}
