/*
 * Builds the editor the way the app wires it, for Compose UI tests. EditorKit creates in-memory
 * Room databases, a music test env, the editor view model and the other view models the editor's
 * routes request. It hands them out through a TestViewModelComponent that EditorTestActivity
 * returns as its generated component. start builds the activity, sets a nav host with the editor,
 * music picker, rendering and share routes, and navigates to the editor for a stored project; show
 * instead hosts a single composable. Tests call storeProject, then start or show, then idle
 * between steps, and finish with close, which tears down the activity before waiting on the app
 * scope and closing the databases.
 */
package com.garlero.sidly.ui.home.compose

import com.garlero.resetUiDispatcher
import com.garlero.sidly.SidlyApp
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.ViewModel
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import coil.ImageLoader
import com.garlero.apphudbuy.ConsentVM
import com.garlero.apphudbuy.PremiumFeatureHandler
import com.garlero.chooselogo.compose.ShareLogoVM
import com.garlero.choosemedia.ui.SelectMediaVM
import com.garlero.colorlist.ColorPickerViewModel
import com.garlero.colorlist.db.ColorDatabase
import com.garlero.imagecrop.nav.navigationControllerForImageCropper
import com.garlero.engine.filters.FiltersProvider
import com.garlero.engine.filters.LutFilterData
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.music.MusicTestEnv
import com.garlero.music.domain.usecase.CustomSongDownloadedUseCase
import com.garlero.music.domain.usecase.GetGenresUseCase
import com.garlero.music.domain.usecase.GetSongByIdUseCase
import com.garlero.music.domain.usecase.GetSongsUseCase
import com.garlero.music.domain.usecase.SetSongDownloadedUseCase
import com.garlero.music.domain.usecase.apple.FindAppleSongsUseCase
import com.garlero.music.domain.usecase.apple.GetAppleGenresUseCase
import com.garlero.music.domain.usecase.apple.GetAppleSongsForGenreUseCase
import com.garlero.music.ui.ChooseTrackVM
import com.garlero.music.ui.PlaySateVM
import com.garlero.music.ui.TrackListVM
import com.garlero.music.ui.compose.SelectMusicVM
import com.garlero.music.ui.compose.addSelectMusicDestination
import com.garlero.music.ui.player.MusicPlayerVM
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.data.DiffProject
import com.garlero.sidly.data.ProjectsDB
import com.garlero.sidly.data.SceneConfigEntity
import com.garlero.sidly.data.SidlyConverters
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.garlero.sidly.ui.home.compose.nav.sidlyEditor
import com.garlero.sidly.ui.home.compose.nav.rendering
import com.garlero.sidly.ui.home.compose.nav.resultShare
import com.apphud.sdk.Apphud
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.sidly.common.RemoteConfigImpl
import com.garlero.sidly.ui.buy.compose.SidlyBillingConfig
import com.apphud.sdk.setPremiumAccessForTests
import com.garlero.staticsticker.data.db.StickersContentDB
import com.garlero.staticsticker.data.di.ApiModule
import com.garlero.staticsticker.data.repo.StickerContentRepoImpl
import com.garlero.staticsticker.ui.SelectStickerVM
import com.garlero.textedit.TextEditVM
import com.ixnerex.commonandroid.compose.localNavController
import com.ixnerex.commonandroid.utils.CommonConverters
import com.ixnerex.fontly.ContentModulesProvider
import com.ixnerex.fontly.data.FilesManager
import dagger.hilt.android.internal.lifecycle.TestViewModelComponent
import dagger.hilt.internal.GeneratedComponentManager
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.job
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.Date

/** An activity whose view models come from [component], as a Hilt activity's come from its generated component. */
class EditorTestActivity : ComponentActivity(), GeneratedComponentManager<Any> {
    /**
     * Returns the shared companion component, so every EditorTestActivity gets its view models
     * from the factories of the latest EditorKit.
     */
    override fun generatedComponent(): Any = component

    companion object {
        /**
         * Assigned in EditorKit's init. Reading it before any EditorKit exists throws
         * UninitializedPropertyAccessException.
         */
        lateinit var component: TestViewModelComponent
    }
}

/**
 * The editor as the app's modules build it: its view model over a real project DB (one stored project of two
 * photos), files, music and sticker repositories; [start] opens the editor route on that project, beside the app's
 * music picker route.
 */
class EditorKit {
    val app: SidlyApp = ApplicationProvider.getApplicationContext()
    val music = MusicTestEnv()
    /**
     * Main-thread queries are allowed because storeProject and the UI reach the DAO from the main
     * thread.
     */
    private val db = Room.inMemoryDatabaseBuilder(app, ProjectsDB::class.java)
        .addTypeConverter(SidlyConverters())
        .addTypeConverter(CommonConverters({ _, onError, _ -> onError() }, { _, onError, _ -> onError() }, { null }, null))
        .allowMainThreadQueries().build()
    val dao = db.projectDao()
    private val colorDb = Room.inMemoryDatabaseBuilder(app, ColorDatabase::class.java).allowMainThreadQueries().build()
    private val stickerDb = Room.inMemoryDatabaseBuilder(app, StickersContentDB::class.java).allowMainThreadQueries().build()
    /**
     * Decodes a plain file path and calls onError when decoding yields null.
     */
    private val loader = StickerLoader { path, onError, onBitmap -> BitmapFactory.decodeFile(path)?.let(onBitmap) ?: onError() }
    /**
     * MainScope runs on the main dispatcher under a SupervisorJob; close joins its children before
     * closing the databases.
     */
    private val appScope = MainScope()
    /**
     * The test and the editor screen share this single instance, because the component's factory
     * returns it as is.
     */
    val vm = SidlyEditorViewModel(
        app, dao, FilesManager(app, OkHttpClient()), appScope, GetSongByIdUseCase(music.musicRepo), { null },
        music.files, loader, ImageLoader(app), StickerContentRepoImpl(app, ApiModule().getStickersApi(), stickerDb.stickerDao()),
        ContentModulesProvider(object : FiltersProvider { override fun getFilterById(id: String, onFilter: (LutFilterData) -> Unit) = Unit }, app),
    )
    val textEditVm = TextEditVM(app, loader)
    /**
     * Gets one entry each time the editor asks the premium handler for a purchase, so its size is
     * the request count.
     */
    val premiumRequests = mutableListOf<Int>()
    val selectMusic = SelectMusicVM()
    /** The music picker's preview player, once the picker made it. */
    var playState: PlaySateVM? = null
    lateinit var nav: NavHostController
    lateinit var activity: EditorTestActivity
    private var controller: org.robolectric.android.controller.ActivityController<EditorTestActivity>? = null

    init {
        // Maps each view model class to a factory. The editor vm and SelectMusicVM return the
        // kit's own instances, and every other entry builds a new object on each call.
        EditorTestActivity.component = TestViewModelComponent(mapOf<Class<out ViewModel>, () -> ViewModel>(
            SidlyEditorViewModel::class.java to { vm },
            MusicPlayerVM::class.java to { MusicPlayerVM(app, music.files) },
            ConsentVM::class.java to { ConsentVM(app) },
            SelectMediaVM::class.java to { SelectMediaVM() },
            SelectMusicVM::class.java to { selectMusic },
            PlaySateVM::class.java to { PlaySateVM(app).also { playState = it } },
            ChooseTrackVM::class.java to {
                ChooseTrackVM(app, music.files, GetGenresUseCase(music.musicRepo), SetSongDownloadedUseCase(music.musicRepo),
                    CustomSongDownloadedUseCase(music.musicRepo), GetAppleGenresUseCase(music.appleRepo), RemoteConfigImpl(), OkHttpClient())
            },
            TrackListVM::class.java to {
                TrackListVM(GetSongsUseCase(music.musicRepo), GetAppleSongsForGenreUseCase(music.appleRepo), FindAppleSongsUseCase(music.appleRepo))
            },
            ShareLogoVM::class.java to { ShareLogoVM() },
            SelectStickerVM::class.java to { SelectStickerVM() },
            ColorPickerViewModel::class.java to { ColorPickerViewModel(colorDb.bookmarkedColorDao()) },
            ApphudBillingViewModel::class.java to {
                // The wrapper is initialised with activity, which is lateinit and assigned in
                // start or show, so this factory can only run once an activity exists.
                ApphudBillingViewModel(app, SidlyBillingConfig(RemoteConfigImpl()), ApphudWrapperImpl(app).apply { init(activity, "api-key", false) },
                    ApphudPaywalltoPaywallDataConverterImpl())
            },
        ))
    }

    /**
     * Writes a 64x80 PNG of one colour into filesDir and returns its absolute path.
     */
    private fun photo(name: String, color: Int) = File(app.filesDir, name).apply {
        outputStream().use { Bitmap.createBitmap(64, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(color) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }.absolutePath

    /** A project of two photos stored as the create flow stores it. */
    fun storeProject(id: String = "p1", config: SceneConfigEntity = SceneConfigEntity()): String = id.also {
        // Stores the row with no result file and no song, named "Project #1", and returns the id
        // through also.
        runBlocking { dao.insert(DiffProject(id, photo("a.png", 0xFFFF0000.toInt()), photo("b.png", 0xFF0000FF.toInt()), Date(), null, config, songId = null, name = "Project #1")) }
    }

    /** Opens the editor route on [projectId], as the app's nav host does. */
    fun start(projectId: String, premium: Boolean = false) {
        // The same premium flag feeds the billing SDK's test switch and the first lambda of the
        // PremiumFeatureHandler below.
        Apphud.setPremiumAccessForTests(premium)
        resetUiDispatcher()
        // setup drives the activity to resumed; the controller is kept so close can take it down.
        activity = Robolectric.buildActivity(EditorTestActivity::class.java).also { controller = it }.setup().get()
        activity.setContent {
            nav = rememberNavController()
            CompositionLocalProvider(localNavController provides nav, navigationControllerForImageCropper provides nav) {
                SidlyTheme {
                    NavHost(nav, startDestination = "home") {
                        composable("home") { Text("home") }
                        addSelectMusicDestination(nav)
                        // The handler's last lambda records premium requests. The trailing lambda
                        // pops the back stack when the editor finishes.
                        sidlyEditor(nav, PremiumFeatureHandler({ premium }, { false }, {}, { premiumRequests += 1 }), textEditVm, activity, loader) { nav.popBackStack() }
                        rendering(nav)
                        resultShare(nav)
                    }
                }
            }
        }
        // nav is assigned inside the composition, so the looper is idled before navigate uses it,
        // and idled again so the editor route composes.
        idle()
        nav.navigate(SidlyScreen.Main.getRouteForProjectId(projectId))
        idle()
    }

    /** Shows [content] (one of the editor's composables) in the app theme. */
    fun show(content: @Composable () -> Unit) {
        activity = Robolectric.buildActivity(EditorTestActivity::class.java).also { controller = it }.setup().get()
        // Same theme as start, but without a nav host or CompositionLocals, so the content must
        // not need a nav controller.
        activity.setContent { SidlyTheme { content() } }
        idle()
    }

    /**
     * Runs ten rounds of draining the main looper with a 10 ms real sleep between them, so tasks
     * posted back from background threads also get run.
     */
    fun idle() = repeat(10) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(10) }

    fun close() {
        controller?.pause()?.stop()?.destroy() // no view model queries a closed database
        idle()
        // Pending app-scope work, such as saves, finishes before the databases below are closed.
        runBlocking { appScope.coroutineContext.job.children.forEach { it.join() } }
        // The premium flag is reset so the next test starts as a non-premium user.
        db.close(); stickerDb.close(); colorDb.close(); music.close(); Apphud.setPremiumAccessForTests(false)
    }
}
