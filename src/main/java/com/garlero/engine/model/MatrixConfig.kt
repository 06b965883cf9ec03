package com.garlero.engine.model

import android.graphics.Matrix
import android.graphics.RectF

/** A crop matrix with the view port it maps onto; stored with a project. */
data class MatrixConfig(val matrix: Matrix, val viewPort: RectF) {

    /** "9 matrix values;left,top,right,bottom", the form stored in the project table. */
    fun persistToString(): String {
        val values = FloatArray(9).also { matrix.getValues(it) }
        return values.joinToString(",") + ";" +
            listOf(viewPort.left, viewPort.top, viewPort.right, viewPort.bottom).joinToString(",")
    }

    companion object {
        fun retrieveFromString(value: String): MatrixConfig? {
            val parts = value.split(";")
            val m = parts.getOrNull(0)?.split(",")?.mapNotNull { it.toFloatOrNull() } ?: return null
            val r = parts.getOrNull(1)?.split(",")?.mapNotNull { it.toFloatOrNull() } ?: return null
            if (m.size != 9 || r.size != 4) return null
            return MatrixConfig(Matrix().apply { setValues(m.toFloatArray()) }, RectF(r[0], r[1], r[2], r[3]))
        }
    }
}
