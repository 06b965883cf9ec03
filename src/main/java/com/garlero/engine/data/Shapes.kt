/*
 * Supplies a fixed list of SVG path strings as shape wrappers. Their coordinates lie in 0..100.
 * The list lives in the companion object, and the repository maps it on a background dispatcher.
 */
package com.garlero.engine.data

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** One shape of the shapes list: SVG path data. */
data class SvgShapeWrapper(val svg: String)

/** The shapes offered for shape elements and sticker clipping. */
class ShapesRepoImpl(private val context: Context) {
    /**
     * Wraps each entry in list order on Dispatchers.Default, so callers must be in a coroutine; a
     * fresh list is built on every call.
     */
    suspend fun getSvgShapes(): List<SvgShapeWrapper> = withContext(Dispatchers.Default) { SHAPES.map { SvgShapeWrapper(it) } }

    companion object {
        /**
         * Callers receive shapes in this order; each string uses SVG path syntax.
         */
        val SHAPES = listOf(
            "M50,0 A50,50 0 1,1 50,100 A50,50 0 1,1 50,0 Z",
            "M0,0 H100 V100 H0 Z",
            "M15,0 H85 Q100,0 100,15 V85 Q100,100 85,100 H15 Q0,100 0,85 V15 Q0,0 15,0 Z",
            "M50,0 L100,100 H0 Z",
            "M50,0 L100,50 L50,100 L0,50 Z",
            "M50,0 L61,35 H98 L68,57 L79,91 L50,70 L21,91 L32,57 L2,35 H39 Z",
            "M50,95 C20,75 0,55 0,30 C0,12 13,0 28,0 C38,0 46,6 50,14 C54,6 62,0 72,0 C87,0 100,12 100,30 C100,55 80,75 50,95 Z",
            "M25,0 H75 L100,50 L75,100 H25 L0,50 Z",
            "M0,20 H60 V0 L100,50 L60,100 V80 H0 Z",
            "M50,0 C80,0 100,20 100,45 C100,70 80,90 50,90 L30,100 L35,85 C15,78 0,63 0,45 C0,20 20,0 50,0 Z",
        )
    }
}
