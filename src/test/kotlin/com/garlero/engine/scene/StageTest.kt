/*
 * Exercises the scene stage end to end on Robolectric: adding, placing, reordering and duplicating
 * elements, serializing a whole stage to a string and restoring it, and drawing collages and
 * curved labels into real bitmaps. Images come from a loader that posts its bitmap to the main
 * looper, so tests call idle() before checking anything that depends on a loaded image. The
 * restore test installs a filters provider on RenderCore, which the @After method clears. Drawing
 * tests run in native graphics mode so their pixels can be read back.
 */
package com.garlero.engine.scene

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import androidx.test.core.app.ApplicationProvider
import com.garlero.engine.RenderCore
import com.garlero.engine.filters.FiltersProvider
import com.garlero.engine.filters.LutFilterData
import com.garlero.engine.model.BackgroundColor
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.Resolution
import com.garlero.engine.scene.collage.COLLAGE_BACKGROUND_PATH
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
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File

@RunWith(RobolectricTestRunner::class)
class StageTest {
    /** Answers later on the main thread, as the app's image loaders do. */
    private val loader = StickerLoader { _, _, onBitmap ->
        Handler(Looper.getMainLooper()).post { onBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) }
    }

    /**
     * Runs every task posted to the main looper, which is how the loader's bitmaps and the redraws
     * they trigger arrive.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** A 2×1 GIF of two frames, 100 ms each. */
    private fun gifFile(): File = File.createTempFile("anim", ".gif").apply {
        val frame = { a: Int, b: Int ->
            byteArrayOf(0x21, 0xF9.toByte(), 4, 0, 10, 0, 0, 0, 0x2C, 0, 0, 0, 0, 2, 0, 1, 0, 0, 2, 2, a.toByte(), b.toByte(), 0)
        }
        writeBytes("GIF89a".toByteArray() + byteArrayOf(2, 0, 1, 0, 0x80.toByte(), 0, 0, -1, 0, 0, 0, 0, -1) +
            frame(0x44, 0x0A) + frame(0x0C, 0x0A) + byteArrayOf(0x3B))
    }

    /**
     * RenderCore.filtersProvider is global state, so clearing it after each test keeps one test's
     * provider from answering another test's lookups.
     */
    @After
    fun dropFiltersProvider() { RenderCore.filtersProvider = null }

    @Test
    fun stageWithElementsRoundTripsThroughItsString() {
        val stage = Stage().apply { resolution = Resolution(1080, 1920) }
        val sticker = StageSticker(0f, 0f, loader).apply {
            currentStickerPath = "/stickers/star.png"
            fillColor = ElementColorModel(0xFFFF0000.toInt(), null, 0.5f)
            clipConfig = ElementClipConfig(ClipType.CIRCLE, 12f)
            setLutFilter(LutFilterData.RemoteLutFilterData("42"), 0.6f, null)
            setFrame("f2")
        }
        // idle() delivers the loader's 200×100 bitmap before the sticker is rotated.
        stage.addElement(sticker, LayoutParams(Gravity.CENTER))
        idle()
        sticker.rotate(30f)
        val label = StageLabel(text = "Before").apply {
            textSize = 80f
            strokeWidth = 3f
            textAlign = Paint.Align.LEFT
            shadowConfig = ShadowConfig(4f, 2f, 2f, 0x80000000.toInt())
            fillColor = ElementColorModel(0xFF112233.toInt())
        }
        // 83 is Gravity.BOTTOM (80) | Gravity.LEFT (3), with a left margin of 30 and a bottom
        // margin of 30, in the order the placement test spells out.
        stage.addElement(label, LayoutParams(83, 30, 0, 0, 30))
        val gif = GifStickerMovie(100f, 100f, gifFile())
        stage.addElement(gif, LayoutParams(gravity = 17))
        stage.addElement(ShapeStageElement(ShapeStageElementTestSvg).apply {
            borderWidth = 5f
            color = ElementColorModel(0xFF0000FF.toInt())
        }, activate = false)
        // The first collage cell carries filter 7 at 0.3 and the second has none; the restored
        // check later reads these back as ("7", 0.3) and (null, 1).
        val filteredCell = ImageNodeDrawer(loader, 0).apply { setLutFilter(LutFilterData.RemoteLutFilterData("7"), 0.3f, null) }
        val collage = CollageElement(loader, listOf(filteredCell, ImageNodeDrawer(loader, 1))).apply {
            setCollageNode(CollageLayout.HORIZONTAL_30PERCENT)
            addImage(Uri.parse("file:///photos/a.jpg"))
            addImage(Uri.parse("file:///photos/b.jpg"))
            metaData[COLLAGE_BACKGROUND_PATH] = "/backgrounds/paper.jpg"
        }
        stage.addElement(collage, activate = false)

        // The stage is serialized before any filters provider exists, and the string is kept to
        // compare with the restored stage's own serialization.
        val stored = StageSerializer.stageToString(stage)
        // The app's provider knows filter 42; for 7 it answers "no filter" (as when its LUT can't be had).
        RenderCore.initialize(ApplicationProvider.getApplicationContext())
        RenderCore.filtersProvider = object : FiltersProvider {
            override fun getFilterById(id: String, onFilter: (LutFilterData) -> Unit) =
                onFilter(if (id == "42") LutFilterData.RemoteLutFilterData(id, "Warm") else LutFilterData.NoFilter)
        }
        // Restoring resolves filter ids through the provider set above and loads images through
        // the same loader, so idle() must run before the checks.
        val restored = StageSerializer.stringToStage(stored, StageRestoreContext(loader))
        idle()

        assertEquals(5, restored.getElements().size)
        // Destructuring relies on the restored elements keeping the order in which they were
        // added.
        val (rSticker, rLabel, rGif, rShape, rCollage) = restored.getElements()
        assertEquals(listOf(StageSticker::class, StageLabel::class, GifStickerMovie::class, ShapeStageElement::class, CollageElement::class),
            restored.getElements().map { it::class })
        assertEquals(Resolution(1080, 1920), restored.resolution)
        // Serializing the restored stage gives the identical string, so a round trip neither loses
        // nor changes anything that was written.
        assertEquals(stored, StageSerializer.stageToString(restored))
        rSticker as StageSticker
        // The provider's answer replaces the bare id, so the restored filter also carries the name
        // "Warm".
        assertEquals(LutFilterData.RemoteLutFilterData("42", "Warm"), rSticker.currentLutFilter)
        assertEquals(0.6f, rSticker.lutFilterIntensity)
        assertEquals("f2", rSticker.getFrameId())
        assertEquals(sticker.fillColor, rSticker.fillColor)
        assertEquals(ElementClipConfig(ClipType.CIRCLE, 12f), rSticker.clipConfig)
        // A duplicate of the restored sticker keeps its filter id, intensity and frame.
        val copy = restored.duplicateElement(rSticker) as StageSticker
        assertEquals("42" to 0.6f, copy.getCurrentFilterId() to copy.lutFilterIntensity)
        assertEquals("f2", copy.getFrameId())
        rLabel as StageLabel
        assertEquals(listOf("Before", 80f, 3f, Paint.Align.LEFT, label.shadowConfig, ElementColorModel(0xFF112233.toInt())),
            listOf(rLabel.text, rLabel.textSize, rLabel.strokeWidth, rLabel.textAlign, rLabel.shadowConfig, rLabel.fillColor))
        assertEquals(gif.file.path, (rGif as GifStickerMovie).file.path)
        assertEquals(ElementColorModel(0xFF0000FF.toInt()) to 5f, (rShape as ShapeStageElement).color to rShape.borderWidth)
        rCollage as CollageElement
        // Although the provider answered NoFilter for 7, the cell still holds id 7 and intensity
        // 0.3 in its serializable form; the unfiltered cell has null and 1.
        assertEquals(listOf("7" to 0.3f, null to 1f), rCollage.serializable.drawers!!.map { it.filterId to it.filterIntensity })
        assertEquals("/backgrounds/paper.jpg", rCollage.metaData[COLLAGE_BACKGROUND_PATH])
        // The background path stored in metaData leads to a drawable being set when the stage is
        // restored.
        assertTrue(rCollage.backgroundDrawable != null)
        assertTrue(restored.hasDynamicContent())
        // The GIF's two frames of 100 ms each give the longest dynamic duration of 200.
        assertEquals(200L, restored.getLongestDynamicDuration())
    }

    @Test
    fun gravityAndMarginsPlaceTheElement() {
        // On a 1000×800 stage, a right margin of 30 puts the right edge at 970, a bottom margin of
        // 30 puts the bottom at 770, and centring gives 500, 400.
        val stage = Stage().apply { resolution = Resolution(1000, 800) }
        // Places a label by [lp] and gives the [edges] of its bounds, rounded.
        val place = { lp: LayoutParams, edges: (RectF) -> List<Float> ->
            val b = RectF().also { StageLabel(text = "After").apply { stage.addElement(this, lp) }.getStageBounds(it) }
            edges(b).map { Math.round(it) }
        }
        // the gravities the templates use (Gravity values), margins left, right, top, bottom 30
        assertEquals(listOf(30, 770), place(LayoutParams(83, 30, 0, 0, 30)) { listOf(it.left, it.bottom) }) // bottom-left
        // 53 is Gravity.TOP (48) | Gravity.RIGHT (5).
        assertEquals(listOf(970, 30), place(LayoutParams(53, 0, 30, 30, 0)) { listOf(it.right, it.top) }) // top-right
        // 17 is Gravity.CENTER.
        assertEquals(listOf(500, 400), place(LayoutParams(17)) { listOf(it.centerX(), it.centerY()) }) // centre
        // 49 is Gravity.TOP (48) | Gravity.CENTER_HORIZONTAL (1).
        assertEquals(listOf(500, 30), place(LayoutParams(49, 0, 0, 30, 0)) { listOf(it.centerX(), it.top) }) // top, centre horizontal
        // 81 is Gravity.BOTTOM (80) | Gravity.CENTER_HORIZONTAL (1).
        assertEquals(listOf(500, 770), place(LayoutParams(81, 0, 0, 0, 30)) { listOf(it.centerX(), it.bottom) }) // bottom, centre horizontal
    }

    @Test
    fun anImageArrivingLaterAsksTheViewsToRedraw() {
        val stage = Stage()
        stage.addElement(StageSticker(0f, 0f, loader).apply { currentStickerPath = "/stickers/star.png" })
        stage.addElement(CollageElement(loader, listOf(ImageNodeDrawer(loader, 0))).apply { addImage(Uri.parse("file:///photos/a.jpg")) })
        // Each loader callback delivered here asks for one redraw, so after idle() the counter
        // stands at 2.
        idle()
        // one redraw for the sticker's bitmap, one for the collage cell's photo
        assertEquals(2, stage.redrawFlow.value)
    }

    @Test
    fun elementsAreAddedRemovedDuplicatedAndReordered() {
        val stage = Stage()
        val a = StageLabel(text = "a")
        val b = StageLabel(text = "b")
        stage.addElement(a)
        stage.addElement(b)
        // The element added last becomes the target.
        assertSame(b, stage.target)
        // Moving the target one layer down puts b first; a second call returns false because b is
        // already the lowest layer.
        assertTrue(stage.targetLayerDown())
        assertEquals(listOf(b, a), stage.elementsFlow.value)
        assertTrue(!stage.targetLayerDown())

        // The duplicate is appended on top and becomes the target, as the next lines check.
        val copy = stage.duplicateElement(a) as StageLabel
        assertNotSame(a, copy)
        assertEquals("a", copy.text)
        assertEquals(listOf(b, a, copy), stage.getElements())
        assertSame(copy, stage.targetStateFlow.value)

        // Removing the targeted element leaves the stage with no target.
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
        // With an 800 px frame inside a 10 px border, the divider sits near 10 + 0.7 × 780 = 556,
        // so x 500 hits cell 0 and x 600 hits cell 1.
        assertEquals(0, collage.activeImageNodeDrawer?.nodeId)
        collage.resetActive()
        collage.singleTap(600f, 500f)
        assertEquals(1, collage.activeImageNodeDrawer?.nodeId)
    }

    @Test
    fun aWhiteGradientFrameBackgroundIsKeptByTheCopy() {
        val sticker = StageSticker(0f, 0f, loader).apply {
            setFrame("f2")
            setFrameBackgroundFromSelected(BackgroundColor(GradientColor(Color.WHITE, 0xFF0000FF.toInt())))
        }
        // The copy keeps both stops of the white-to-blue background at full intensity 1.
        assertEquals(ElementColorModel(Color.WHITE, 0xFF0000FF.toInt(), 1f), sticker.copy().getSvgFrameBackground()?.color)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCollageBackgroundImageIsDrawnWhereTheCollageIs() {
        // The collage spans x 400 to 800 of the 800×400 output, so x 402 lies just inside its left
        // edge.
        val collage = CollageElement(loader, x = 400f, w = 400f, h = 400f).apply {
            setCollageNode(CollageLayout.VERTICAL)
            backgroundDrawable = BitmapDrawable(null, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) })
        }
        val out = Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888)
        collage.drawSimple(Canvas(out), 0L)
        // the gap along the collage's left edge shows the image
        assertEquals(Color.BLUE, out.getPixel(402, 200))
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun aCurvedLeftAlignedLabelDrawsItsWholeLine() {
        // the width of the drawn letters: a left-aligned curved line is as wide as a centred one
        val inkWidth = { align: Paint.Align ->
            val label = StageLabel(text = "Before and after").apply { curveFactor = 0.5f; textAlign = align; updateLayout() }
            val out = Bitmap.createBitmap(1000, 400, Bitmap.Config.ARGB_8888)
            label.drawSimple(Canvas(out).apply { translate(100f - label.rect.left, 100f - label.rect.top) }, 0L)
            val px = IntArray(out.width * out.height).also { out.getPixels(it, 0, out.width, 0, 0, out.width, out.height) }
            val cols = px.indices.filter { px[it] != 0 }.map { it % out.width }
            (cols.maxOrNull() ?: 0) - (cols.minOrNull() ?: 0)
        }
        // The ink widths are compared with a tolerance of 8 px, so small glyph differences between
        // the two alignments still pass.
        assertEquals(inkWidth(Paint.Align.CENTER).toFloat(), inkWidth(Paint.Align.LEFT).toFloat(), 8f)
    }

    private companion object {
        /**
         * A triangle in SVG path syntax, used as the source of the shape element.
         */
        const val ShapeStageElementTestSvg = "M50,0 L100,100 H0 Z"
    }
}
