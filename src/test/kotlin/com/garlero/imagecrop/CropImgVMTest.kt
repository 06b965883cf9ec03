package com.garlero.imagecrop

import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import com.garlero.imagecrop.nav.CropImgVM
import com.garlero.imagecrop.nav.CropRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CropImgVMTest {
    @Test fun doneAnswersMatrixViewportAndCropRectOnce() {
        val vm = CropImgVM()
        val results = mutableListOf<Triple<Matrix, RectF, RectF>>()
        vm.request = CropRequest(Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888), RectF(0f, 0f, 800f, 400f), Matrix()) { m, v, c ->
            results += Triple(m, v, c)
        }
        val moved = Matrix().apply { setScale(2f, 2f); postTranslate(-100f, 0f) }
        val viewPort = RectF(0f, 0f, 800f, 400f)
        vm.onCropDone(moved, viewPort)
        vm.onCropDone(Matrix(), viewPort)
        assertEquals(1, results.size)
        assertEquals(moved, results[0].first)
        assertEquals(viewPort, results[0].second)
        assertEquals(viewPort, results[0].third)
        assertNull(vm.request)
    }
}
