/*
 * Blurs a bitmap with a RenderScript blur intrinsic, writes the result into a copy of the input,
 * then frees each RenderScript object it created.
 */
package com.garlero.sidly.view

import android.content.Context
import android.graphics.Bitmap
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur

object BlurBuilder {
    /**
     * Radius in pixels; the intrinsic accepts values above 0 up to 25.
     */
    private const val BLUR_RADIUS = 10f
    fun blur(context: Context, image: Bitmap): Bitmap {
        val outputBitmap = Bitmap.createBitmap(image)
        val renderScript = RenderScript.create(context)
        // U8_4 means four 8-bit channels per pixel, as in ARGB_8888 bitmaps.
        val theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val tmpIn = Allocation.createFromBitmap(renderScript, image)
        val tmpOut = Allocation.createFromBitmap(renderScript, outputBitmap)
        theIntrinsic.setRadius(BLUR_RADIUS)
        theIntrinsic.setInput(tmpIn)
        theIntrinsic.forEach(tmpOut)
        // forEach fills only the allocation, so the result must be copied back into the bitmap.
        tmpOut.copyTo(outputBitmap)
        tmpIn.destroy()
        tmpOut.destroy()
        theIntrinsic.destroy()
        renderScript.destroy()
        return outputBitmap
    }
}
