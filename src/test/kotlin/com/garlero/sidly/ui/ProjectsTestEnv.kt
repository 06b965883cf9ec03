/*
 * Builds the projects area for UI tests. It starts a ContentServer and a LinkPreviewServer,
 * creates an in-memory ProjectsDB, and shares one OkHttp client and FilesManager. start() fills
 * PickerTestActivity.component with view model factories, then launches a PickerTestActivity whose
 * content is the given composable. until() pumps the main looper, and the test clock when given,
 * until a condition holds. stop() destroys the activity before it stops the servers and closes the
 * DB.
 */
package com.garlero.sidly.ui

import android.os.Looper
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.test.MainTestClock
import androidx.lifecycle.ViewModel
import androidx.room.Room
import androidx.test.core.app.ApplicationProvider
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.apphudbuy.apphudwrapper.impl.ApphudWrapperImpl
import com.garlero.apphudbuy.domain.converter.impl.ApphudPaywalltoPaywallDataConverterImpl
import com.garlero.choosemedia.PickerTestActivity
import com.garlero.sidly.SidlyApp
import com.garlero.sidly.common.RemoteConfigImpl
import com.garlero.sidly.data.ContentRepoImpl
import com.garlero.sidly.data.ProjectsDB
import com.garlero.sidly.data.SidlyConverters
import com.garlero.sidly.data.api.RetrofitBuilder
import com.garlero.sidly.data.db.content.ContentDB
import com.garlero.sidly.data.di.ApiModule
import com.garlero.sidly.domain.usecase.GetFontsUseCase
import com.garlero.sidly.ui.buy.compose.SidlyBillingConfig
import com.garlero.sidly.ui.main.projects.ProjectsViewModel
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel
import com.ixnerex.commonandroid.utils.CommonConverters
import com.ixnerex.fontly.data.FilesManager
import dagger.hilt.android.internal.lifecycle.TestViewModelComponent
import okhttp3.OkHttpClient
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stubs.server.content.ContentServer
import stubs.server.linkpreview.LinkPreviewServer
import com.garlero.settings.data.GetAppsInfoUseCase
import com.garlero.settings.data.storage.AppInfoLocalStorage
import com.garlero.settings.ui.AppsVm
import com.ixnerex.linkpreview.LinkPreviewRepoImpl
import com.ixnerex.linkpreview.linkpreview.api.ApiModule as LinkPreviewApiModule

/** The projects area as the app joins it: Room, the content API stub server, and the activity's view models. */
class ProjectsTestEnv {
    val app = ApplicationProvider.getApplicationContext<SidlyApp>()
    val server = ContentServer().start()
    private val linkPreview = LinkPreviewServer().start()
    /**
     * Uses the same type converters as the on-disk build. No migrations are added, because an
     * in-memory database is created fresh at the current schema.
     */
    val db = Room.inMemoryDatabaseBuilder(app, ProjectsDB::class.java)
        .addTypeConverter(SidlyConverters())
        .addTypeConverter(CommonConverters({ _, onError, _ -> onError() }, { _, onError, _ -> onError() }, { null }, null))
        .allowMainThreadQueries()
        .build()
    val dao = db.projectDao()
    val okhttp = OkHttpClient()
    /**
     * Shared by templatesVm's repository and the templates view model, so both see the same font
     * files.
     */
    val files = FilesManager(app, okhttp)

    /**
     * Every call builds a new ContentDB and repository. contentUrl is set before getContentApi()
     * so that API targets the stub.
     */
    fun templatesVm(): ProjectsListTemplateViewModel {
        RetrofitBuilder.contentUrl = server.baseUrl
        val contentDb = Room.inMemoryDatabaseBuilder(app, ContentDB::class.java).build()
        val repo = ContentRepoImpl(contentDb.contentDao(), ApiModule().getContentApi(), app, files, okhttp)
        return ProjectsListTemplateViewModel(app, files, GetFontsUseCase(repo))
    }

    fun start(content: @Composable () -> Unit) {
        // A plain activity is set up only so the ApphudWrapper can be initialised with a host.
        val host = Robolectric.buildActivity(androidx.activity.ComponentActivity::class.java).setup().get()
        val wrapper = ApphudWrapperImpl(app).apply { init(host, "api-key", false) }
        // The map holds lambdas rather than built view models, so each view model is only
        // constructed when its lambda is invoked.
        PickerTestActivity.component = TestViewModelComponent(mapOf<Class<out ViewModel>, () -> ViewModel>(
            ProjectsViewModel::class.java to { ProjectsViewModel(dao) },
            ProjectsListTemplateViewModel::class.java to { templatesVm() },
            // the settings drawer's list of the maker's other apps
            AppsVm::class.java to {
                // Set inside the lambda, before LinkPreviewApiModule builds the API in the next
                // line, so the API targets the preview stub.
                System.setProperty("sidly.linkpreview.url", linkPreview.baseUrl)
                AppsVm(GetAppsInfoUseCase(LinkPreviewRepoImpl(LinkPreviewApiModule().getLinkPreviewApi()), AppInfoLocalStorage(app), app, RemoteConfigImpl()))
            },
            ApphudBillingViewModel::class.java to {
                // Both RemoteConfigImpl instances here and in AppsVm are new, so they serve the
                // shipped defaults.
                ApphudBillingViewModel(app, SidlyBillingConfig(RemoteConfigImpl()), wrapper, ApphudPaywalltoPaywallDataConverterImpl())
            },
        ))
        // The controller is kept so stop() can take the activity down.
        controller = Robolectric.buildActivity(PickerTestActivity::class.java).setup().apply { get().setContent { content() } }
    }

    /**
     * Runs the main looper, and frames of [clock] when given, until [done]. The previews and the
     * empty-state animation ask for frames without end, so the tests drive the clock by hand.
     */
    fun until(clock: MainTestClock? = null, done: () -> Boolean) {
        // The deadline is 10 s of wall time. check throws IllegalStateException with "timed out"
        // once it has passed.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Each round advances the clock one frame when a clock is given, runs the main
            // looper's queued work, then sleeps 5 ms so background threads can make progress.
            clock?.advanceTimeByFrame()
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    /**
     * Stays null until start() runs.
     */
    private var controller: org.robolectric.android.controller.ActivityController<PickerTestActivity>? = null

    fun stop() {
        // When start() was never called, controller is null and the lifecycle calls are skipped.
        controller?.pause()?.stop()?.destroy() // no view model queries a closed database
        // Runs the work queued by the teardown before the servers stop and the database closes.
        shadowOf(Looper.getMainLooper()).idle()
        server.stop()
        linkPreview.stop()
        System.clearProperty("sidly.linkpreview.url")
        db.close()
    }
}
