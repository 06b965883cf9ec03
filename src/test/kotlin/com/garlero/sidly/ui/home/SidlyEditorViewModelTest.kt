/*
 * Exercises SidlyEditorViewModel against an in-memory Room database, real file and music managers,
 * and small repositories written in this test. Each test stores one project through open() and
 * waits until the editor has loaded it onto the engine. It then drives one area, such as aspect
 * ratio, direction and interpolator, photos, line, codec, stage elements, layers, music or render,
 * and checks the view model's flows and the stored row. Much of the view model's work lands
 * asynchronously, so assertions follow waitUntil, which pumps the main looper until a condition
 * holds. The view model sits in a ViewModelStore so that store.clear() runs its clearing path.
 * tearDown clears the store, joins the app scope's children and only then closes the database.
 */
package com.garlero.sidly.ui.home

import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import androidx.lifecycle.ViewModelStore
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import coil.ImageLoader
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.CodecResolution
import com.garlero.engine.compilation.AudioConfig
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.engine.gl2.drawer.CompositionSimpleDrawer
import com.garlero.engine.gl2.shaderdrawer.PixelizeDrawer
import com.garlero.engine.interpolator.CustomInterpolatorDescriptor
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.composition.watermark.WaterMarkTemplate
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.type
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.ui.Finished
import com.garlero.engine.ui.Idle
import com.garlero.engine.ui.InProgress
import com.garlero.music.core.IxnerexMusicRepo
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.domain.usecase.GetSongByIdUseCase
import com.garlero.sidly.R
import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.data.ProjectsDB
import com.garlero.sidly.data.SceneConfigEntity
import com.garlero.sidly.data.SidlyConverters
import com.garlero.sidly.model.AnimDirection
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.ixnerex.commonandroid.utils.CommonConverters
import com.ixnerex.fontly.ContentModulesProvider
import com.ixnerex.fontly.data.FilesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.time.Duration
import java.util.Date

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SidlyEditorViewModelTest {
    private val app = ApplicationProvider.getApplicationContext<com.garlero.sidly.SidlyApp>()
    /**
     * allowMainThreadQueries is needed because open() and stored() call the DAO directly from the
     * test thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, ProjectsDB::class.java)
        .addTypeConverter(SidlyConverters())
        .addTypeConverter(CommonConverters({ _, onError, _ -> onError() }, { _, onError, _ -> onError() }, { null }, null))
        .allowMainThreadQueries()
        .build()
    private val dao = db.projectDao()
    /**
     * The song that getSongById returns for id s1, which is the song the stored project refers to.
     */
    private val song = SongEntity("s1", "Song", "Artist", null, null, true)
    /**
     * Accepts either a plain path or a file URI string, using the URI's path when it has one; if
     * decoding yields null, the loader calls onError instead of onBitmap.
     */
    private val fileLoader = StickerLoader { path, onError, onBitmap ->
        File(Uri.parse(path).path ?: path).inputStream().use { BitmapFactory.decodeStream(it) }?.let(onBitmap) ?: onError()
    }
    private fun png(name: String, color: Int) = File(app.cacheDir, name).also { f ->
        val b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }
        f.outputStream().use { b.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
    /**
     * Lazy, so the green PNG is written only when the repo first asks for a sticker file.
     */
    private val stickerFile by lazy { png("sticker.png", Color.GREEN) }
    /**
     * Only getStickerFile has a body: sticker id 7 resolves to the green PNG and any other id to
     * null. The other members throw NotImplementedError, so a test that reaches them fails.
     */
    private val stickers = object : StickerContentRepo {
        override fun getStickerCategories() = TODO()
        override fun getStickerCategory(categoryId: Int) = TODO()
        override fun getStickersForCategory(categoryId: Int) = TODO()
        override fun getStickerById(id: Int) = TODO()
        override suspend fun setStarred(categoryId: Int, starred: Boolean) = TODO()
        override suspend fun getStickerFile(stickerId: Int): File? = stickerFile.takeIf { stickerId == 7 }
    }
    /**
     * getSongById emits the matching song, or a single null for an unknown id; the other members
     * throw if called.
     */
    private val musicRepo = object : IxnerexMusicRepo {
        override fun getGenres() = TODO()
        override suspend fun getSongs(genreId: String, page: Int, pageSize: Int) = TODO()
        override fun getSongById(songId: String) = flowOf(song.takeIf { it.id == songId })
        override suspend fun setSongDownloaded(song: SongEntity) = TODO()
    }
    private lateinit var vm: SidlyEditorViewModel
    private val store = ViewModelStore()
    /**
     * SupervisorJob keeps one failed child from cancelling the rest. tearDown waits on this
     * scope's children before closing the database.
     */
    private val appScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Before
    fun setUp() {
        vm = SidlyEditorViewModel(
            app, dao, FilesManager(app, OkHttpClient()), appScope, GetSongByIdUseCase(musicRepo),
            { null }, MusicFilesManager(app), fileLoader, ImageLoader(app), stickers,
            ContentModulesProvider(object : com.garlero.engine.filters.FiltersProvider { override fun getFilterById(id: String, onFilter: (com.garlero.engine.filters.LutFilterData) -> Unit) {} }, app),
        )
        // A ViewModel only gets its onCleared call through a store, so this registration is what
        // lets store.clear() run the view model's clearing path.
        store.put("editor", vm)
    }

    @After
    fun tearDown() {
        // Order matters: clearing the view model may leave work on appScope, those children are
        // joined, and only then is the database closed under them.
        store.clear()
        runBlocking { appScope.coroutineContext.job.children.forEach { it.join() } }
        db.close()
    }

    /**
     * Polls cond for up to 30 real seconds. Each round runs main-looper tasks due within 20 ms of
     * shadow time, then sleeps 5 ms so background threads can move. A timeout fails with the given
     * label in the message.
     */
    private fun waitUntil(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!cond()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(5)
        }
    }

    /**
     * The engine's first clip, or null while none is loaded or while the first one is not a
     * RenderClip.
     */
    private fun clip() = vm.getClipStateFlow().value.firstOrNull() as? RenderClip

    /** Stores a project and opens the editor on it, until its clip is on the engine. */
    private fun open(id: String = "p1"): DiffProject {
        // Stores lineSize 6f, which the editor shows as 60f: the UI value is ten times the stored
        // one, and the same holds in reverse when 20f is saved as 2f.
        val config = SceneConfigEntity(
            aspectRatio = ratios.first { it.title == "1:1" }, time = 1f, duration = 1f, lineSize = 6f,
            direction = AnimDirection.GL_LEFT_TO_RIGHT, dividerColor = Color.BLUE,
        )
        // The stale result name "old.mp4" lets the save test see that saving resets it.
        val project = DiffProject(
            id, png("a.png", Color.RED).absolutePath, png("b.png", Color.BLUE).absolutePath, Date(), "old.mp4", config,
            "s1", "Project", AudioConfig(10f, 60f), CodecConfig(CodecResolution.SD_LOW, 5),
        )
        dao.insert(project)
        vm.initWithProjectUid(id)
        // Ready means three things: the song has loaded, a clip is on the engine, and the engine
        // duration is 1000 ms from the stored time of 1f.
        waitUntil("the project's clip") { vm.currentSong.value != null && clip() != null && vm.engine.duration == 1000L }
        return project
    }

    /**
     * Reads the current row for id; the !! fails the test if the row is missing.
     */
    private fun stored(id: String = "p1") = runBlocking { dao.getById(id).first()!! }

    @Test
    fun openAppliesConfigImagesSongAndCodec() {
        val p = open()
        assertEquals("1:1", vm.aspectRatio.value.title)
        assertEquals(AnimDirection.GL_LEFT_TO_RIGHT, vm.currentDirection.value.direction)
        assertEquals(60f, vm.lineSize.value)
        assertEquals(p.img1Path, vm.img1.value)
        assertEquals(p.img2Path, vm.img2.value)
        // bitmap1 is decoded from a.png, so its pixels are red.
        assertEquals(Color.RED, vm.bitmap1.value!!.getPixel(1, 1))
        assertEquals("s1", vm.currentSong.value!!.id)
        // The trim range comes from the stored AudioConfig(10f, 60f).
        assertEquals(listOf(10f, 60f), vm.songTrimValues.value)
        assertEquals(CodecConfig(CodecResolution.SD_LOW, 5), vm.codecConfigFlow.value)
    }

    @Test
    fun clearSavesTheProjectWithoutGrowingTheLine() {
        open()
        vm.totalTime.value = 4f
        waitUntil("the scene") { vm.sceneConfiguration.totalTime == 4f }
        // Clearing the store clears the view model, which saves the project. The save is polled
        // for because it lands after clear returns.
        store.clear()
        waitUntil("the save") { stored().config.time == 4f }
        val p = stored()
        // The stored line size stays 6f, not the 60f shown in the UI, so the save converts the
        // value back and does not grow it.
        assertEquals(6f, p.config.lineSize)
        assertEquals("s1", p.songId)
        assertEquals(AudioConfig(10f, 60f), p.audioConfig)
        // The save replaces the stale "old.mp4" result name with an empty string.
        assertEquals("", p.resultFileName)
    }

    @Test
    fun activeEditorAndAspectRatio() {
        open()
        vm.setActive(ActiveEditor.LEFT)
        // LEFT makes stageBefore the active stage; the test waits for that before changing the
        // ratio.
        waitUntil("the before stage") { vm.activeStage.value === vm.stageBefore.value }
        val old = clip()
        vm.setActive(ActiveEditor.CENTER)
        vm.setAspectRatio(ratios.first { it.title == "16:9" })
        // Changing the aspect ratio puts a new clip object on the engine, so identity with the old
        // clip marks the rebuild.
        waitUntil("the new clip") { clip() !== old && vm.sceneConfiguration.aspectRationModel.title == "16:9" }
        // A 16:9 ratio gives the stages a 1920x1080 resolution.
        assertEquals(1920, vm.stageAfter.value.resolution.w)
        assertEquals(1080, vm.stageOverlay.value.resolution.h)
    }

    @Test
    fun directionSpeedAndInterpolator() {
        open()
        vm.setDirection(directions.first { it.direction == AnimDirection.GL_PIXELIZE })
        // time is the transition speed control: 0.5f here shows up as sceneConfiguration.duration
        // 0.5f below.
        vm.time.value = 0.5f
        // Picks the last interpolator in the store's first emitted list.
        val interpolator = runBlocking { vm.getInterpolatorStore().interpolators.first() }.last()
        vm.setInterpolator(interpolator)
        waitUntil("the pixel transition") {
            ((clip()?.drawer as? CompositionSimpleDrawer)?.animationDrawer is PixelizeDrawer)
        }
        assertEquals(0.5f, vm.sceneConfiguration.duration)
        assertEquals(interpolator, vm.sceneConfiguration.interpolator)
        assertTrue(vm.directionsLive.value!!.single { it.selected }.direction == AnimDirection.GL_PIXELIZE)
        // The pixel transition offers no line settings.
        runBlocking { assertFalse(vm.hasLinesSettings.first()) }
        vm.startRecordingInterpolator()
        assertTrue(vm.uiState.value.isRecordingInterpolatorActive)
        vm.stopRecordingInterpolator()
        assertTrue(vm.uiState.value.isShowingInterpolatorResult && !vm.uiState.value.isRecordingInterpolatorActive)
        // Apply stores the recorded curve and sets it; a delete right then removes the stored curve
        fun stored() = runBlocking { vm.getInterpolatorStore().interpolators.first() }.map { it.id }
        val curve = CustomInterpolatorDescriptor("rec-1", "", listOf(0f, 0.3f, 1f), 1f)
        vm.saveInterpolator(curve)
        vm.setCustomInterpolator(curve)
        waitUntil("the stored curve") { "rec-1" in stored() }
        // interpolatorFlow holds the curve that setCustomInterpolator just applied, so the removal
        // targets rec-1.
        vm.removeInterpolator(vm.interpolatorFlow.value)
        waitUntil("the deleted curve") { "rec-1" !in stored() }
    }

    @Test
    fun replacedPhotoIsCopiedAndStored() {
        open()
        // RIGHT routes the new photo to the second slot, so bitmap2 and img2 change.
        vm.setActive(ActiveEditor.RIGHT)
        vm.setNewPhotoUri(Uri.fromFile(png("new.png", Color.YELLOW)))
        waitUntil("the new photo") { vm.bitmap2.value?.getPixel(1, 1) == Color.YELLOW }
        val path = vm.img2.value
        // The photo is copied into filesDir, so the project no longer depends on the cache file.
        assertTrue(path.startsWith(app.filesDir.absolutePath) && File(path).length() > 0)
        assertEquals(path, stored().img2Path)
    }

    @Test
    fun lineWidthAndColour() {
        open()
        vm.lineSize.value = 20f
        vm.selectLineColor(GradientColor(Color.YELLOW, Color.GREEN))
        waitUntil("the line") { vm.sceneConfiguration.dividerColor.toColor == Color.GREEN && vm.lineDrawer.value?.gradient == true }
        // Integer division, so for example 320 dpi gives 2 and the 20f slider value becomes 40f in
        // the scene.
        val density = android.content.res.Resources.getSystem().displayMetrics.densityDpi / 160
        assertEquals(20f * density, vm.sceneConfiguration.lineSize)
        vm.saveProj()
        waitUntil("the save") { stored().config.isGradient }
        // The stored size is the slider value divided by ten: 20f is saved as 2f.
        assertEquals(2f, stored().config.lineSize)
    }

    @Test
    fun videoSettings() {
        open()
        vm.totalTime.value = 2f
        vm.setCodecConfig(CodecConfig(CodecResolution.SD, 30))
        // totalTime 2f becomes an engine duration of 2000 ms; the wait also gives the codec change
        // time to apply.
        waitUntil("the longer clip") { vm.engine.duration == 2000L }
        assertTrue(vm.fpsSupported.value.isNotEmpty() && vm.resolutionsSupported.value.isNotEmpty())
        vm.saveProj()
        waitUntil("the save") { stored().codecConfig == CodecConfig(CodecResolution.SD, 30) }
    }

    @Test
    fun elementsAreAddedToTheActiveStageAndListedAsLayers() = runBlocking<Unit> {
        open()
        vm.setActive(ActiveEditor.RIGHT)
        waitUntil("the after stage") { vm.activeStage.value === vm.stageAfter.value }
        val label = StageLabel("Hello")
        vm.setStageLabel(label)
        // Sticker id 7 is the only id the test repo resolves to a file.
        vm.addSticker(7, ElementColorModel(Color.BLUE))
        vm.addMediaOnStage(Uri.fromFile(png("media.png", Color.CYAN)))
        vm.startDoodleDrawing()
        waitUntil("doodle mode") { vm.uiState.value.isDoodleActive }
        // Stopping the doodle turns the bitmap into a fourth element, a DOODLE sticker, so the
        // wait counts elements.
        vm.stopDoodleDrawing(Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.MAGENTA) })
        waitUntil("the doodle sticker") { vm.stageAfter.value.getElements().size == 4 }
        // The watermark is read back right away without waiting, as the fifth element.
        vm.addWatermark(R.drawable.aspect_1_1, StageLabel("mark"))
        val els = vm.stageAfter.value.getElements()
        assertEquals(5, els.size)
        assertEquals(label, els[0])
        // Elements keep their order of addition: label, sticker, media, doodle, then the
        // watermark.
        assertEquals(listOf(StickerType.STICKER, StickerType.MEDIA, StickerType.DOODLE), els.subList(1, 4).map { (it as StageSticker).type })
        assertEquals(Color.BLUE, (els[1] as StageSticker).fillColor.color)
        assertTrue(els[4] is WaterMarkTemplate)
        assertFalse(vm.uiState.value.isDoodleActive)
        val layers = vm.layersDataFlow.first()
        assertEquals(5, layers.size)
        // Every layer is tagged RIGHT because every element was added while the after stage was
        // active.
        assertTrue(layers.all { it.activeEditor == ActiveEditor.RIGHT })
    }

    @Test
    fun anEditedLabelCopyReplacesTheHiddenOriginal() {
        open()
        val original = StageLabel("old")
        vm.setStageLabel(original)
        // The copy is taken before the original is hidden, so the copy starts visible.
        val copy = original.copy()
        original.hidden = true
        vm.setStageLabel(copy)
        // Setting the copy replaces the hidden original on the active stage instead of adding a
        // second label.
        assertEquals(listOf<Any>(copy), vm.activeStage.value.getElements())
        assertFalse(copy.hidden)
    }

    @Test
    fun elementChangesLayer() {
        open()
        val label = StageLabel("move me")
        // Added straight to the overlay stage, not through the view model, so that
        // setElementActive selects it.
        vm.stageOverlay.value.addElement(label)
        vm.setElementActive(label)
        // changeLayer moves the active element from the overlay to the before stage.
        vm.changeLayer(ActiveEditor.LEFT)
        assertEquals(listOf(label), vm.stageBefore.value.getElements())
        assertTrue(vm.stageOverlay.value.getElements().isEmpty())
        assertEquals(null, vm.target1.value)
    }

    @Test
    fun musicAndTrimAreSaved() {
        open()
        val other = SongEntity("s2", "Other", "Artist", null, null)
        // Setting a new song resets the trim to start at 0, running to the given length of 50f.
        vm.setCurrentSong(other, true, 50f)
        assertEquals(listOf(0f, 50f), vm.songTrimValues.value)
        vm.setSongTrimValues(listOf(5f, 40f))
        vm.saveProj()
        waitUntil("the save") { stored().songId == "s2" }
        // The saved AudioConfig takes its bounds from the trim values.
        assertEquals(AudioConfig(5f, 40f), stored().audioConfig)
        // a removed song is saved as none
        vm.setCurrentSong(null, true)
        vm.saveProj()
        waitUntil("the song's removal") { stored().songId == null }
    }

    @Test
    fun renderRunsToFinishedWithTheNamedFiles() {
        open()
        assertTrue(vm.isReadyToRender())
        val seen = ArrayList<Float>()
        vm.renderVideo()
        waitUntil("the render") {
            (vm.renderingState.value as? InProgress)?.let { seen.add(it.progress) }
            vm.renderingState.value is Finished
        }
        assertEquals(Finished(true), vm.renderingState.value)
        val res = vm.resultResourceStateFlow.value!!
        // Both output names are built from the project id, here p1.
        assertEquals("VID_p1_pref_video.mp4", res.file.name)
        assertEquals("VID_p1_pref_video_l.mp4", res.freeVersionFile!!.name)
        assertTrue(res.file.length() > 0 && res.freeVersionFile!!.length() > 0)
        assertTrue(seen.zipWithNext().all { (a, b) -> a <= b })
        // After the render the paid file's name is saved on the project.
        waitUntil("the stored result name") { stored().resultFileName == "VID_p1_pref_video.mp4" }
    }

    @Test
    fun leavingTheRenderCancelsIt() {
        open()
        // totalTime 15f becomes 15000 ms on the engine, which is polled for before the render
        // starts.
        vm.totalTime.value = 15f
        vm.setCodecConfig(CodecConfig(CodecResolution.SD, 30))
        waitUntil("the longer clip") { vm.engine.duration == 15000L }
        vm.renderVideo()
        waitUntil("the render start") { vm.renderingState.value is InProgress }
        vm.stopRender()
        waitUntil("the stop") { vm.renderingState.value == Idle }
        // A stopped render leaves no paid output file behind and no result.
        assertFalse(File(vm.renderDir, "VID_p1_pref_video.mp4").exists())
        assertEquals(null, vm.resultResourceStateFlow.value)
    }
}
