package com.garlero.editorvm

import android.app.Application
import android.graphics.Bitmap
import android.net.Uri
import android.view.Gravity
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.compilation.RenderJob
import com.garlero.engine.gl2.clip.RenderClipBasic
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.composition.watermark.WaterMarkTemplate
import com.garlero.engine.scene.sticker.StageSticker
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.scene.sticker.StickerType
import com.garlero.engine.scene.sticker.type
import com.garlero.engine.scene.text.StageLabel
import com.garlero.engine.ui.Idle
import com.garlero.engine.ui.RenderingState
import com.garlero.music.core.entity.SongEntity
import com.garlero.music.data.MusicFilesManager
import com.garlero.resultshare.RenderResultResource
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.ixnerex.commonandroid.ui.AspectRationModel
import com.ixnerex.fontly.ContentModulesProvider
import com.ixnerex.fontly.data.FilesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import java.io.File
import java.util.UUID

/**
 * The editor's base: the render engine and its clips, the aspect ratio, the codec, the song and
 * its trim, doodle drawing, elements added to the active stage, and the render to video files.
 */
@OptIn(ExperimentalCoroutinesApi::class)
abstract class BasicEditorVM(
    private val app: Application,
    private val musicFilesManager: MusicFilesManager,
    defRatio: AspectRationModel,
    stickerLoader: StickerLoader,
    @Suppress("unused") private val imageLoader: ImageLoader,
    contentRepo: StickerContentRepo,
    val filesMan: FilesManager,
    @Suppress("unused") private val contentModulesProvider: ContentModulesProvider,
) : BasicStageVM(stickerLoader, contentRepo) {

    val engine = RenderEngine(app).apply { startEngine() }

    private val aspectRatio_ = MutableStateFlow(defRatio)
    val aspectRatio: StateFlow<AspectRationModel> = aspectRatio_.asStateFlow()
    fun setAspectRatio(ratio: AspectRationModel) {
        aspectRatio_.value = ratio
    }

    private val codecConfig_ = MutableStateFlow(CodecConfig())
    val codecConfigFlow: StateFlow<CodecConfig> = codecConfig_.asStateFlow()
    fun setCodecConfig(config: CodecConfig) {
        codecConfig_.value = config
    }

    // Song and trim (start and end, in percent of the song)
    private val currentSong_ = MutableStateFlow<SongEntity?>(null)
    val currentSong: StateFlow<SongEntity?> = currentSong_.asStateFlow()
    private val songTrimValues_ = MutableStateFlow(listOf(0f, 100f))
    val songTrimValues: StateFlow<List<Float>> = songTrimValues_.asStateFlow()
    fun setSongTrimValues(values: List<Float>) {
        songTrimValues_.value = values
    }

    /** Sets the song; with [resetTrim] the trim starts over at 0..[trimEnd] percent. */
    fun setCurrentSong(song: SongEntity?, resetTrim: Boolean = false, trimEnd: Float = 100f) {
        currentSong_.value = song
        if (resetTrim) songTrimValues_.value = listOf(0f, trimEnd)
    }

    fun getFileForSongId(songId: String): File? = musicFilesManager.getDownloadedSongFile(songId)

    // Clips on the engine: a new clip takes the place of the ones before
    private val clips = MutableStateFlow<List<RenderClipBasic>>(emptyList())
    fun getClipStateFlow(): StateFlow<List<RenderClipBasic>> = clips
    fun getClipStateFlow_(): FlowCollector<RenderClipBasic> = FlowCollector { clip ->
        clips.value.forEach { engine.removeClip(it) }
        engine.addClip(clip)
        clips.value = listOf(clip)
    }

    // Doodle
    private val doodleDrawingActive = MutableStateFlow(false)
    fun getDoodleDrawingActive(): StateFlow<Boolean> = doodleDrawingActive
    fun startDoodleDrawing() {
        doodleDrawingActive.value = true
    }

    /** Ends drawing; a drawn [result] is stored as a PNG and added to the stage as a sticker. */
    suspend fun stopDoodleDrawing(result: Bitmap?) {
        doodleDrawingActive.value = false
        result ?: return
        val file = withContext(Dispatchers.IO) {
            File(app.filesDir, "doodle").apply { mkdirs() }.let { File(it, "${UUID.randomUUID()}.png") }
                .also { f -> f.outputStream().use { result.compress(Bitmap.CompressFormat.PNG, 100, it) } }
        }
        addOnStage(StageSticker(0f, 0f, stickerLoader, width = result.width.toFloat(), height = result.height.toFloat()).also {
            it.type = StickerType.DOODLE
            it.currentStickerPath = file.absolutePath
        })
    }

    // Elements added to the active stage
    suspend fun addSticker(stickerId: Int, colorModel: com.garlero.engine.scene.ElementColorModel?) =
        addStickerOnStage(stickerId, colorModel)

    suspend fun addMediaOnStage(uri: Uri) {
        addOnStage(StageSticker(0f, 0f, stickerLoader).also {
            it.type = StickerType.MEDIA
            it.currentStickerPath = uri.toString()
        })
    }

    suspend fun addLabelImage(uri: Uri) = addMediaOnStage(uri)

    open fun setElementActive(element: StageElement) {
        stage.value.setTarget(element)
    }

    private val resourceLoader = ResourceDrawableLoader { ContextCompat.getDrawable(app, it)?.toBitmap() }

    fun addWatermark(icon: Int, label: StageLabel) {
        stage.value.addElement(WaterMarkTemplate(icon, resourceLoader, label), LayoutParams(Gravity.CENTER))
    }

    /** Puts [label] on the stage: a new label is added in the middle, an edited one is shown again. */
    fun setStageLabel(label: StageLabel) {
        val st = stage.value
        if (st.getElements().contains(label)) {
            label.hidden = false
            st.setTarget(label)
        } else st.addElement(label, LayoutParams(Gravity.CENTER))
    }

    // Rendering
    private val renderJob = MutableStateFlow<RenderJob?>(null)
    val renderingState: StateFlow<RenderingState> = renderJob
        .flatMapLatest { it?.state ?: flowOf(Idle) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, Idle)
    private val resultResource = MutableStateFlow<RenderResultResource?>(null)
    val resultResourceStateFlow: StateFlow<RenderResultResource?> = resultResource.asStateFlow()

    /** Where rendered videos are written. */
    val renderDir: File get() = File(app.filesDir, "render")

    /** Switches the logo on the engine's scene for a render pass. */
    protected open fun setRenderLogo(on: Boolean) {}

    /**
     * Renders the engine's timeline into [getRenderPaidVideoName] (and, for a free user, the logo
     * version [getRenderLogoVideoName]); [onDone] runs once the files are written.
     */
    fun startRendering(isPremium: Boolean, onDone: () -> Unit) {
        renderJob.value?.stop()
        resultResource.value = null
        val job = RenderJob(engine, codecConfigFlow.value, aspectRatio.value.resolution)
        renderJob.value = job
        job.start(
            viewModelScope, renderDir.apply { mkdirs() }, getRenderPaidVideoName(), getRenderLogoVideoName(), isPremium,
            withLogo = { setRenderLogo(it) },
        ) { result ->
            result ?: return@start
            resultResource.value = RenderResultResource(result.file, result.freeVersionFile)
            onDone()
        }
    }

    fun stopRender() {
        renderJob.value?.stop()
    }

    abstract fun resetActiveElements()
    abstract fun hasDynamicContent(): Boolean
    abstract fun onRateUs()
    abstract fun getLongestDynamicElementDuration(): Int
    abstract fun getProjectId(): String
    abstract fun getCollageLayout(id: Int): CollageLayout
    abstract fun getRenderPaidVideoName(): String
    abstract fun getRenderLogoVideoName(): String
}
