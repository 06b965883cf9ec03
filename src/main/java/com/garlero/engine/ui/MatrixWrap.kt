package com.garlero.engine.ui

import android.graphics.Matrix
import android.graphics.RectF

/** An image transform together with the view port it was made for. A new instance signals a change. */
data class MatrixWrap(val matrix: Matrix?, val viewPort: RectF)
