/*
 * Mounts the doodle, shapes and watermark sheets inside PickerTestActivity and checks the elements
 * they put on a real Stage. TestEditorVM gives the editor base a fixed stage and stub
 * dependencies, so doodle and watermark actions reach that stage. The doodle test draws strokes
 * and undoes or clears them, checking the apply button's enabled state after each step. It then
 * applies a stroke and expects one DOODLE sticker backed by a non-empty file. The second test adds
 * the first shape and an Instagram watermark, then compares the watermark's width with a bare
 * label's.
 */
package com.garlero.elementsedit

import android.app.Application
import android.graphics.Bitmap
import android.graphics.RectF
import androidx.lifecycle.ViewModel
import androidx.room.Room
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.garlero.choosemedia.PickerTestActivity
import com.garlero.colorlist.ColorPickerViewModel
import com.garlero.colorlist.db.ColorDatabase
import dagger.hilt.android.internal.lifecycle.TestViewModelComponent
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipe
import androidx.compose.ui.unit.dp
import androidx.test.core.app.ApplicationProvider
import coil.ImageLoader
import com.garlero.editorvm.BasicEditorVM
import com.garlero.elementsedit.doodle.DoodleControls
import com.garlero.engine.data.ShapesRepoImpl
import com.garlero.engine.model.Resolution
import com.garlero.engine.paint.compose.Doodle
import com.garlero.engine.paint.compose.rememberDoodleState
import com.garlero.engine.paint.compose.DoodleState
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.compose.ShapesGrid
import com.garlero.engine.scene.composition.watermark.WaterMarkTemplate
import com.garlero.engine.scene.shape.ShapeStageElement
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.type
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.filters.FiltersProvider
import com.garlero.music.data.MusicFilesManager
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.garlero.watermark.WatermarkList
import com.garlero.watermark.WatermarkType
import com.garlero.watermark.iconRes
import com.ixnerex.commonandroid.ui.AspectRationModel
import com.ixnerex.fontly.ContentModulesProvider
import com.ixnerex.fontly.data.FilesManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The editor's view model base on a stage of its own (the editor's own parts answer nothing here). */
class TestEditorVM(app: Application, stage: Stage, loader: StickerLoader) : BasicEditorVM(
    app, MusicFilesManager(app), AspectRationModel("1:1", 0, Resolution(1080, 1080)), loader, ImageLoader(app),
    Proxy.newProxyInstance(StickerContentRepo::class.java.classLoader, arrayOf(StickerContentRepo::class.java)) { _, _, _ -> null } as StickerContentRepo,
    FilesManager(app, OkHttpClient()),
    ContentModulesProvider(object : FiltersProvider { override fun getFilterById(id: String, onFilter: (com.garlero.engine.filters.LutFilterData) -> Unit) {} }, app),
) {
    // Replaces the base stage with a flow around the test's stage, which the tests then read
    // elements from.
    override val stage = MutableStateFlow(stage)
    override fun resetActiveElements() = stage.value.resetTarget()
    // The remaining overrides return fixed values and have no side effects.
    override fun hasDynamicContent() = false
    override fun onRateUs() {}
    override fun getLongestDynamicElementDuration() = 0
    override fun getProjectId() = "p"
    override fun getCollageLayout(id: Int): CollageLayout = CollageLayout.VERTICAL
    override fun getRenderPaidVideoName() = "paid.mp4"
    override fun getRenderLogoVideoName() = "logo.mp4"
}

/** Doodle, shapes and watermark sheets putting their element on a real stage. */
@RunWith(RobolectricTestRunner::class)
class ElementSheetsTest {
    @get:Rule val rule = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Every request is answered with a 200×100 bitmap, so stickers get a bitmap without real image
     * files.
     */
    private val loader = StickerLoader { _, _, onBitmap -> onBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) }
    private val stage = Stage().apply { resolution = Resolution(1080, 1920) }
    private val vm = TestEditorVM(app, stage, loader)

    /**
     * Each call creates a new in-memory colour database and a view-model component that builds
     * ColorPickerViewModel from it. PickerTestActivity hands that component out, so colour pickers
     * inside the sheets can get their view model. The component must be set before the activity is
     * built.
     */
    private fun setContent(content: @androidx.compose.runtime.Composable () -> Unit) {
        val colors = Room.inMemoryDatabaseBuilder(app, ColorDatabase::class.java).build()
        PickerTestActivity.component = TestViewModelComponent(mapOf<Class<out ViewModel>, () -> ViewModel>(
            ColorPickerViewModel::class.java to { ColorPickerViewModel(colors.bookmarkedColorDao()) }))
        Robolectric.buildActivity(PickerTestActivity::class.java).setup().get().setContent(content = content)
        rule.waitForIdle()
    }

    @Test
    fun doodleDrawUndoClearAndOkMakeASticker() {
        // Assigned during composition and read by the test after setContent.
        lateinit var state: DoodleState
        setContent {
            state = rememberDoodleState(300, 300)
            val scope = rememberCoroutineScope()
            Column {
                Doodle(Modifier.size(150.dp).testTag("doodle"), state)
                // Apply launches stopDoodleDrawing with the drawn result in the composition's
                // coroutine scope.
                DoodleControls(state = state, onApply = { scope.launch { vm.stopDoodleDrawing(state.result) } }, onCancel = {})
            }
        }
        // The last clickable node is taken as the apply button.
        val apply = rule.onAllNodes(hasClickAction()).onLast()
        // Nothing is drawn yet, so applying is refused.
        apply.assertIsNotEnabled()
        // One stroke from (10, 10) to (120, 90), inside the 150 dp drawing box.
        val draw = { rule.onNodeWithTag("doodle").performTouchInput { swipe(Offset(10f, 10f), Offset(120f, 90f)) }; rule.waitForIdle() }
        draw()
        apply.assertIsEnabled()
        // Undoing the only stroke disables apply again.
        rule.runOnIdle { state.undo() }
        apply.assertIsNotEnabled()
        draw(); draw()
        // Clearing two strokes disables apply as well.
        rule.runOnIdle { state.clear() }
        apply.assertIsNotEnabled()
        draw()
        apply.performClick()
        // Each poll runs the main looper's pending tasks, for up to 5 s, until the sticker
        // appears.
        rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); stage.getElements().isNotEmpty() }
        val sticker = stage.getElements().single() as StageSticker
        assertEquals(StickerType.DOODLE, sticker.type)
        // The sticker points to a saved, non-empty image file.
        assertTrue(java.io.File(sticker.currentStickerPath!!).length() > 0)
    }

    @Test
    fun shapesSheetAddsAShapeAndWatermarkSheetAnIconLabel() {
        setContent {
            Column {
                ShapesGrid(Modifier.size(300.dp), stage) {}
                // Each watermark type adds a watermark with that type's icon and the label "@me".
                WatermarkList(Modifier.size(400.dp)) { type -> vm.addWatermark(type.iconRes(), StageLabel(text = "@me")) }
            }
        }
        // Waits until there are more clickable nodes than watermark types, so at least one extra
        // node, such as a shape cell, has loaded.
        rule.waitUntil(5_000) { rule.onAllNodes(hasClickAction()).fetchSemanticsNodes().size > WatermarkType.entries.size }
        // The grid comes first in the Column, so the first clickable node is a shape cell.
        rule.onAllNodes(hasClickAction()).onFirst().performClick()
        rule.waitForIdle()
        val shape = stage.getElements().single() as ShapeStageElement
        // That cell holds the first shape in SHAPES.
        assertEquals(ShapesRepoImpl.SHAPES[0], shape.svg)

        rule.onNodeWithText("Instagram").performClick()
        rule.waitForIdle()
        // The watermark is appended after the shape.
        val watermark = stage.getElements().last() as WaterMarkTemplate
        assertEquals(WatermarkType.INSTAGRAM.iconRes(), watermark.serializable.iconResId)
        assertEquals("@me", watermark.serializable.label.text)
        // The icon stands before the label: the watermark is wider than its label alone.
        val label = StageLabel(text = "@me").also { stage.addElement(it) }
        // getBounds fills the RectF, and the comparison uses only the width.
        val w = RectF().also(watermark::getBounds).width()
        val l = RectF().also(label::getBounds).width()
        assertTrue("$w > $l", w > l)
    }
}
