package com.garlero.engine.scene.text

import android.graphics.RectF
import android.text.StaticLayout
import android.text.TextPaint

/** Wraps [text] into lines [width] px wide with [paint], as the label editor lays it out. */
class StageTextLayout(
    text: CharSequence,
    width: Int,
    paint: TextPaint,
    includeFontPad: Boolean = true,
    config: StaticLayout.Builder.() -> Unit = {},
) {
    val layout: StaticLayout = StaticLayout.Builder.obtain(text, 0, text.length, paint, width.coerceAtLeast(1))
        .setIncludePad(includeFontPad)
        .apply(config)
        .build()

    val lines: List<String>
        get() = (0 until layout.lineCount).map { layout.text.substring(layout.getLineStart(it), layout.getLineEnd(it)) }

    /** The area the wrapped text covers: widest line × total height. */
    fun getBounds(rect: RectF) {
        var w = 0f
        for (i in 0 until layout.lineCount) w = maxOf(w, layout.getLineWidth(i))
        rect.set(0f, 0f, w, layout.height.toFloat())
    }
}
