/*
 * Drives the element edit controls composable under Robolectric against a real Stage and checks
 * that each tool, tab and slider changes the targeted element's properties. The fixtures are built
 * once per test instance: a 1080×1920 stage, a view model over that same stage, a loader that
 * returns a bitmap at once, a stub backgrounds server and in-memory databases. setUp registers
 * view-model factories on the test activity's component. Each test then calls show before any
 * helper: show puts the element on the stage and composes the controls with callbacks that answer
 * at once with fixed values. The tool, tab and slide helpers click or set a node, then wait for
 * idle, so each assertion sees the settled element.
 */
package com.garlero.elementsedit

import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.database.Cursor
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import java.io.File
import android.content.ClipboardManager
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import androidx.activity.compose.setContent
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performSemanticsAction
import androidx.lifecycle.ViewModel
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.choosemedia.PickerTestActivity
import com.garlero.choosemedia.ui.SelectMediaVM
import com.garlero.editorvm.BasicStageVM
import com.ixnerex.fontly.FiltersVM
import com.ixnerex.fontly.data.FilesManager
import com.ixnerex.fontly.data.api.FilterCategoryDto
import com.ixnerex.fontly.data.api.FiltersApi
import com.ixnerex.fontly.data.db.filters.DownloadedFilter
import com.ixnerex.fontly.data.db.filters.FilterDbEntity
import com.ixnerex.fontly.data.db.filters.FiltersDB
import com.ixnerex.fontly.data.repo.FiltersRepo
import kotlinx.coroutines.runBlocking
import okhttp3.ResponseBody.Companion.toResponseBody
import retrofit2.Response
import com.garlero.colorlist.ColorPickerViewModel
import com.garlero.colorlist.db.ColorDatabase
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import com.garlero.engine.RenderCore
import com.garlero.engine.data.ShapesRepoImpl
import com.garlero.engine.model.BackgroundColor
import com.garlero.engine.model.BackgroundImageUri
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.Resolution
import com.garlero.engine.model.StoryTemplateDataWrapper
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.collage.CollageElement
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.collage.node.ImageNodeDrawer
import com.garlero.engine.scene.decorators.FrameDecoratorsDataSource
import com.garlero.engine.scene.sticker.ClipType
import com.garlero.engine.scene.sticker.ElementClipConfig
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.type
import com.garlero.engine.scene.text.StageLabel
import com.garlero.imagecrop.nav.CropImgVM
import com.garlero.imagecrop.nav.navigationControllerForImageCropper
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.ixnerex.backgrounds.data.BackgroundScrollDataStore
import com.ixnerex.backgrounds.data.db.BackGroundsDB
import com.ixnerex.backgrounds.data.repo.BackgroundContentRepoImpl
import com.ixnerex.backgrounds.di.ApiModule
import com.ixnerex.backgrounds.ui.BackgroundVm
import com.ixnerex.commonandroid.compose.localNavController
import dagger.hilt.android.internal.lifecycle.TestViewModelComponent
import java.lang.reflect.Proxy
import kotlin.math.cos
import kotlinx.coroutines.flow.MutableStateFlow
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.server.backgrounds.BackgroundsServer

/** The gallery as MediaStore keeps it: each inserted image gets a file of its own. */
class TestImageStore : ContentProvider() {
    /**
     * Index i holds the file for the URI whose appended id is i; entries are only ever added, so
     * an id stays valid for the provider's lifetime.
     */
    private val files = mutableListOf<File>()
    override fun onCreate() = true
    override fun insert(uri: Uri, values: ContentValues?): Uri =
        ContentUris.withAppendedId(uri, files.size.toLong()).also { files += File.createTempFile("img", ".png") }
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(files[ContentUris.parseId(uri).toInt()], ParcelFileDescriptor.parseMode(mode))
    /**
     * Queries return no cursor, and deletes and updates report zero rows; only insert, openFile
     * and getType give real answers.
     */
    override fun query(uri: Uri, p: Array<out String>?, s: String?, a: Array<out String>?, o: String?): Cursor? = null
    override fun getType(uri: Uri) = "image/png"
    override fun delete(uri: Uri, s: String?, a: Array<out String>?) = 0
    override fun update(uri: Uri, v: ContentValues?, s: String?, a: Array<out String>?) = 0
}

/** A stage view model of its own stage, with no sticker content behind it. */
class TestStageVM(stage: Stage, loader: StickerLoader) : BasicStageVM(
    loader, Proxy.newProxyInstance(StickerContentRepo::class.java.classLoader, arrayOf(StickerContentRepo::class.java)) { _, _, _ -> null } as StickerContentRepo
) {
    // Replaces the base stage flow with one seeded by the given Stage, so the controls and the
    // test work on one object and assertions read the elements' changes directly; the content repo
    // handed to the base class above is a dynamic proxy whose handler returns null.
    override val stage = MutableStateFlow(stage)
}

/** The element edit controls as the editor shows them, on elements of a real stage. */
@RunWith(RobolectricTestRunner::class)
class SceneElementEditControlsTest {
    /**
     * An empty rule launches no activity itself; show builds one and sets its content, and the
     * rule then finds nodes there.
     */
    @get:Rule val rule = createEmptyComposeRule()

    private val context = ApplicationProvider.getApplicationContext<Context>()
    /**
     * The stub server starts when the test instance is built; setUp points the backgrounds URL
     * property at it and tearDown stops it.
     */
    private val backgrounds = BackgroundsServer().apply { start() }
    /**
     * Calls back inside the same call with a new 200×100 bitmap, so stickers and collage nodes get
     * content whatever path they hold.
     */
    private val loader = StickerLoader { _, _, onBitmap -> onBitmap(Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)) }
    private val stage = Stage().apply { resolution = Resolution(1080, 1920) }
    /**
     * The view model wraps the same stage the test adds elements to.
     */
    private val vm = TestStageVM(stage, loader)
    private val snackbar = SnackbarHostState()
    /**
     * Every media chooser request is answered with this URI; the mask and frame tests compare
     * element paths against it.
     */
    private val picked = Uri.parse("file:///photos/picked.png")
    /**
     * allowMainThreadQueries keeps Room from rejecting DAO calls made on the test's main thread.
     */
    private val filters = Room.inMemoryDatabaseBuilder(context, FiltersDB::class.java).allowMainThreadQueries().build()
    /**
     * The same files manager is given to the filter repo, so the LUT file the filter test writes
     * lies where the repo reads it.
     */
    private val filesManager = FilesManager(context, OkHttpClient())
    /** The content API, out of reach: the stored filters stay as they are. */
    private val noFiltersApi = object : FiltersApi {
        // Each fetch returns an error response, so the repo never receives a remote filter list.
        override suspend fun getAllFilters(): Response<List<FilterCategoryDto>> = Response.error(503, "".toResponseBody())
    }

    @Before fun setUp() {
        // The render core is set up before any element or view model is touched.
        RenderCore.initialize(context)
        // The factories below are lambdas, so each view model is built on request, after this
        // property already holds the stub server's URL.
        System.setProperty("sidly.backgrounds.url", backgrounds.baseUrl)
        // Fresh in-memory databases for each test, so bookmarked colours and stored backgrounds
        // start empty.
        val db = Room.inMemoryDatabaseBuilder(context, BackGroundsDB::class.java).build()
        val colors = Room.inMemoryDatabaseBuilder(context, ColorDatabase::class.java).build()
        // The test activity builds its view models from this class-to-factory map; a view model
        // class not listed here has no factory.
        PickerTestActivity.component = TestViewModelComponent(mapOf<Class<out ViewModel>, () -> ViewModel>(
            CropImgVM::class.java to { CropImgVM() },
            ColorPickerViewModel::class.java to { ColorPickerViewModel(colors.bookmarkedColorDao()) },
            FiltersVM::class.java to { FiltersVM(context, FiltersRepo(context, filters.filtersDao(), noFiltersApi, filesManager)) },
            SelectMediaVM::class.java to { SelectMediaVM() },
            BackgroundVm::class.java to {
                // The background view model is built over the app's API module and a repo backed
                // by the in-memory backgrounds DAO.
                BackgroundVm(context, BackgroundContentRepoImpl(context, ApiModule().getBackgroundApi(), db.backgroundDao()),
                    OkHttpClient(), BackgroundScrollDataStore(context))
            },
        ))
    }

    @After fun tearDown() {
        // Stopping the server and clearing the property keeps one test's server address from
        // reaching the next.
        backgrounds.stop()
        System.clearProperty("sidly.backgrounds.url")
    }

    private fun show(element: StageElement) {
        // The element is placed centred on the stage before composition, so the controls find it
        // from the first frame.
        stage.addElement(element, LayoutParams(Gravity.CENTER))
        // setup() takes the activity through create, start and resume before the content is set.
        Robolectric.buildActivity(PickerTestActivity::class.java).setup().get().setContent {
            val nav = rememberNavController()
            // One NavController serves both the image cropper's local and the common navigation
            // local.
            CompositionLocalProvider(navigationControllerForImageCropper provides nav, localNavController provides nav) {
                // Callbacks that would open other screens answer at once: the media chooser with
                // picked, the background picker with colour 0xFF00FF00, the collage picker with
                // template 7 in the horizontal layout; sticker and text edit clicks do nothing.
                SceneElementEditControls(
                    vm = vm,
                    targetState = vm.stage.value.targetStateFlow.collectAsState(),
                    snackbarHostState = snackbar,
                    onStickerEditClicked = {},
                    onTextModifyClicked = {},
                    selectMedia = { it(picked) },
                    onSetBackgroundClicked = { it(BackgroundColor(GradientColor(0xFF00FF00.toInt()))) },
                    onSetCollageClicked = { it(StoryTemplateDataWrapper(7, CollageLayout.HORIZONTAL)) },
                    onResetTarget = { stage.resetTarget() },
                )
            }
        }
        // Lets composition and its effects settle before the test starts clicking.
        rule.waitForIdle()
    }

    private fun tool(name: String) {
        // Clicks the first node with this content description through its semantics action, which
        // does not require the node to be on screen.
        rule.onAllNodesWithContentDescription(name).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    private fun tab(name: String) {
        // Tabs are found by their visible text; the first match is clicked.
        rule.onAllNodesWithText(name).onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
    }

    private fun slide(value: Float) {
        // Sets the first slider on screen to value in that slider's own units: 0.5 for opacity, 40
        // for a corner radius, 100 for a distance.
        rule.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsActions.SetProgress)).onFirst()
            .performSemanticsAction(SemanticsActions.SetProgress) { it(value) }
        rule.waitForIdle()
    }

    /**
     * Clickable nodes inside a list that supports scroll-to-index; colours, shapes and filters are
     * picked from these by position.
     */
    private val listItems = hasClickAction() and hasAnyAncestor(hasScrollToIndexAction())

    @Test
    fun labelOpacityColourBendBrushMask() {
        val label = StageLabel(text = "Hello")
        show(label)
        tool("Opacity"); slide(0.5f)
        // Compared within 0.011, so any opacity from 0.489 to 0.511 passes.
        assertEquals(0.5f, label.fillColor.opacity, 0.011f)
        tool("Color")
        // The colour before the pick; the last colour in the list only has to differ from it.
        val white = label.fillColor.color
        rule.onAllNodes(listItems).onLast().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        assertNotEquals(white, label.fillColor.color)
        tool("Bend"); slide(0.5f)
        // The bend slider's value is written straight into curveFactor.
        assertEquals(0.5f, label.curveFactor, 0.001f)
        tool("Brush")
        rule.onAllNodesWithContentDescription("").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        // The first brush button is expected to set the predefined path named basic.
        assertEquals("basic", label.customPredefinedPath)
        tool("Mask")
        // The first mask button picks an image through the caller's media chooser.
        rule.onAllNodesWithContentDescription("").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        // The mask keeps the chosen URI as a string path.
        assertEquals(picked.toString(), label.shaderBitmapPath)
    }

    @Test
    fun mediaStickerClipShadowShapesFrame() {
        val sticker = StageSticker(0f, 0f, loader, width = 400f, height = 300f).apply {
            type = StickerType.MEDIA
            currentStickerPath = "file:///photos/a.png"
        }
        show(sticker)
        tool("Radius"); tab("Circle")
        // Choosing the Circle tab alone sets the clip type; the slider then fills in the size, so
        // the whole config equals CIRCLE with 40.
        assertEquals(ClipType.CIRCLE, sticker.clipConfig.type)
        slide(40f)
        assertEquals(ElementClipConfig(ClipType.CIRCLE, 40f), sticker.clipConfig)

        tool("Shadow"); tab("Distance"); slide(100f)
        val shadow = sticker.shadowConfig!!
        // Distance 100 at an expected default angle of 45°: dx = 100 × cos 45° ≈ 70.71, and dy
        // must equal dx.
        assertEquals(100f * cos(Math.toRadians(45.0)).toFloat(), shadow.dx, 0.01f)
        assertEquals(shadow.dx, shadow.dy, 0.01f)

        tool("Shapes")
        // Shapes arrive asynchronously; the wait lasts up to 5 s for at least two items, since
        // item 1 is clicked next.
        rule.waitUntil(5_000) { rule.onAllNodes(listItems).fetchSemanticsNodes().size > 1 }
        rule.onAllNodes(listItems)[1].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        // The second list item is expected to carry the first entry of SHAPES.
        assertEquals(ShapesRepoImpl.SHAPES[0], sticker.clipShapeSvg)
        // The Border tab of the same tool sets the shape's border width on the same sticker.
        tab("Border"); slide(12f)
        assertEquals(12f, sticker.shapeBorderWidth, 0.001f)

        tool("Frame")
        val frame = FrameDecoratorsDataSource.frames[1]
        // Frame buttons are found by a description built from the frame's id; frames[1] is chosen
        // here.
        rule.onAllNodesWithContentDescription("frame ${frame.id}").onFirst().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        assertEquals(frame.id, sticker.getFrameId())
        // A colour of the colour tab becomes the frame's background.
        tab("Color")
        rule.onAllNodes(listItems).onLast().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        // Only a non-null background colour is checked, not which colour it is.
        assertNotNull(sticker.getSvgFrameBackground()?.color)
    }

    @Test
    fun copyPutsTheElementImageOnTheClipboard() {
        // Registers TestImageStore under the media store authority, so images the copy action
        // inserts through MediaStore land in its temp files.
        Robolectric.setupContentProvider(TestImageStore::class.java, MediaStore.AUTHORITY)
        val sticker = StageSticker(0f, 0f, loader, width = 400f, height = 300f).apply { currentStickerPath = "file:///a.png" }
        show(sticker)
        tool("Copy")
        // Each poll drains the main looper, so work the copy posted there runs; the wait ends once
        // a snackbar shows, or fails after 5 s.
        rule.waitUntil(5_000) { shadowOf(Looper.getMainLooper()).idle(); snackbar.currentSnackbarData != null }
        assertEquals("Image copied", snackbar.currentSnackbarData?.message)
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip
        // The clip's URI is served by TestImageStore.openFile, so these are the bytes the copy
        // wrote.
        val png = context.contentResolver.openInputStream(clip!!.getItemAt(0).uri)!!.use { it.readBytes() }
        // The copy must have written more than eight bytes, the second of them the letter P.
        assertTrue(png.size > 8 && png[1] == 'P'.code.toByte())
    }

    @Test
    fun collageSpacingBackgroundLayoutMirrorRadius() {
        // Two image nodes, indices 0 and 1, filled with two URIs in the vertical layout.
        val collage = CollageElement(loader, listOf(ImageNodeDrawer(loader, 0), ImageNodeDrawer(loader, 1))).apply {
            setCollageNode(CollageLayout.VERTICAL)
            addImage(Uri.parse("file:///photos/a.jpg"))
            addImage(Uri.parse("file:///photos/b.jpg"))
        }
        show(collage)
        tool("Spacing"); slide(100f)
        assertEquals(100f, collage.borderWidth, 0.001f)
        tool("Background")
        // The Background tool goes through the background callback, which answers at once with
        // 0xFF00FF00.
        assertEquals(0xFF00FF00.toInt(), collage.backgroundColor.color)
        tool("Layout")
        // The Layout tool takes the horizontal layout from the collage callback's template.
        assertEquals(CollageLayout.HORIZONTAL, collage.activeLayout)
        tool("Radius")
        // A collage has its corner radius only, no clip type.
        rule.onAllNodesWithText("Circle").assertCountEquals(0)
        slide(30f)
        assertEquals(30f, collage.roundedCornerRadius, 0.001f)
        // Value 0 of an Android Matrix is its x scale; mirroring is expected to negate it, so 1
        // becomes −1.
        val drawer = collage.firstMoreAcceptableImageNodeDrawer!!
        val before = FloatArray(9).also { drawer.matrix.getValues(it) }
        tool("Mirror")
        val after = FloatArray(9).also { drawer.matrix.getValues(it) }
        assertEquals(-before[0], after[0], 0.001f)
        // Mirroring keeps the same collage on the stage.
        assertTrue(stage.getElements().contains(collage))
    }

    @Test
    fun spacingOfOneCollageIsNotWrittenIntoTheNext() {
        // Each call builds a fresh two-node collage in the vertical layout.
        fun collage() = CollageElement(loader, listOf(ImageNodeDrawer(loader, 0), ImageNodeDrawer(loader, 1))).apply { setCollageNode(CollageLayout.VERTICAL) }
        show(collage())
        tool("Spacing"); slide(100f)
        // The second collage's own default spacing is recorded before it reaches the stage.
        val second = collage()
        val spacing = second.borderWidth
        // Added while the controls show the first collage; the test expects the controls to switch
        // to this one.
        stage.addElement(second, LayoutParams(Gravity.CENTER))
        rule.waitForIdle()
        // The first collage's 100 must not be written into the new one.
        assertEquals(spacing, second.borderWidth, 0.001f)
        // Exactly one label shows the new collage's spacing, formatted the way the controls format
        // it.
        rule.onAllNodesWithText("Spacing: ${spacing.formatSize()} px").assertCountEquals(1)
        slide(50f)
        // The slider now writes to the second collage.
        assertEquals(50f, second.borderWidth, 0.001f)
    }

    @Test
    fun colourTabKeepsTheFramesImageBackground() {
        val sticker = StageSticker(0f, 0f, loader, width = 400f, height = 300f).apply {
            type = StickerType.MEDIA
            currentStickerPath = "file:///photos/a.png"
            // Frame and image background are set before the controls appear, so only opening the
            // tab can change them.
            setFrame(FrameDecoratorsDataSource.frames[1].id)
            setFrameBackgroundFromSelected(BackgroundImageUri(picked))
        }
        show(sticker)
        tool("Frame"); tab("Color")
        // Opening the colour tab alone must leave picked as the frame's texture.
        assertEquals(picked.toString(), sticker.getSvgFrameBackground()?.texturePath)
    }

    @Test
    fun solidColourReplacesTheLabelsGradient() {
        // A fill with a second colour set as its to colour.
        val label = StageLabel(text = "Hello").apply { fillColor = ElementColorModel(0xFFFF0000.toInt(), 0xFF0000FF.toInt()) }
        show(label)
        tool("Color")
        rule.onAllNodes(listItems).onLast().performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        // Picking a single colour from the list clears the second colour, so toColor becomes null.
        assertEquals(null, label.fillColor.toColor)
    }

    @Test
    fun lutFilterOfAStickerWithItsIntensity() {
        // One filter downloaded before: its row, its download mark and its LUT file.
        runBlocking {
            // Filter id 5, listed under the name Warm, with a row marking it as downloaded.
            filters.filtersDao().insertAllFilters(listOf(FilterDbEntity(5, 0L, "", "Warm", 0L, 1, null)))
            filters.filtersDao().insertDownloadedFilter(DownloadedFilter(5))
        }
        // The LUT file for id 5 is a 64×64 PNG, written where the files manager keeps that
        // filter's file.
        filesManager.getFilterFile(5).outputStream().use {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        val sticker = StageSticker(0f, 0f, loader, width = 400f, height = 300f).apply { currentStickerPath = "file:///a.png" }
        show(sticker)
        tool("Filter")
        // Waits up to 5 s for the stored filter to be listed; the API never answers, so the row
        // comes from the database.
        rule.waitUntil(5_000) { rule.onAllNodesWithText("Warm").fetchSemanticsNodes().isNotEmpty() }
        // Item 1 is clicked and the sticker is expected to carry filter id 5, so item 0 is not
        // this filter.
        rule.onAllNodes(listItems)[1].performSemanticsAction(SemanticsActions.OnClick)
        rule.waitForIdle()
        assertEquals("5", sticker.getCurrentFilterId())
        slide(0.4f)
        // The slider after a filter pick sets the LUT intensity, 0.4 here.
        assertEquals(0.4f, sticker.lutFilterIntensity, 0.001f)
    }
}
