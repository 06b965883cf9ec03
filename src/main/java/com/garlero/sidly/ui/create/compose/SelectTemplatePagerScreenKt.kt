/*
 * Shows a chooser in which the user picks a project template, previewing each one as a live render
 * of the two images the user already selected. Both images are loaded once, at up to 800x800, into
 * state holders. Until they arrive, every page falls back to its template's default drawables. A
 * chip row picks which template list the pager shows. Each page builds its own RenderEngine
 * through TemplatePreviewItem, and only the current page animates. The button stores the template
 * on the current page in the create view model and then asks it to create the project.
 */
package com.garlero.sidly.ui.create.compose

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.garlero.editorvm.EnginePreview
import com.garlero.engine.geometry.centerCropOnto
import com.garlero.engine.gl2.clip.RenderClipBasic
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.ui.MatrixWrap
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.create.CreateProjectViewModel
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel
import com.ixnerex.commonandroid.ui.components.ChipGroup
import com.ixnerex.commonandroid.ui.components.PagerIndicator
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import com.ixnerex.commonandroid.utils.stringResource
import com.ixnerex.localize.R

/**
 * The list order sets the ChipGroup indices, and the first entry is the initial selection. Each
 * chip's icon drawable, not its title, decides which template list is shown.
 */
val chips = listOf(
    ProjectsChip(R.string.lines, com.garlero.sidly.R.drawable.ic_chip_lines),
    ProjectsChip(R.string.pixels, com.garlero.sidly.R.drawable.ic_chip_pixel),
    ProjectsChip(R.string.waves, com.garlero.sidly.R.drawable.ic_chip_waves),
    ProjectsChip(R.string.grids, com.garlero.sidly.R.drawable.ic_chip_grids)
)

@Composable
public fun SelectTemplatePagerScreen(
    createVM: CreateProjectViewModel,
    onClose: () -> Unit,
) {
    SidlyTheme {
        Surface {
            val context = LocalContext.current
            // Stays null until loadBitmapFromPath fills it. Pages read this null as "use the
            // template default image".
            val bitmap1 = remember { mutableStateOf<Bitmap?>(null) }
            val bitmap2 = remember { mutableStateOf<Bitmap?>(null) }
            // Keyed on Unit, so the loads run once per entry into composition, one after the
            // other. The !! means img1 and img2 must already be set before this screen is shown,
            // or the effect throws.
            LaunchedEffect(Unit) {
                SidlyEditorViewModel.loadBitmapFromPath(
                    context.applicationContext,
                    createVM.img1.value!!.toString(),
                    bitmap1,
                    800, 800
                )
                SidlyEditorViewModel.loadBitmapFromPath(
                    context.applicationContext,
                    createVM.img2.value!!.toString(),
                    bitmap2,
                    800, 800
                )
            }
            val model = hiltViewModel<ProjectsListTemplateViewModel>()
            val chip = remember { mutableStateOf(chips.first()) }
            // Rebuilt whenever chip.value changes. An icon that matches no branch falls back to
            // the lines list.
            val templates = remember(chip.value) {
                derivedStateOf {
                    when (chip.value.icon) {
                        com.garlero.sidly.R.drawable.ic_chip_grids -> model.templatesGrids
                        com.garlero.sidly.R.drawable.ic_chip_lines -> model.templatesLines
                        com.garlero.sidly.R.drawable.ic_chip_pixel -> model.templatesPixels
                        com.garlero.sidly.R.drawable.ic_chip_waves -> model.templatesWaves
                        else -> model.templatesLines
                    }
                }
            }
            // Titles are resolved through the context once and are not recomputed while the screen
            // stays composed.
            val title = remember {
                derivedStateOf {
                    chips.map { context.getString(it.title) }
                }
            }
            val icons = remember {
                derivedStateOf {
                    chips.map { it.icon }
                }
            }
            Scaffold(
                topBar = {
                    SimpleTopAppBar(
                        title = stringResource(R.string.choose_template),
                        onNavClick = onClose
                    )
                }
            ) { paddings ->
                Column(
                    Modifier
                        .padding(paddings)
                        .padding(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The checked index comes from indexOf on the current chip. A click swaps
                    // chip.value, which recomputes the templates list and, through it, the pager
                    // contents.
                    ChipGroup(
                        modifier = Modifier.fillMaxWidth(),
                        titles = title.value,
                        icons = icons.value,
                        checked = chips.indexOf(chip.value)
                    ) { i ->
                        chip.value = chips[i]
                    }
                    // The page count lambda reads the active list, so the pager size follows chip
                    // changes.
                    val pagerState = rememberPagerState { templates.value.size }
                    // beyondViewportPageCount keeps one page on each side composed. Up to three
                    // preview engines can be alive at once.
                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 16.dp),
                        pageSpacing = 16.dp,
                        beyondViewportPageCount = 1
                    ) { i ->
                        val data = remember(chip.value) { templates.value[i] }

                        // Keyed on the loaded bitmap. When the user image arrives, this value
                        // switches from the decoded default resource to the loaded image, which
                        // changes the preview's key and rebuilds it.
                        val cacheBitmap1 = remember(bitmap1.value, data) {
                            bitmap1.value ?: BitmapFactory.decodeResource(
                                context.resources,
                                data.defImageResId1
                            )
                        }
                        val cacheBitmap2 = remember(bitmap2.value, data) {
                            bitmap2.value ?: BitmapFactory.decodeResource(
                                context.resources,
                                data.defImageResId2
                            )
                        }
                        // With matchHeightConstraintsFirst the height is fitted first, so a page
                        // 640dp tall gets a width of 640 × 9/16 = 360dp. Only the page the pager
                        // is settled on animates.
                        TemplatePreviewItem(
                            modifier = Modifier
                                .fillMaxWidth()
                                .aspectRatio(9 / 16f, matchHeightConstraintsFirst = true)
                                .clip(RoundedCornerShape(8.dp)),
                            templateData = data,
                            b1 = cacheBitmap1,
                            b2 = cacheBitmap2,
                            animate = pagerState.currentPage == i
                        )
                    }
                    PagerIndicator(pageCount = templates.value.size, currentPage = pagerState.currentPage)
                    // The index is read at click time, and the template is set before
                    // createProject is called.
                    Button(
                        onClick = {
                            createVM.template = templates.value[pagerState.currentPage].template
                            createVM.createProject()
                        },
                        modifier = Modifier
                            .height(44.dp)
                            .padding(horizontal = 48.dp)
                    ) {
                        Text(stringResource(R.string.choose_this_template))
                    }
                }
            }
        }
    }
}

/**
 * Renders one template into its own RenderEngine, sized to the item's constraints. The click
 * handler is turned off when onClick is null.
 */
@Composable
fun TemplatePreviewItem(
    modifier: Modifier = Modifier,
    templateData: ProjectsListTemplateViewModel.TemplateWithDefImgData,
    b1: Bitmap,
    b2: Bitmap,
    animate: Boolean = true,
    onClick: (() -> Unit)? = null
) {
    // Changing the template or either bitmap throws away this whole subtree. The remembered clip
    // and the produced engine are then rebuilt with the new images, which remember(templateData)
    // alone would not notice.
    key(templateData, b1, b2) {
        BoxWithConstraints(
            modifier = modifier.clickable(
                enabled = onClick != null,
                onClick = onClick ?: {}
            )
        ) {
            // Constraints in pixels, for example 360dp by 640dp at a density of 3 gives 1080 by
            // 1920.
            val size = with(LocalDensity.current) {
                maxWidth.toPx().toInt() to maxHeight.toPx().toInt()
            }
            // This writes bitmaps and matrices into the template's own sceneConfiguration object
            // before building the clip. Any other item holding the same template object shares
            // these values.
            val clip = remember(templateData) {
                templateData.template.sceneConfiguration.let { conf ->
                    conf.bitmap1 = b1
                    conf.bitmap2 = b2
                    // The destination rect is the item's pixel size, and both images are mapped
                    // onto it.
                    val rect2 = RectF(0f, 0f, size.first.toFloat(), size.second.toFloat())
                    val rect1 = RectF(
                        0f,
                        0f,
                        b1.width.toFloat(),
                        b1.height.toFloat()
                    )
                    val matrix = Matrix()
                    // The matrix goes from the full first bitmap's bounds to the item's rect.
                    centerCropOnto(rect1, rect2, matrix)
                    // MatrixWrap keeps the matrix together with the rect it targets.
                    conf.matrix1 = MatrixWrap(matrix, rect2)

                    val rect = RectF(
                        0f,
                        0f,
                        b2.width.toFloat(),
                        b2.height.toFloat()
                    )
                    val matrix2 = Matrix()
                    centerCropOnto(rect, rect2, matrix2)
                    conf.matrix2 = MatrixWrap(matrix2, rect2)
                    // The returned clip becomes the remembered value, after both images and
                    // matrices are set.
                    conf.buildClip()
                }
            }
            val context = LocalContext.current
            // Holds null until the engine is created. The engine is started before the clip is
            // added to it. The cast throws if buildClip returns some other clip type.
            val engine = produceState<RenderEngine?>(initialValue = null, key1 = templateData) {
                value = RenderEngine(context).also {
                    it.startEngine()
                    it.addClip(clip as RenderClipBasic)
                    it.mRenderThread.postSuspend {
                    }
                }
            }

            // Reads engine.value when disposing, so whichever engine is current gets released.
            // Disposal also happens when the surrounding key changes.
            DisposableEffect(Unit) {
                onDispose {
                    engine.value?.release()
                }
            }
            // The preview only appears once an engine exists. Progress starts at 0, and changes
            // reported back are dropped.
            engine.value?.let {
                val progress = remember {
                    mutableStateOf(0f)
                }
                EnginePreview(
                    engine = it,
                    animate = animate,
                    progress = progress,
                    onProgressChange = {}
                )
            }
        }
    }
}
