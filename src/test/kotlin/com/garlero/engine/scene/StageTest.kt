package com.garlero.engine.scene

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.RectF
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import com.garlero.engine.model.Resolution
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.collage.node.ImageNodeDrawer
import com.garlero.engine.scene.serialization.StageRestoreContext
import com.garlero.engine.scene.serialization.StageSerializer
import com.garlero.engine.scene.shape.ShapeStageElement
import com.garlero.engine.scene.sticker.ClipType
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.sticker.GifStickerMovie
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.scene.text.shadow.ShadowConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StageTest {
    /** Answers later on the main thread, as the app's image loaders do. */
    private val loader = StickerLoader { _, _, onBitmap ->
        Handler(Looper.getMainLooper()).post { onBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A 2×1 GIF of two frames, 100 ms each. */
    private fun gifFile(): File = File.createTempFile("anim", ".gif").apply {
        val frame = { a: Int, b: Int ->
            byteArrayOf(0x21, 0xF9.toByte(), 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, a.toByte(), b.toByte(), 0)
        }
        writeBytes("GIF89a".toByteArray() + byteArrayOf(2, 0, 1, 0, 0x80.toByte(), 0, 0, -1, 0, 0, 0, 0, -1) +
            frame(0x44, 0x0A) + frame(0x0C, 0x0A) + byteArrayOf(0x3B))
    }

    @Test
    fun stageWithElementsRoundTripsThroughItsString() {
        val stage = Stage().apply { resolution = Resolution(1080, 1920) }
        val sticker = StageSticker(0f, 0f, loader).apply {
            currentStickerPath = "/stickers/star.png"
            fillColor = ElementColorModel(0xFFFF0000.toInt(), null, 0.5f)
            clipConfig = ElementClipConfig(ClipType.CIRCLE, 12f)
        }
        stage.addElement(sticker, LayoutParams(Gravity.CENTER))
        idle()
        sticker.rotate(30f)
        val label = StageLabel(text = "Before").apply {
            textSize = 80f
            strokeWidth = 3f
            textAlign = Paint.Align.LEFT
            shadowConfig = ShadowConfig(4f, 2f, 2f, 0x80000000.toInt())
        }
        stage.addElement(label, LayoutParams(83, 30, 0, 0, 30))
        val gif = GifStickerMovie(100f, 100f, gifFile())
        stage.addElement(gif, LayoutParams(gravity = 17))
        stage.addElement(ShapeStageElement(ShapeStageElementTestSvg).apply { borderWidth = 5f }, activate = false)
        val collage = CollageElement(loader, listOf(ImageNodeDrawer(loader, 0), ImageNodeDrawer(loader, 1))).apply {
            setCollageNode(CollageLayout.HORIZONTAL_30PERCENT)
            addImage(Uri.parse("file:///photos/a.jpg"))
            addImage(Uri.parse("file:///photos/b.jpg"))
        }
        stage.addElement(collage, activate = false)

        val stored = StageSerializer.stageToString(stage)
        val restored = StageSerializer.stringToStage(stored, StageRestoreContext(loader))
        idle()

        assertEquals(5, restored.getElements().size)
        assertEquals(listOf(StageSticker::class, StageLabel::class, GifStickerMovie::class, ShapeStageElement::class, CollageElement::class),
            restored.getElements().map { it::class })
        assertEquals(Resolution(1080, 1920), restored.resolution)
        assertEquals(stored, StageSerializer.stageToString(restored))
        assertTrue(restored.hasDynamicContent())
        assertEquals(200L, restored.getLongestDynamicDuration())
    }

    @Test
    fun gravityAndMarginsPlaceTheElement() {
        val stage = Stage().apply { resolution = Resolution(1000, 800) }
        val label = StageLabel(text = "After")
        // Gravity.BOTTOM or Gravity.LEFT (83), margins left 30 and bottom 30
        stage.addElement(label, LayoutParams(83, 30, 0, 0, 30))
        val b = RectF().also { label.getStageBounds(it) }
        assertEquals(30f, b.left, 0.5f)
        assertEquals(770f, b.bottom, 0.5f)
        // Gravity.TOP or Gravity.RIGHT (53), margins right 30 and top 30
        val other = StageLabel(text = "Before")
        stage.addElement(other, LayoutParams(53, 0, 30, 30, 0))
        other.getStageBounds(b)
        assertEquals(970f, b.right, 0.5f)
        assertEquals(30f, b.top, 0.5f)
    }

    @Test
    fun elementsAreAddedRemovedDuplicatedAndReordered() {
        val stage = Stage()
        val a = StageLabel(text = "a")
        val b = StageLabel(text = "b")
        stage.addElement(a)
        stage.addElement(b)
        assertSame(b, stage.target)
        assertTrue(stage.targetLayerDown())
        assertEquals(listOf(b, a), stage.elementsFlow.value)
        assertTrue(!stage.targetLayerDown())

        val copy = stage.duplicateElement(a) as StageLabel
        assertNotSame(a, copy)
        assertEquals("a", copy.text)
        assertEquals(listOf(b, a, copy), stage.getElements())
        assertSame(copy, stage.targetStateFlow.value)

        stage.removeElement(copy)
        assertEquals(null, stage.target)
        assertEquals(listOf(b, a), stage.elementsFlow.value)
    }

    @Test
    fun collageCellsFollowTheLayoutLine() {
        val collage = CollageElement(loader, listOf(ImageNodeDrawer(loader, 0), ImageNodeDrawer(loader, 1)))
        collage.setCollageNode(CollageLayout.VERTICAL_70PERCENT)
        collage.calculateFirstBounds()
        // 800 px wide: the divider sits at 70% of the frame inside the 10 px border.
        collage.singleTap(500f, 500f)
        assertEquals(0, collage.activeImageNodeDrawer?.nodeId)
        collage.resetActive()
        collage.singleTap(600f, 500f)
        assertEquals(1, collage.activeImageNodeDrawer?.nodeId)
    }

    private companion object {
        const val ShapeStageElementTestSvg = "M50,0 L100,100 H0 Z"
    }
}
