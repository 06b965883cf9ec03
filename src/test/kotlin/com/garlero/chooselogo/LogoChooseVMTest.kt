/*
 * Checks the logo chooser's view model on real files in the app's storage. Stored logos are listed
 * newest first, and an imported image is clipped to a shape at a given opacity, saved, and added
 * to the list. Native graphics mode gives the saved bitmap real pixels, so alpha and colour can be
 * read back.
 */
package com.garlero.chooselogo

import com.garlero.idleUntil
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Matrix
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.garlero.chooselogo.compose.LogoEditVM
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoChooseVMTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Writes a solid red PNG of the given size, creating its folder first.
     */
    private fun png(file: File, w: Int, h: Int) = file.apply {
        parentFile?.mkdirs()
        outputStream().use { Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Test
    fun listsStoredLogosAndSavesAnImportedEditedLogo() {
        val logos = File(app.filesDir, "logos")
        // Modification times in milliseconds; the newer file must come first in the list.
        png(File(logos, "old.png"), 8, 8).setLastModified(1_000_000)
        png(File(logos, "new.png"), 8, 8).setLastModified(2_000_000)
        val vm = LogoChooseVM(app)
        vm.fetchAllLogos()
        idleUntil { vm.logos.value!!.isNotEmpty() }
        assertEquals(listOf("new.png", "old.png"), vm.logos.value!!.map { File(it.uri.path!!).name })

        val edit = LogoEditVM()
        assertEquals(100f, edit.opacity.value)  // opacity runs 0..100: fully opaque at first
        assertEquals(LogoChooseVM.Shape.DEF_RATIO, edit.shape.value)

        vm.importImage(Uri.fromFile(png(File(app.cacheDir, "picked.png"), 64, 64)))
        idleUntil { vm.image.value != null }
        edit.selectShape(LogoChooseVM.Shape.CIRCLE)
        edit.opacity.value = 50f
        // An identity matrix with a 64 by 64 size keeps the picture as imported; the progress
        // state is set at once and cleared when saving ends.
        vm.clip(64, 64, Matrix(), edit.shape.value, edit.opacity.value!!, edit.progress)
        assertTrue(edit.progress.value)
        idleUntil { vm.savedLogo.value != null }
        assertFalse(edit.progress.value)

        val saved = vm.savedLogo.value!!.inputStream().use(BitmapFactory::decodeStream)
        assertEquals(0, Color.alpha(saved.getPixel(1, 1)))                    // outside the circle
        // Half opacity is 127.5 out of 255, hence the tolerance of 2.
        assertEquals(127.0, Color.alpha(saved.getPixel(32, 32)).toDouble(), 2.0)  // half opacity inside
        // getPixel returns unpremultiplied colour, so red stays full despite the alpha.
        assertEquals(255, Color.red(saved.getPixel(32, 32)))
        // The saved logo joins the two stored ones and is listed first.
        idleUntil { vm.logos.value!!.size == 3 }
        assertEquals(vm.savedLogo.value!!.name, File(vm.logos.value!!.first().uri.path!!).name)
    }
}
