package com.garlero.sidly.ui.home.compose

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.performSemanticsAction
import com.garlero.engine.filters.LutFilterData
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.resultshare.RenderResultResource
import com.garlero.sidly.data.SceneConfigEntity
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RenderShareTest {
    @get:Rule val compose = createEmptyComposeRule()
    private val kit = EditorKit()

    @After fun tearDown() = kit.close()

    private fun settle() = repeat(8) { compose.mainClock.advanceTimeByFrame(); kit.idle() }

    /** Opens a project of a 1 s timeline (it renders quickly) for a premium user, runs [edit], then Next on the music tab. */
    private fun render(edit: () -> Unit = {}): RenderResultResource {
        compose.mainClock.autoAdvance = false
        kit.start(kit.storeProject(config = SceneConfigEntity(time = 1f)), premium = true)
        settle()
        edit()
        compose.onAllNodesWithContentDescription("icon")[3].performSemanticsAction(SemanticsActions.OnClick)
        settle()
        compose.onAllNodesWithContentDescription("")[0].performSemanticsAction(SemanticsActions.OnClick)
        repeat(50) { if (kit.nav.currentDestination?.route != SidlyScreen.ResultShare.route) settle() }
        assertEquals(SidlyScreen.ResultShare.route, kit.nav.currentDestination?.route)
        settle() // the route is current before its screen is composed
        return kit.vm.resultResourceStateFlow.value!!
    }

    /** The first frame: the JPEG after the ftyp box and the mdat header. */
    private fun firstFrame(file: File) = file.readBytes().let { BitmapFactory.decodeByteArray(it, 32, it.size - 32) }

    /**
     * Music tab, Next (save): the render runs on the Rendering route and ends on ResultShare with the full file, which
     * for a premium user whose Watermark switch is on (its default) is the one file and carries the watermark.
     */
    @Test fun renderingRouteGoesToResultShareThenIntents() {
        val res = render()
        assertTrue(res.file.length() > 0)
        assertNull(res.freeVersionFile)
        val frame = firstFrame(res.file) // the amber logo in the bottom-right corner
        assertTrue(Color.green(frame.getPixel((frame.width * 0.87f).toInt(), frame.height - (frame.width * 0.06f).toInt())) > 128)
        compose.onNodeWithContentDescription("Save").performSemanticsAction(SemanticsActions.OnClick)
        val save = shadowOf(kit.activity).nextStartedActivity
        assertTrue(save.toString().contains(res.file.name) || save.extras.toString().contains(res.file.name))
        compose.onNodeWithContentDescription("Share").performSemanticsAction(SemanticsActions.OnClick)
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(kit.activity).nextStartedActivity.action)
    }

    /** A photo put on the stage with a LUT filter (an AGSL shader, which a bitmap's own canvas refuses) renders filtered. */
    @Test fun aFilteredPhotoRendersWithItsFilter() {
        fun png(name: String, size: Int, color: Int) = File(kit.app.filesDir, name).apply {
            outputStream().use { Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        val lut = png("lut.png", 512, Color.GREEN) // every colour to green
        val res = render {
            runBlocking { kit.vm.addMediaOnStage(Uri.parse(png("photo.png", 400, Color.WHITE).path)) }
            val photo = kit.vm.activeStage.value.target as StageSticker
            repeat(20) { if (photo.currentBitmap == null) settle() }
            photo.setLutFilter(LutFilterData.RemoteLutFilterData("22", lutPath = lut.path), 1f, kit.app)
        }
        val centre = firstFrame(res.file).let { it.getPixel(it.width / 2, it.height / 2) }
        assertTrue(Color.green(centre) > 200 && Color.red(centre) < 60)
    }
}
