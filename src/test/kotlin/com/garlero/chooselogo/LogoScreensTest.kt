/*
 * Drives the logo chooser and edit screens as one flow: an empty list, a gallery tap, an import
 * done directly on the view model, a shape choice and the apply button, then checks the file
 * handed back. A state flag swaps the composition from the chooser to the edit screen. The saved
 * logo reaches the caller through ShareLogoVM, which is fed by an observer on savedLogo.
 */
package com.garlero.chooselogo

import com.garlero.idleUntil
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.content.pm.ActivityInfo
import androidx.activity.ComponentActivity
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.junit4.v2.createComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.garlero.chooselogo.compose.LogoEditScreen
import com.garlero.chooselogo.compose.LogoEditVM
import com.garlero.chooselogo.compose.ShareLogoVM
import com.garlero.chooselogo.compose.LogoChooseScreen
import com.garlero.chooselogo.fragments.ChooseLogoAppearance
import com.garlero.chooselogo.fragments.LocalLogoAppearanceProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.RuleChain
import org.junit.runner.RunWith
import org.junit.runners.model.Statement
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.RobolectricTestRunner
import java.io.File
import androidx.compose.ui.graphics.Color as CColor

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LogoScreensTest {
    /**
     * Runs only through the chain below, so the activity registration happens first.
     */
    val rule = createComposeRule()

    // The compose rule's host activity comes from a library manifest, which is not merged here.
    @get:Rule
    val chain: RuleChain = RuleChain.outerRule { base, _ ->
        object : Statement() {
            override fun evaluate() {
                val ctx = ApplicationProvider.getApplicationContext<Application>()
                shadowOf(ctx.packageManager).addOrUpdateActivity(ActivityInfo().apply {
                    name = ComponentActivity::class.java.name
                    packageName = ctx.packageName
                })
                base.evaluate()
            }
        }
    }.around(rule)
    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Colours and the empty-logo image for both screens, supplied through
     * LocalLogoAppearanceProvider.
     */
    private val appearance = ChooseLogoAppearance(CColor.DarkGray, CColor.Black, CColor.Black, CColor.Magenta, CColor.White, R.drawable.img_empty_logo)

    @Test
    fun emptyListThenImportedLogoEditedToCircleIsHandedToTheCaller() {
        // Clears logos saved by other tests so the empty-list text appears.
        File(app.filesDir, "logos").deleteRecursively()
        val chooseVM = LogoChooseVM(app)
        val editVM = LogoEditVM()
        val editing = mutableStateOf(false)
        var galleryOpened = false
        var applied = false
        rule.setContent {
            CompositionLocalProvider(LocalLogoAppearanceProvider provides appearance) {
                if (editing.value) LogoEditScreen(onApply = { applied = true }, chooseVM = chooseVM, editVM = editVM)
                else LogoChooseScreen(chooseVM, onOpenGallery = { galleryOpened = true })
            }
        }
        rule.onNodeWithText("No logos yet").assertExists()
        // The button only calls onOpenGallery; the picked image is supplied below by calling
        // importImage directly.
        rule.onAllNodesWithContentDescription("gallery import")[0].performClick()
        assertTrue(galleryOpened)

        // A 40 by 20 solid blue PNG, not square, so the saved logo has to come from a crop.
        val picked = File(app.cacheDir, "picked.png").apply {
            outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        chooseVM.importImage(Uri.fromFile(picked))
        idleUntil { chooseVM.image.value != null }

        val share = ShareLogoVM()
        var handed: Uri? = null
        // The callback is registered before any logo is delivered.
        share.await { handed = it }
        // observeForever needs no lifecycle owner and forwards each saved file's uri to
        // ShareLogoVM.
        chooseVM.savedLogo.observeForever { share.deliver(Uri.fromFile(it)) }
        // Switches the composition to the edit screen.
        editing.value = true
        rule.onNodeWithText("Resize and settings").assertExists()
        // There is one button per shape, described as desc and expected in the enum's order, so
        // CIRCLE's ordinal picks its button.
        rule.onAllNodesWithContentDescription("desc").assertCountEquals(LogoChooseVM.Shape.entries.size)
        rule.onAllNodesWithContentDescription("desc")[LogoChooseVM.Shape.CIRCLE.ordinal].performClick()
        assertEquals(LogoChooseVM.Shape.CIRCLE, editVM.shape.value)
        rule.onNodeWithText("100%").assertExists()  // opacity shown on the 0..100 scale

        // Apply: the top bar's tick button (the other unnamed tick marks the selected shape)
        rule.onAllNodes(hasClickAction() and !hasContentDescription("desc") and !hasContentDescription("back")).onLast().performClick()
        // onApply runs at the click; the file arrives later, when saving finishes.
        assertTrue(applied)
        idleUntil { handed != null }
        assertTrue(File(handed!!.path!!).exists())
        // The logo is saved in the logos folder under filesDir, where the chooser lists it.
        assertEquals(File(app.filesDir, "logos"), File(handed!!.path!!).parentFile)
        // applied without a crop gesture: saved as the preview shows it, the photo centre-cropped
        assertEquals(Color.BLUE, BitmapFactory.decodeFile(handed!!.path!!).getPixel(512, 512))
    }
}
