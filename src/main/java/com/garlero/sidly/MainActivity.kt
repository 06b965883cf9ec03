/*
 * Hosts the app's single activity: it starts SDKs and bundled content, secures and styles the
 * window, then builds one Compose navigation graph for every screen. Premium status from the
 * billing view model is collected for the activity's whole life, while created projects and
 * notification actions are turned into navigation calls. A stored flag tells a first launch apart
 * and picks onboarding or the projects list as the start route. All screens share one
 * NavController, passed through composition locals and parameters, so feature modules navigate
 * without holding the activity.
 */
package com.garlero.sidly

import android.graphics.Color
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.activity.viewModels
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Surface
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.core.view.WindowCompat
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavType
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import androidx.navigation.navArgument
import com.giphy.sdk.ui.Giphy
import com.garlero.apphudbuy.ApphudBillingViewModel
import com.garlero.apphudbuy.goToBuyNow
import com.garlero.apphudbuy.rememberPremiumFeatureHandler
import com.garlero.chooselogo.compose.addChooseLogoDestination
import com.garlero.choosemedia.ui.addSelectMediaResourceDestination
import com.garlero.engine.scene.sticker.StickerLoader
import com.garlero.imagecrop.nav.addImageCropNavigation
import com.garlero.imagecrop.nav.navigationControllerForImageCropper
import com.garlero.music.ui.compose.addSelectMusicDestination
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.core.repository.ContentRepo
import com.garlero.sidly.data.readBoolean
import com.garlero.sidly.data.saveBoolean
import com.garlero.sidly.data.saveInt
import com.garlero.sidly.ui.buy.compose.addBuyNowNavigation
import com.garlero.sidly.ui.create.CreateProjectViewModel
import com.garlero.sidly.ui.create.compose.SelectTemplatePagerScreen
import com.garlero.sidly.ui.home.compose.nav.rendering
import com.garlero.sidly.ui.home.compose.nav.resultShare
import com.garlero.sidly.ui.home.compose.nav.sidlyEditor
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.garlero.sidly.ui.main.compose.ProjectsPagerScreen
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel
import com.garlero.sidly.ui.onboarding.sidlyOnboarding
import com.garlero.sidly.ui.onesignal.NotificationActionVM
import com.garlero.sidly.ui.onesignal.OpenDiscountBuyNow
import com.garlero.sidly.ui.onesignal.OpenFontAction
import com.garlero.staticsticker.ui.addSelectStickerDestination
import com.garlero.textedit.TextEditVM
import com.ixnerex.commonandroid.compose.localNavController
import com.ixnerex.commonandroid.compose.rememberSaveableAcrossLaunch
import com.ixnerex.commonandroid.events.EventTracker
import com.ixnerex.commonandroid.utils.localActivity
import com.ixnerex.fontly.data.BundledContentInitializer
import com.ixnerex.onboarding.LocalTutorialState
import com.ixnerex.onboarding.TutorialHandler
import com.ixnerex.onboarding.rememberTutorialState
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import javax.inject.Named
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint(ComponentActivity::class)
class MainActivity : Hilt_MainActivity() {

    companion object {
        const val GIPHY_API_KEY = "YOUR_GIPHY_API_KEY"

    }

    /**
     * Hilt sets these fields during super.onCreate, so they can only be used after that call, as
     * onCreate does.
     */
    @Inject
    lateinit var bundledContentInitializer: BundledContentInitializer

    @Inject
    lateinit var contentRepo: ContentRepo

    @Inject
    @Named("uri")
    lateinit var stickerLoader: StickerLoader

    /**
     * Activity-scoped view models live as long as this activity, so every destination in the graph
     * shares the same instances. The internal ones can also be reached from other code in this
     * module.
     */
    private val billingViewModel: ApphudBillingViewModel by viewModels()
    internal val notificationActionVM: NotificationActionVM by viewModels()
    internal val createProjVM: CreateProjectViewModel by viewModels()
    private val projectsListTemplateViewModel: ProjectsListTemplateViewModel by viewModels()
    private val textEditVm: TextEditVM by viewModels()
    private val TAG = "MainActivity"



    override fun onCreate(savedInstanceState: Bundle?) {
        // The splashscreen library requires this call before super.onCreate, so the splash
        // replaces the launch theme in time.
        installSplashScreen()

        super.onCreate(savedInstanceState)
        (application as SidlyApp).initSdks(this)

        // Content prefetch and bundled content setup run on every creation, after the SDKs are
        // started.
        contentRepo.prefetchResourcesIfNeeded()
        // Animated GIF support
        Giphy.configure(this, GIPHY_API_KEY)

        bundledContentInitializer.initialize()

        // Lets content draw behind the system bars. The enableEdgeToEdge call below then makes the
        // status bar transparent and the navigation bar black, both with the dark style.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // FLAG_SECURE blocks screenshots and screen recording of every screen and hides the
        // content in the recent-apps preview.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)

        // Runs until the lifecycle scope is cancelled when the activity is destroyed, passing each
        // premium value to PremiumStateCollector.
        lifecycleScope.launch {
            billingViewModel.userPremium
                .collect(PremiumStateCollector(this@MainActivity))
        }
        enableEdgeToEdge(
            statusBarStyle = SystemBarStyle.dark(Color.TRANSPARENT),
            navigationBarStyle = SystemBarStyle.dark(Color.BLACK)
        )

        val isTutorialsShown =
            readBoolean("TUTORIAL_SHOWN_KEY")

        // The flag is saved in the else branch before onboarding is composed, so onboarding is
        // chosen only on the first launch, even if the user leaves it early. The int is also
        // written only then. "Projects/false" fills the autocreate argument with false.
        val startDestination: String = if (isTutorialsShown) {
            "Projects/false"
        } else {
            saveBoolean("TUTORIAL_SHOWN_KEY", true)
            saveInt(
                key = "first_launch_version_code",
                value = 416
            )
            SidlyScreen.Onboarding.route
        }
        setContent {
            SidlyTheme {
                Surface {
                    // The controller, snackbar state and tutorial state are each created once for
                    // this content, and the same instances are handed to every destination.
                    val navController = rememberNavController()
                    val state = remember { SnackbarHostState() }
                    val tutorialState = rememberTutorialState()
                    // The controller is given under two locals, so the image cropper module and
                    // common code can each find it. goToBuyNow lets any screen open the purchase
                    // screen with true.
                    CompositionLocalProvider(
                        goToBuyNow provides {
                            navController.navigate(SidlyScreen.BuyNow.navigate(true))
                        },
                        navigationControllerForImageCropper provides navController,
                        localNavController provides navController,
                        localActivity provides this,
                        LocalTutorialState provides tutorialState
                    ) {
                        // Delegated, so each recomposition reads the handler's current value
                        // before passing it to the editor.
                        val premiumFeatureHandler by rememberPremiumFeatureHandler()
                        // Open every newly created project in the editor, keeping Projects on the back stack
                        LaunchedEffect(Unit) {
                            // launchIn(this) ties the collection to the LaunchedEffect scope, so
                            // it keeps running while this content stays composed.
                            createProjVM.createdProj
                                .onEach { project ->
                                    navController.navigate(SidlyScreen.Main.getRouteForProjectId(project.id)) {
                                        // inclusive = false keeps Projects and drops everything
                                        // above it. For example, Projects → media selection →
                                        // cropper becomes Projects → editor.
                                        popUpTo(SidlyScreen.Projects.route) {
                                            inclusive = false
                                        }
                                    }
                                }
                                .launchIn(this)
                        }
                        LaunchedEffect(Unit) {
                        }
                        NavHost(
                            navController, startDestination = startDestination
                        ) {

                            composable(
                                SidlyScreen.Projects.route,
                                arguments = listOf(navArgument("autocreate") {
                                    type = NavType.BoolType
                                })) {
                                // A missing argument falls back to false, so the list opens
                                // without starting a new project.
                                val autocreate = it.arguments?.getBoolean("autocreate") ?: false
                                // rememberSaveableAcrossLaunch keeps this flag beyond
                                // recomposition, so one Projects/true entry starts media selection
                                // only once.
                                var autocreated by
                                    rememberSaveableAcrossLaunch { mutableStateOf(false) }
                                val selectMediaForNewProject = rememberMediaSelector(
                                    navController,
                                    createProjVM,
                                    projectsListTemplateViewModel
                                )

                                LaunchedEffect(Unit) {
                                    EventTracker.trackEvent("projects_screen_shown")
                                    // After a purchase the route is Projects/true: autocreate is
                                    // true and autocreated is false. The flag is set first, then
                                    // the selector opens. On a later return autocreated is true
                                    // and the step is skipped.
                                    if (autocreate && !autocreated) {
                                        autocreated = true
                                        selectMediaForNewProject(false)
                                    }
                                }
                                LaunchedEffect(Unit) {
                                    // This collector lives inside the Projects destination, so
                                    // actions are handled only while Projects is composed.
                                    notificationActionVM.newNotificationAction
                                        .collect {
                                        // Each action is handled 200 ms after it arrives. The
                                        // suspended delay also holds back the next item for this
                                        // collector.
                                        delay(200)
                                        when (it) {
                                            is OpenFontAction -> {

                                            }

                                            OpenDiscountBuyNow -> {
                                                navController.navigate(SidlyScreen.BuyNow.navigate(false))
                                            }

                                        }
                                    }
                                }
                                // onEdit stores the chosen template before calling the selector
                                // with true, so the template is already set when selection starts.
                                // onCreateProject calls the selector with false and no template
                                // step.
                                ProjectsPagerScreen(
                                    onPremiumClick = {
                                        navController.navigate(SidlyScreen.BuyNow.navigate(false))
                                    },
                                    onCreateProject = {
                                        selectMediaForNewProject(false)
                                    },
                                    onOpenProject = { projectId ->
                                        navController.navigate(SidlyScreen.Main.getRouteForProjectId(projectId))
                                    },
                                    onTemplateClick = { selectableTemplate ->
                                        projectsListTemplateViewModel.selectedTemplate =
                                            selectableTemplate.template
                                        selectMediaForNewProject(true)
                                    },
                                )
                            }
                            // Uses the same createProjVM instance whose createdProj flow drives
                            // the navigation above.
                            composable(SidlyScreen.SelectTemplatePager.route) {
                                SelectTemplatePagerScreen(
                                    createVM = createProjVM,
                                    onClose = {
                                        navController.navigateUp()
                                    },
                                )
                            }
                            sidlyOnboarding(navController)
                            // Registers the media selection destination, which gets the remembered
                            // snackbar state.
                            addSelectMediaResourceDestination(
                                navController,
                                state
                            )
                            // The editor receives the shared TextEditVM, the activity itself and
                            // the uri-named StickerLoader injected above. Its back action pops one
                            // entry.
                            sidlyEditor(
                                navController,
                                premiumFeatureHandler,
                                textEditVm,
                                this@MainActivity,
                                stickerLoader,
                                onGoBack = {
                                    navController.navigateUp()
                                }
                            )
                            rendering(navController)
                            resultShare(navController)

                            addSelectStickerDestination(navController)
                            addBuyNowNavigation(
                                navController = navController,
                                onBack = { isBought ->
                                    if (isBought) {
                                        // A completed purchase opens Projects with autocreate
                                        // true, which starts media selection for a new project.
                                        // Otherwise the purchase screen is popped.
                                        navController.navigate(SidlyScreen.Projects.navigate(true))
                                    } else navController.navigateUp()
                                },
                                activityGetter = { this@MainActivity }
                            )
                            // Feature modules add their own destinations to this same graph and
                            // navigate through the controller passed in.
                            addImageCropNavigation(navController)
                            addSelectMediaResourceDestination(navController, state)
                            addSelectMusicDestination(navController)
                            addChooseLogoDestination(navController)
                            giphyScreen(navController)
                        }
                        // Shows the tutorial page a screen asks for (requireTutorial) over the routes.
                        TutorialHandler()
                    }
                }


            }
        }
    }
}
