/*
 * Builds the editor's navigation helpers around shared view models. The Giphy destination lets the
 * user pick a sticker file and adds it as a GIF element to the editor's active stage.
 * sidlyEditorVM ties the editor view model to the Main entry, so every destination that calls it
 * shares one instance. rememberMediaSelector returns a callback that opens a picker for exactly
 * two images, stores their URIs in CreateProjectViewModel, and then either creates the project at
 * once or opens template selection.
 */
package com.garlero.sidly

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.composable
import com.garlero.choosemedia.gallery.SelectGalleryMediaMode
import com.garlero.choosemedia.ui.ChooseMediaType
import com.garlero.choosemedia.ui.MediaResource
import com.garlero.choosemedia.ui.rememberMediaChooser
import com.garlero.choosemedia.ui.uriResource
import com.garlero.choosesticker.compose.ChooseSticker
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.sticker.GifStickerMovie
import com.garlero.sidly.ui.create.CreateProjectViewModel
import com.garlero.sidly.ui.create.template.BasicProjectTemplate
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.compose.nav.SidlyScreen
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel
import com.ixnerex.commonandroid.events.EventTracker
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Registers the Giphy route. The chosen sticker path is checked, added to the editor stage, and
 * the screen always pops itself, even when the file is missing.
 */
fun NavGraphBuilder.giphyScreen(navController: NavController) {
    composable(SidlyScreen.Giphy.route) { backStackEntry ->
        val model = navController.sidlyEditorVM(backStackEntry)
        // This scope belongs to this destination's composition and runs the delayed stage
        // insertion.
        val scope = rememberCoroutineScope()
        // Read through a delegate, so the lambda sees the stage current when it runs.
        val activeStage by model.activeStage.collectAsState()

        ChooseSticker(modifier = Modifier
            .fillMaxSize()
            .systemBarsPadding()
        ) { stickerPath ->
            val file = File(stickerPath)

            // A path with no file on disk adds nothing, but the screen still closes below.
            if (file.exists()) {
                // Dispatchers.Main posts the block instead of running it inline, so popBackStack
                // below is issued first and the element is added 100 ms later.
                scope.launch(Dispatchers.Main) {
                    delay(100)
                    activeStage.addElement(
                        GifStickerMovie(100f, 100f, file),
                        LayoutParams(gravity = 17)
                    )
                }
            }
            // Runs on every pick, whether or not a sticker was added.
            navController.popBackStack()
        }
    }
}

// Editor view model scoped to the main screen's back stack entry
@Composable
fun NavController.sidlyEditorVM(
    entry: NavBackStackEntry
): SidlyEditorViewModel {
    // Looked up once per entry. getBackStackEntry throws if the Main route is not on the back
    // stack.
    val parentEntry = remember(entry) {
        getBackStackEntry(SidlyScreen.Main.route)
    }
    return hiltViewModel(parentEntry)
}

/**
 * Returns a stable callback. Its flag chooses between creating the project now and navigating to
 * template selection.
 */
@Composable
fun rememberMediaSelector(
    navController: NavController,
    createProjVM: CreateProjectViewModel,
    projectsListTemplateViewModel: ProjectsListTemplateViewModel
): (Boolean) -> Unit = rememberMediaChooser().let { media ->
    val context = LocalContext.current
    // Remembered with no keys, so the view models and context captured on first composition stay
    // in use.
    remember {
        { createNow: Boolean ->
            EventTracker.trackEvent("projects_screen_create_project_clicked")
            // fixedCount with maxCount 2 asks the picker for exactly two images from the gallery,
            // Pexels or Unsplash.
            media.selectResource(
                false,
                maxCount = 2,
                fixedCount = true,
                allowedMediaMode = SelectGalleryMediaMode.IMAGE,
                specificTypeSelection = true,
                mediaVariants = listOf(
                    ChooseMediaType.GALLERY,
                    ChooseMediaType.PEXELS_IMAGE,
                    ChooseMediaType.UNSPLASH
                )
            ) { result ->
                if (result !is MediaResource.ListResource) return@selectResource
                val uris = result.items
                // Any other selection count is ignored silently.
                if (uris.size != 2) return@selectResource
                EventTracker.trackEvent("create_project_create_click")
                if (createNow) {
                    // A template that is already set is kept. Otherwise the list's selection is
                    // used, falling back to a basic template.
                    if (createProjVM.template == null)
                        createProjVM.template =
                            projectsListTemplateViewModel.selectedTemplate
                                ?: BasicProjectTemplate(
                                    "template_1",
                                    context.applicationContext
                                )
                    // The first and last items are used. When either has no URI resource, the app
                    // goes back instead of creating.
                    val beforeUri = uris.first().uriResource()
                    val afterUri = uris.last().uriResource()
                    if (beforeUri != null && afterUri != null) {
                        createProjVM.setPhotoUri(beforeUri)
                        createProjVM.setPhotoUri(afterUri)
                        createProjVM.createProject()
                    } else
                        navController.navigateUp()
                } else {
                    // If a URI is missing here, the callback does nothing and does not navigate.
                    val beforeUri = uris.first().uriResource()
                    val afterUri = uris.last().uriResource()
                    if (beforeUri != null && afterUri != null) {
                        createProjVM.setPhotoUri(beforeUri)
                        createProjVM.setPhotoUri(afterUri)
                        navController.navigate(SidlyScreen.SelectTemplatePager.route)
                    }
                }
            }
        }
    }
}
