/*
 * Holds the state of a two-image transition editor and keeps a shared SceneConfiguration in step
 * with it. Images, crops, line, direction, timing, interpolator, stages and canvas colours live in
 * flows and Compose states. refreshDrawerFlow copies each change into sceneConfiguration.
 * recreateClipFlow and startStopPreviewFlow react to those changes by pushing clips and updating
 * the engine. A project is loaded once through initWithProjectUid, which fills the flows through
 * readConfiguration. saveProj writes sceneConfiguration, audio, codec and song back to the DAO,
 * and it also runs from onCleared and after a render finishes.
 */
package com.garlero.sidly.ui.home

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Matrix
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.util.DisplayMetrics
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.graphics.toArgb
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.asFlow
import androidx.lifecycle.viewModelScope
import coil.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.garlero.editorvm.BasicEditorVM
import com.garlero.engine.codec.CodecConfig
import com.garlero.engine.codec.CodecResolution
import com.garlero.sidly.model.isLine
import com.garlero.engine.compilation.AudioConfig
import com.garlero.engine.drawer.strategy.v2.LineDrawer2
import com.garlero.engine.gl2.clip.MockRenderClip
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.engine.gl2.clip.RenderClipBasic
import com.garlero.engine.interpolator.CustomInterpolatorDescriptor
import com.garlero.engine.interpolator.InterpolatorDescriptor
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.getResolutions
import com.garlero.engine.scene.ResourceDrawableLoader
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.StageElement
import com.garlero.engine.scene.collage.CollageLayout
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.engine.ui.MatrixWrap
import com.garlero.music.data.MusicFilesManager
import com.garlero.music.domain.usecase.GetSongByIdUseCase
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.data.InterpolatorStore
import com.garlero.sidly.data.ProjectDao
import com.garlero.sidly.data.SceneConfigEntity
import com.garlero.sidly.data.changeImg1
import com.garlero.sidly.data.changeImg2
import com.garlero.sidly.data.changeResultFileName
import com.garlero.sidly.data.changeSong
import com.garlero.sidly.model.DirectionModel
import com.garlero.sidly.ui.home.ActiveEditor.CENTER
import com.garlero.sidly.ui.home.ActiveEditor.LEFT
import com.garlero.sidly.ui.home.ActiveEditor.RIGHT
import com.garlero.staticsticker.core.repo.StickerContentRepo
import com.ixnerex.commonandroid.compose.InterpolatoGraphState
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.ui.AspectRationModel
import com.ixnerex.commonandroid.ui.Gray1
import com.ixnerex.commonandroid.ui.Purple
import com.ixnerex.commonandroid.utils.TAG
import com.ixnerex.fontly.ContentModulesProvider
import com.ixnerex.fontly.data.FilesManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flattenMerge
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Named

@OptIn(ExperimentalCoroutinesApi::class)
@HiltViewModel
class SidlyEditorViewModel @Inject constructor(
    private val app: SidlyApp,
    val dao: ProjectDao,
    filesMan: FilesManager,
    private val appScope: CoroutineScope,
    private val getSongByIdUseCase: GetSongByIdUseCase,
    private val resourceDrawableLoader: ResourceDrawableLoader,
    musicFilesManager: MusicFilesManager,
    @Named("uri")
    private val uriCollageImagesLoader: StickerLoader,
    loader: ImageLoader,
    contentRepo: StickerContentRepo,
    contentModulesProvider: ContentModulesProvider,
) : BasicEditorVM(
    app,
    musicFilesManager,
    defRatio,
    uriCollageImagesLoader,
    loader,
    contentRepo,
    filesMan,
    contentModulesProvider = contentModulesProvider,
) {
    // TODO: decompose it
    private val interpolatorStore = InterpolatorStore(app)
    /**
     * Kept hot for the life of the view model, so its value is the latest stored list of
     * interpolators, starting as an empty list; every emission is logged entry by entry.
     */
    val interpolatorsFlow = interpolatorStore
        .interpolators.onEach { Log.d(TAG, "What we have here: ")
            it.forEach { inp->
                Log.d(TAG, "interpolatorsFlow: ${inp.id} $inp")
            } }
        .stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())
    /**
     * The interpolator currently applied to the scene; it starts at the store default and
     * refreshDrawerFlow forwards each change to sceneConfiguration.
     */
    val interpolatorFlow = MutableStateFlow<InterpolatorDescriptor>(InterpolatorStore.default)

    var showTextEditor by mutableStateOf(false)
    val editorScreenMode = MutableStateFlow(EditorScreenMode.EDITOR)
    /**
     * The crop matrix and viewport of the first image; readConfiguration uses the same 1024 by
     * 1024 viewport when the saved matrix is missing.
     */
    val crop1: MutableState<MatrixWrap> = mutableStateOf(MatrixWrap(Matrix(), RectF(0f, 0f, 1024f, 1024f)))
    val crop2: MutableState<MatrixWrap> = mutableStateOf(MatrixWrap(Matrix(), RectF(0f, 0f, 1024f, 1024f)))
    val activeEditor = MutableStateFlow(CENTER)
    /**
     * Stages for the before image, the after image and the overlay; each gets the frame colours
     * from applyColorsConfig both here and when replaced by readConfiguration.
     */
    val stageBefore: MutableStateFlow<Stage> = MutableStateFlow(Stage().applyColorsConfig())
    val stageAfter: MutableStateFlow<Stage> = MutableStateFlow(Stage().applyColorsConfig())
    val stageOverlay: MutableStateFlow<Stage> = MutableStateFlow(Stage().applyColorsConfig())
    /**
     * Follows whichever editor is active, cancelling the previous editor's stage flow whenever
     * activeEditor changes and emitting from that editor's stage flow.
     */
    val activeStage = activeEditor.transformLatest {
        emitAll(when (it) { LEFT -> stageBefore; RIGHT -> stageAfter; CENTER -> stageOverlay })
    }.onEach {
    }.stateIn(viewModelScope, SharingStarted.Eagerly, Stage())

    fun getApp()=app
    fun getGetSongByIdUseCase()=getSongByIdUseCase
    fun getInterpolatorStore()=interpolatorStore

    // Don't forget to change saved configuration reading if you add something here
    private fun Stage.applyColorsConfig() = apply {
        frame.setFrameColor(Purple.toArgb())
        frame.setTintColor(Gray1.toArgb())
    }


    /**
     * Built on first access; it emits only after all three stages have produced a layer list,
     * concatenated in the order before, overlay, after. flatMapLatest resubscribes when a stage
     * object is replaced, as readConfiguration does.
     */
    val layersDataFlow: Flow<List<StageElementData>> by lazy {
        combine(
            stageBefore.flatMapLatest {
                it.elementsFlow
            },
            stageOverlay.flatMapLatest {
                it.elementsFlow
            },
            stageAfter.flatMapLatest {
                it.elementsFlow
            },
        ) { l, l2, l3 ->
            mergeLayerElements(l, l2, l3)
        }
    }
    /**
     * The element picked for moving between stages or reordering; changeLayer clears it once the
     * element is moved.
     */
    val target1 = MutableStateFlow<StageElement?>(null)

    val bitmap1 = MutableLiveData<Bitmap?>()
    val bitmap2 = MutableLiveData<Bitmap?>()
    val img1 = MutableStateFlow("")
    val img2 = MutableStateFlow("")

    /**
     * Every path set on img1 or img2 starts a Glide load whose bitmap is posted into bitmap1 or
     * bitmap2; stateIn with Eagerly keeps this collection running from construction on.
     */
    private val imgCollector1 = img1.onEach { loadBitmapFromPath(app, it, bitmap1) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")
    private val imgCollector2 = img2.onEach { loadBitmapFromPath(app, it, bitmap2) }
        .stateIn(viewModelScope, SharingStarted.Eagerly, "")

    val currentLineColor = MutableLiveData<GradientColor>(GradientColor.defaultColor)
    val time = MutableStateFlow<Float>(3F)
    val totalTime = MutableStateFlow<Float>(15F)
    val lineSize = MutableStateFlow<Float>(120F)
    /**
     * The UI size scaled by screen density, so a 480 dpi screen gives factor 3 and 120 becomes
     * 360, while 420 dpi gives factor 2.625.
     */
    private val pixelLineSize = lineSize.map {
        it * Resources.getSystem().displayMetrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT
    }
    val lineDrawer = MutableLiveData<LineDrawer2>()
    fun getPixelLineSize()=pixelLineSize
    val sceneConfiguration = SceneConfiguration(app)
    private val gradientColors = MutableLiveData(false)
    fun getGradientColors() = gradientColors
    private val aspectRatios_: LiveData<List<AspectRationModel>> = MutableLiveData(ratios)
    val aspectRatios = aspectRatios_
    private val directionsLive_ = MutableLiveData<List<DirectionModel>>(directions)
    val directionsLive: LiveData<List<DirectionModel>> = directionsLive_
    /**
     * Starts at the first entry of directions; setDirection replaces it and marks the
     * matching entry as selected in directionsLive_.
     */
    val currentDirection = MutableStateFlow(directions[0])
    /**
     * True only when the chosen direction is a line transition, which the UI uses to decide
     * whether line settings apply.
     */
    val hasLinesSettings: Flow<Boolean> = currentDirection.map {
        it.direction.isLine()
    }
    /**
     * Null until a colour is chosen or read from the saved configuration; selectCanvasColor writes
     * before when the LEFT editor is active and after otherwise.
     */
    private val beforeCanvasColor_ = MutableStateFlow<GradientColor?>(null)
    val beforeCanvasColor = beforeCanvasColor_.asStateFlow()
    private val afterCanvasColor_ = MutableStateFlow<GradientColor?>(null)
    val afterCanvasColor = afterCanvasColor_.asStateFlow()


    /**
     * Callback told of the previous and new editor by setActive, before activeEditor changes.
     */
    private var editorChange: ((ActiveEditor?, ActiveEditor)->Unit)? = null
    fun getEditorChange() = editorChange
    fun setEditorChange(editorChange: ((ActiveEditor?, ActiveEditor)->Unit)?) {
        this.editorChange = editorChange
    }

    /**
     * The resolution of the current aspect ratio.
     */
    private val resolutionFlow = aspectRatio
        .map {
            it.resolution
        }.stateIn(viewModelScope, SharingStarted.Eagerly, aspectRatio.value.resolution)

    /**
     * The resolutions (at 30 fps) and the frame rates (at the chosen resolution) the codec
     * supports for the current aspect ratio.
     */
    val resolutionsSupported = combine(codecConfigFlow, resolutionFlow) { _, r ->
        return@combine resList.filter { CodecConfig.isSupportCodec(CodecConfig(it.res, 30), r) }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, arrayListOf(AnimationResolutionModel(CodecResolution.HD)))
    val fpsSupported = combine(codecConfigFlow, resolutionFlow) { c, r ->
        return@combine fpsList.filter { CodecConfig.isSupportCodec(c.copy(fps = it.fps), r) }
    }
        .stateIn(viewModelScope, SharingStarted.Eagerly, arrayListOf(AnimationFpsModel(30)))

    fun getResolutionFlow() = resolutionFlow

    /**
     * Replay 1 with one extra slot and DROP_OLDEST, so tryEmit always succeeds; a burst of
     * requests is reduced to the latest ones instead of being refused.
     */
    private val forceRecreateShared = MutableSharedFlow<Boolean>(
        1,
        1, BufferOverflow.DROP_OLDEST
    )
    /**
     * Merges sixteen flows that each copy one piece of editor state into sceneConfiguration; this
     * exactly fills the default concurrency limit of flattenMerge (16 unless overridden), and
     * since these flows never complete, a seventeenth would never be collected. The flow is cold,
     * so each of its two collectors runs every setter on its own. debounce(100) lets a burst of
     * changes within 100 ms reach collectors as a single emission.
     */
    private val refreshDrawerFlow = flowOf(
        bitmap1.asFlow().onEach { sceneConfiguration.bitmap1 = it!! },
        bitmap2.asFlow().onEach { sceneConfiguration.bitmap2 = it!! },
        aspectRatio.onEach {
            sceneConfiguration.aspectRationModel = it
        },
        interpolatorFlow.onEach {
            sceneConfiguration.interpolator = it
        },
        snapshotFlow { crop1.value }.onEach { sceneConfiguration.matrix1 = it },
        snapshotFlow { crop2.value }.onEach { sceneConfiguration.matrix2 = it },
        currentLineColor.asFlow().onEach {
            sceneConfiguration.dividerColor = it
            // The line drawer is rebuilt after the colour or size is stored, so it reads the new
            // value from sceneConfiguration.
            buildLineDrawer()
        },
        pixelLineSize.onEach {
            sceneConfiguration.lineSize = it
            buildLineDrawer()
        },
        currentDirection.onEach {
            // Compared before setDirectionModel runs, so the check sees the old transition; a clip
            // rebuild is requested only when the GL transition itself changes.
            if (it.glTransition != sceneConfiguration.directionModel.glTransition) {
                forceRecreateShared.tryEmit(true)
            }
            sceneConfiguration.directionModel = it
        },
        totalTime.onEach {
            sceneConfiguration.totalTime = it
        },
        time.onEach {
            sceneConfiguration.duration = it
        },
        stageBefore.onEach {
            sceneConfiguration.stageBefore = it
        },
        stageAfter.onEach {
            sceneConfiguration.stageAfter = it
        },
        stageOverlay.onEach {
            sceneConfiguration.stageOverlay = it
        },
        beforeCanvasColor.onEach {
            sceneConfiguration.beforeCanvasColor = it
        }, afterCanvasColor.onEach {
            sceneConfiguration.afterCanvasColor = it
        },
    ).flattenMerge().debounce(100)

    /**
     * Signals that lead to a clip being pushed: aspect ratio changes, which also resize all three
     * stages, a change in sceneConfiguration readiness after a refresh, and forced recreations
     * from direction changes.
     */
    private val recreateClipFlow = flowOf(
        aspectRatio.onEach {
            sceneConfiguration.aspectRationModel = it
            stageAfter.value.setResolution(it.resolution)
            stageBefore.value.setResolution(it.resolution)
            stageOverlay.value.setResolution(it.resolution)
        },
        refreshDrawerFlow.map { sceneConfiguration.isReady() }.distinctUntilChanged(),
        forceRecreateShared,
    ).flattenMerge()

    /**
     * Each signal builds a new clip once sceneConfiguration is ready, and each clip is emitted
     * into getClipStateFlow_(); the state starts as a MockRenderClip until then.
     */
    private val clipStateFlowCollector: StateFlow<RenderClipBasic> = recreateClipFlow
        .map { if (sceneConfiguration.isReady()) sceneConfiguration.buildClip() else null }
        .filterNotNull()
        .onEach {
            Log.d(TAG, "clipStateFlowCollector() called")
            getClipStateFlow_().emit(it)
        }
        .stateIn(viewModelScope, SharingStarted.Eagerly, MockRenderClip())

    /**
     * On each clip list or debounced refresh, the first clip, if it is a RenderClip, is brought up
     * to date with sceneConfiguration through the engine. The value is true while the screen mode
     * plays the animation (not a static mode); the updates keep running because stateIn with
     * Eagerly keeps collecting.
     */
    val startStopPreviewFlow = getClipStateFlow().combine(refreshDrawerFlow) { a, _ ->
        a.firstOrNull()?.let { clip ->
            if (clip is RenderClip) {
                sceneConfiguration.updateClip(clip, engine)
            }
        }
        return@combine true
    }
        .combine(editorScreenMode) { _, mode ->
            return@combine !mode.isStaticMode()
        }
        .distinctUntilChanged()
        .stateIn(viewModelScope, SharingStarted.Eagerly, false)


    fun getClipStateFlowCollector() = clipStateFlowCollector

    private val uiState_ = mutableStateOf(UIState())
    val uiState: androidx.compose.runtime.State<UIState> = uiState_
    val interpolatoGraphState = InterpolatoGraphState()

    /**
     * Replaces the UI state with the result of the given function applied to the current one, so
     * callers change fields through copy without losing the others.
     */
    fun updateUIState(getNew: (UIState)->UIState) {
        uiState_.value = getNew.invoke(uiState_.value)
    }

    /**
     * Mirrors the base class doodle drawing flag into uiState.isDoodleActive for the life of the view
     * model.
     */
    private val observedoodle = getDoodleDrawingActive().onEach {
        updateUIState { state->
            state.copy(isDoodleActive = it)
        }
    }.stateIn(viewModelScope, SharingStarted.Eagerly, false)


    fun setInterpolator(interpolatorWrapper: InterpolatorDescriptor) {
        interpolatorFlow.tryEmit(interpolatorWrapper)
    }

    /**
     * Only custom interpolators can be removed; the selection is reset to the default at once,
     * without waiting for the store to finish removing it, and other kinds are ignored.
     */
    fun removeInterpolator(interpolatorWrapper: InterpolatorDescriptor) {
        if (interpolatorWrapper is CustomInterpolatorDescriptor) {
            viewModelScope.launch {
                interpolatorStore.removeCustomInterpolator(interpolatorWrapper)
            }
            interpolatorFlow.tryEmit(InterpolatorStore.default)
        }
    }

    fun saveInterpolator(interpolatorWrapper: CustomInterpolatorDescriptor) {
        viewModelScope.launch {
            interpolatorStore.addCustomInterpolator(interpolatorWrapper)
        }
    }

    /**
     * A custom interpolator brings its own length, so total time and duration are both set to
     * durationSeconds before it is applied; for example, 4 seconds makes both flows 4.
     */
    fun setCustomInterpolator(interpolatorWrapper: CustomInterpolatorDescriptor) {
        Log.d(TAG, "setInterpolator: ${interpolatorWrapper.durationSeconds}")
        Log.d(TAG, "setInterpolator: points ${interpolatorWrapper.points}")
        totalTime.value = interpolatorWrapper.durationSeconds
        time.value = interpolatorWrapper.durationSeconds
        interpolatorFlow.tryEmit(interpolatorWrapper)
    }


    /**
     * Switches the UI into recording and restarts the graph state from time 0;
     * stopRecordingInterpolator finishes it and moves the UI into preview.
     */
    fun startRecordingInterpolator() {
        updateUIState {
            it.copy(
                isRecordingInterpolatorActive = true,
            )
        }
        interpolatoGraphState?.reset()
        interpolatoGraphState?.start(0F)
    }

    fun stopRecordingInterpolator() {
        updateUIState {
            it.copy(
                isRecordingInterpolatorActive = false,
                isShowingInterpolatorResult = true,
            )
        }
        interpolatoGraphState?.finish()
    }

    private fun buildLineDrawer() {
        lineDrawer.postValue(sceneConfiguration.simpleLineDrawer())
    }

    /**
     * Swaps the two image paths in the saved project and then in img1 and img2; the second step
     * makes the collectors reload both bitmaps, which refreshDrawerFlow then hands to
     * sceneConfiguration.
     */
    fun swap() {
        diffProject?.run {
            img1.value?.also { img1 ->
                img2.value?.also { img2 ->
                    diffProject = changeImg1(img2).changeImg2(
                        img1
                    )
                }
            }
        }

        img2.value.let { v2 ->
            img2.value = img1.value
            img1.value = v2
        }
    }

    fun isReadyToRender() = sceneConfiguration.isReady()

    internal var diffProject: DiffProject? = null

    fun renderVideo() {
        EventTracker.trackEvent("editorvm_render_video")
        startRendering(sceneConfiguration.isPremium) {
            EventTracker.trackEvent("render_finish")
            diffProject =
                diffProject?.changeResultFileName(getRenderPaidVideoName())
            saveProj()
        }
    }

    /**
     * This modifier applies to getDuration below.
     */
    private

    /**
     * Returns the media duration in milliseconds from the file metadata, or 0 when the key is
     * missing or reading throws.
     */
    fun getDuration(path: String): Long {
        try {
            val mediaMetadataRetriever = MediaMetadataRetriever()
            try {
                mediaMetadataRetriever.setDataSource(path)
                mediaMetadataRetriever.extractMetadata(
                    MediaMetadataRetriever.METADATA_KEY_DURATION
                )?.also {
                    return it.toLong()
                }
            } finally {
                mediaMetadataRetriever.release()
            }
        } catch (ignore: Exception) {

        }
        return 0
    }

    /**
     * Does nothing until initWithProjectUid has loaded a project. The insert runs on appScope
     * rather than viewModelScope, so it still completes when called from onCleared after
     * viewModelScope is cancelled. Missing trim values default to 0 and 100, so a list of just 10
     * gives AudioConfig(10, 100).
     */
    fun saveProj() {
        Log.d(TAG, "saveProj() called")
        diffProject?.let { p ->
            sceneConfiguration.saveTo(p.config)
            p.config.lineSize = lineSize.value / 10
            songTrimValues.value?.let { lst  ->
                p.audioConfig = AudioConfig(lst.getOrNull(0) ?: 0F, lst.getOrNull(1) ?: 100F)
            }
            p.codecConfig = codecConfigFlow.value
            // The stored copy carries the current song; the in-memory project stays as it is
            val res = p.changeSong(currentSong.value?.id)
            appScope.launch(Dispatchers.IO) {
                dao.insert(res)
            }
        }
    }

    companion object {
        /**
         * Asks Glide for a bitmap at a 2048 by 2048 target size and posts it, so the receiver may
         * be updated from any thread; onLoadCleared leaves the last bitmap in place.
         */
        fun loadBitmapFromPath(context: Context, uri: String, receiver: MutableLiveData<Bitmap?>, width: Int = 2048, height: Int = 2048) {
            Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(object : CustomTarget<Bitmap>(width, height) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        receiver.postValue(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                }
                )
        }

        /**
         * Same load as above, but writes a Compose state directly, relying on Glide delivering
         * onResourceReady on the main thread.
         */
        fun loadBitmapFromPath(context: Context, uri: String, receiver: MutableState<Bitmap?>, width: Int = 2048, height: Int = 2048) {
            Glide.with(context)
                .asBitmap()
                .load(uri)
                .into(object : CustomTarget<Bitmap>(width, height) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        receiver.value = resource
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                }
                )
        }

        /**
         * Loads a drawable resource with a larger 3200 by 3200 target and posts the bitmap into
         * the LiveData.
         */
        fun loadBitmapFromResource(context: Context, resId: Int, receiver: MutableLiveData<Bitmap?>, width: Int = 3200, height: Int = 3200) {
            Glide.with(context)
                .asBitmap()
                .load(resId)
                .into(object : CustomTarget<Bitmap>(width, height) {
                    override fun onResourceReady(
                        resource: Bitmap,
                        transition: Transition<in Bitmap>?,
                    ) {
                        receiver.postValue(resource)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {
                    }
                }
                )
        }
    }
    private var projectUid: String? = null
    fun getProjectUid() = projectUid

    /**
     * Only the first call has effect: projectUid is set before the load starts, so a repeated
     * call, even with another uid, returns early. The project is read once; with resetFile the
     * in-memory copy gets an empty result file name. The configuration is applied on Main because
     * it writes Compose states and LiveData values, and the saved song is then looked up and set
     * if found.
     */
    fun initWithProjectUid(uid: String, resetFile: Boolean = true) {
        Log.d(TAG, "init called with uid: $uid current id is: ${projectUid}")
        if (projectUid != null) {
            return
        }
        projectUid = uid
        viewModelScope.launch {
            dao.getById(uid).distinctUntilChanged().firstOrNull()?.also { project ->
                Log.d(TAG, "collect proj ${project.id} ${project.hashCode()} ")
                diffProject = if (resetFile) project.changeResultFileName("") else project
                withContext(Dispatchers.Main) {
                    applyDiffProject(this, project)
                }
                Log.d(TAG, "try read: ${project.songId}")
                project.songId?.also { songId ->
                    val param = GetSongByIdUseCase.Params(songId)
                    val song = getSongByIdUseCase.invoke(param).firstOrNull()
                    song?.also { setCurrentSong(it) }
                }


            }
        }
    }

    /**
     * Moves every saved setting into its flow or state, which in turn drives refreshDrawerFlow
     * into sceneConfiguration. The stored line size is multiplied by 10, so a saved 12 gives 120.
     * A direction with no matching entry leaves the current one unchanged. The interpolator is
     * matched by id in the store's first emitted list and applied later, from a coroutine.
     */
    internal fun readConfiguration(config: SceneConfigEntity) {
        Log.d(TAG, "readConfiguration: ")
        crop1.value = MatrixWrap(
            config.matrix1?.matrix ?: Matrix(),
            config.matrix1?.viewPort ?: RectF(0f, 0f, 1024f, 1024f)
        )
        crop2.value = MatrixWrap(
            config.matrix2?.matrix ?: Matrix(),
            config.matrix2?.viewPort ?: RectF(0f, 0f, 1024f, 1024f)
        )
        Log.d("bbb", "readConfiguration: " + crop1.value?.matrix)
        config.aspectRatio?.also { setAspectRatio(it) }
        selectLineColor(GradientColor.retrieveFromInt(config.dividerColor, config.isGradient))
        gradientColors.value = config.isGradient
        totalTime.tryEmit(config.time)
        directions.firstOrNull() {
            it.direction == config.direction
        }?.also {
            setDirection(it)
        }
        time.tryEmit(config.duration)
        lineSize.tryEmit( config.lineSize * 10 )
        stageBefore.tryEmit((config.stageBefore?: Stage()).applyColorsConfig())
        stageAfter.tryEmit((config.stageAfter?: Stage()).applyColorsConfig())
        stageOverlay.tryEmit((config.stageOverlay?: Stage()).applyColorsConfig())
        config.beforeCanvasColor?.also { beforeCanvasColor_.tryEmit(it) }
        config.afterCanvasColor?.also { afterCanvasColor_.tryEmit(it) }

        config.interpolatorId?.also { interpolator ->
            viewModelScope.launch {
                interpolatorStore.interpolators.firstOrNull()?.find { it.id == interpolator }?.also {
                    interpolatorFlow.tryEmit(it)
                }
            }
        }
    }

    /**
     * The previous editor is reported through editorChange before the new one is emitted, so
     * listeners still see the old activeStage.
     */
    fun setActive(active: ActiveEditor) {
        EventTracker.trackCustom("editor_active_editor_selected") {
            param("editor", active.toString())
        }
        activeEditor.value?.also {
            editorChange?.invoke(it, active)
        }
        activeEditor.tryEmit(active)
    }

    /**
     * Ignored while no project is loaded or when the uri is null. The LEFT editor replaces the
     * first image and RIGHT the second: the photo is copied into the app's files, the project is
     * updated, and the path flow reloads the bitmap. CENTER changes nothing.
     */
    fun setNewPhotoUri(uri: Uri?) {
        diffProject?.also {diffProject->
            activeEditor.value?.also {activeEditor->
                if (uri!=null) {
                    viewModelScope.launch(Dispatchers.IO) {
                        setNewPhotoUri(activeEditor, this@SidlyEditorViewModel, uri, diffProject)
                    }
                }
            }
        }
    }

    fun selectLineColor(
        color: GradientColor
    ) {
        currentLineColor.value = color
    }

    /**
     * LEFT reads the before colour; RIGHT and CENTER both read the after colour, matching
     * selectCanvasColor.
     */
    fun getActiveCanvasColor(): GradientColor? {
        return if (activeEditor.value == LEFT) beforeCanvasColor.value else afterCanvasColor.value
    }

    fun selectCanvasColor(color: GradientColor) {
        if (activeEditor.value == LEFT) {
            beforeCanvasColor_.value = color
        } else {
            afterCanvasColor_.value = color
        }
    }

    fun setDirection(t: DirectionModel) {
        this.currentDirection.value = t
        directionsLive_.value = directions.map {
            it.copy(
                selected = it.direction == t.direction
            )
        }
    }

    /**
     * The project is saved before the engine is released and before the base class clears its
     * state.
     */
    override fun onCleared() {
        saveProj()
        engine.release()
        super.onCleared()
    }

    /**
     * Replay 1 keeps the latest refresh request, so a collector that subscribes after
     * refreshStages still receives it.
     */
    private val refreshChan = MutableSharedFlow<Unit>(1)
    private val refreshStageFlow = refreshChan.asSharedFlow()
    fun getRefreshStageFlow() = refreshStageFlow
    fun refreshStages() {
        refreshChan.tryEmit(Unit)
    }

    /**
     * Moves the chosen element out of the active stage into the stage for the given editor (LEFT
     * before, RIGHT after, CENTER overlay), added without being made active, and then asks
     * listeners to refresh and clears the chosen element.
     */
    fun changeLayer(editor: ActiveEditor) {
        target1.value?.also { tg ->
            when(editor) {
                LEFT -> stageBefore
                RIGHT -> stageAfter
                CENTER -> stageOverlay
            }.value?.also {
                activeStage.value.removeElement(tg)
                it.addElement(tg, null, false, true)
                refreshStages()
                target1.tryEmit(null)
            }
        }

    }

    /**
     * Needs a chosen element; the stage of the active editor moves its own target one layer up,
     * and targetLayerDown does the same downwards.
     */
    fun targetLayerUp() {
        if (target1.value == null) return
        when(activeEditor.value) {
            LEFT -> stageBefore
            RIGHT -> stageAfter
            CENTER -> stageOverlay
            else -> stageAfter
        }.value?.targetLayerUp()
    }

    fun targetLayerDown() {
        if (target1.value == null) return
        when(activeEditor.value) {
            LEFT -> stageBefore
            RIGHT -> stageAfter
            CENTER -> stageOverlay
            else -> stageAfter
        }.value?.targetLayerDown()
    }

    /**
     * Built from projectUid and videoPrefix, so uid abc gives VID_abc_pref_video.mp4 and the logo
     * variant VID_abc_pref_video_l.mp4; renderVideo stores the paid name in the project after
     * rendering.
     */
    override fun getRenderPaidVideoName(): String {
        return "VID_${projectUid}_${videoPrefix}_video.mp4"
    }
    override fun getRenderLogoVideoName(): String {
        return "VID_${projectUid}_${videoPrefix}_video_l.mp4"
    }

    private var videoPrefix = "pref"
    private val tuneMatching_ = mutableStateOf(false)
    val tuneMatching: State<Boolean> = tuneMatching_
    override val stage: StateFlow<Stage> get() = activeStage
    override fun resetActiveElements() {
        stage.value.resetTarget()
    }

    override fun setElementActive(element: StageElement) {
        super.setElementActive(element)
        target1.value = element
    }

    override fun setRenderLogo(on: Boolean) {
        (getClipStateFlow().value.firstOrNull() as? RenderClip)?.let { sceneConfiguration.updateClip(it, engine, on) }
    }

    fun setMatchingTuneMode(isTuneMode: Boolean) {
        tuneMatching_.value = isTuneMode
    }


    override fun hasDynamicContent(): Boolean {
        return true
    }

    override fun onRateUs() {
    }

    /**
     * Converts sceneConfiguration.totalTime from seconds to milliseconds, so 15 seconds gives
     * 15000.
     */
    override fun getLongestDynamicElementDuration(): Int {
        return (sceneConfiguration.totalTime * 1000).toInt()
    }

    override fun getProjectId(): String {
        return projectUid ?: ""
    }

    override fun getCollageLayout(id: Int): CollageLayout {
        TODO("Not yet implemented")
    }



    /**
     *  Navigation
     */
    private val panelDestination_ = MutableStateFlow(ToolsNavigationDirection.CROP)
    val panelDestination: StateFlow<ToolsNavigationDirection> = panelDestination_.asStateFlow()

    /**
     * Cycles CROP, SETTINGS, ADDING, MUSIC, and any other value goes back to CROP.
     */
    private fun goNext() {
        panelDestination.value?.also {
            val newDirection = when(it) {
                ToolsNavigationDirection.CROP -> ToolsNavigationDirection.SETTINGS
                ToolsNavigationDirection.SETTINGS -> ToolsNavigationDirection.ADDING
                ToolsNavigationDirection.ADDING -> ToolsNavigationDirection.MUSIC
                else -> ToolsNavigationDirection.CROP
            }
            panelDestination_.value = newDirection
        }
    }

    fun goToSettings() {
        panelDestination_.value = ToolsNavigationDirection.SETTINGS
    }

    fun goToCrop() {
        panelDestination_.value = ToolsNavigationDirection.CROP
    }
    fun goToAdding() {
        panelDestination_.value = ToolsNavigationDirection.ADDING
    }
    fun goToMusic() {
        panelDestination_.value = ToolsNavigationDirection.MUSIC
    }

    /**
     * Returns false and stays put on MUSIC, the last panel; otherwise it moves to the next panel
     * and returns true, so nextClick never wraps back to CROP.
     */
    fun nextClick(): Boolean {
        if(panelDestination.value == ToolsNavigationDirection.MUSIC) {
            return false
        } else {
            goNext()
            return true
        }
    }
}
