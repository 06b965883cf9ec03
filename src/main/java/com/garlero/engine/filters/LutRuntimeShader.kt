/*
 * Applies a colour LUT to a bitmap on the GPU. The AGSL program samples the image, finds each
 * pixel's blue slice in an 8×8 grid of 64×64 tiles, blends the two nearest slices and mixes the
 * result with the original colour by intensity. Callers set the LUT and intensity, then call
 * drawBitmap; shader, LUT and intensity persist between calls. Without a shader or LUT the bitmap
 * is drawn plainly with its matrix.
 */
package com.garlero.engine.filters

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.RuntimeShader
import android.graphics.Shader
import android.os.Build
import androidx.annotation.RequiresApi

/**
 * Draws a bitmap through an 8×8-tile 64³ LUT with an AGSL shader (API 33+), mixed with the
 * original colour by the intensity.
 */
@RequiresApi(Build.VERSION_CODES.TIRAMISU)
class LutRuntimeShader {
    /**
     * Built on first use; a failure to build gives null, which each method treats as having no
     * shader.
     */
    private val shader by lazy { runCatching { RuntimeShader(AGSL) }.getOrNull() }
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG)
    private var lut: Bitmap? = null
    private var intensity = 1f

    fun setIntensity(value: Float) {
        intensity = value.coerceIn(0f, 1f)
        shader?.setFloatUniform("intensity", intensity)
    }

    fun setLutBitmap(bitmap: Bitmap?) {
        lut = bitmap
        val s = shader ?: return
        // A null bitmap leaves the old lut input on the shader, but lut becomes null, so
        // drawBitmap draws plainly.
        bitmap?.let { s.setInputShader("lut", BitmapShader(it, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)) }
    }

    /**
     * Draws [bitmap] under [matrix] into [rect]; [offset] shifts the shader's origin. Without a
     * LUT (or shader) the bitmap is drawn plainly.
     */
    fun drawBitmap(bitmap: Bitmap, matrix: Matrix, canvas: Canvas, rect: RectF, offset: PointF) {
        val s = shader
        val l = lut
        if (s == null || l == null) {
            canvas.drawBitmap(bitmap, matrix, null)
            return
        }
        val image = BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        // Places the image texels where matrix puts them, moved by offset, so the shader samples
        // in the rect's canvas coordinates.
        image.setLocalMatrix(Matrix(matrix).apply { postTranslate(offset.x, offset.y) })
        s.setInputShader("image", image)
        s.setFloatUniform("intensity", intensity)
        // The program scales its 512-based tile positions by this size, so a 1024×1024 LUT doubles
        // each lookup position.
        s.setFloatUniform("lutSize", l.width.toFloat(), l.height.toFloat())
        paint.shader = s
        // Only rect is painted; any part of the bitmap outside it is not drawn.
        canvas.drawRect(rect, paint)
    }

    private companion object {
        /**
         * For example, blue 0.5 gives b 31.5: slice 31 is tile (7,3), slice 32 is tile (0,4),
         * mixed half and half. Red and green pick the texel inside the tile, with 0.5 added to
         * reach its centre.
         */
        const val AGSL = """
            uniform shader image;
            uniform shader lut;
            uniform float intensity;
            uniform float2 lutSize;
            half4 main(float2 p) {
                half4 c = image.eval(p);
                float b = c.b * 63.0;
                float2 q1 = float2(floor(floor(b) - floor(floor(b) / 8.0) * 8.0), floor(floor(b) / 8.0));
                float2 q2 = float2(floor(ceil(b) - floor(ceil(b) / 8.0) * 8.0), floor(ceil(b) / 8.0));
                float2 t = float2(c.r, c.g) * 63.0 + 0.5;
                half4 n1 = lut.eval((q1 * 64.0 + t) * lutSize / 512.0);
                half4 n2 = lut.eval((q2 * 64.0 + t) * lutSize / 512.0);
                half4 n = mix(n1, n2, half(fract(b)));
                return half4(mix(c.rgb, n.rgb, half(intensity)), c.a);
            }
        """
    }
}
