/*
 * Shows a template chooser: a chip row picks one of four template categories, a horizontal pager
 * previews every template of that category as a live render, and a button puts the current page's
 * template on the create view model and asks it to create a project. Two shared bitmap states are
 * handed to LoadDefaultBitmaps; while either holds null, each page decodes its template's own
 * default image instead. TemplatePreviewItem fits both bitmaps onto the item's pixel size, builds
 * a clip from the template's scene configuration and loads a RenderEngine for it through
 * produceState. The engine is released when the item leaves composition, and only the pager's
 * current page is told to animate.
 */
package com.garlero.sidly.ui.create.compose

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.graphics.RectF
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garlero.editorvm.EnginePreview
import com.garlero.engine.geometry.centerCropOnto
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.ui.MatrixWrap
import com.garlero.sidly.R
import com.garlero.sidly.compose.SidlyTheme
import com.garlero.sidly.ui.create.CreateProjectViewModel
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel
import com.ixnerex.commonandroid.ui.components.ChipGroup
import com.ixnerex.commonandroid.ui.components.PagerIndicator
import com.ixnerex.commonandroid.ui.components.SimpleTopAppBar
import com.ixnerex.commonandroid.utils.stringResource

/**
 * The order of this list fixes the chip indices that ChipGroup reports and the first selection,
 * and each chip's icon resource doubles as the key that picks its template list.
 */
val chips = listOf(
    ProjectsChip(com.ixnerex.localize.R.string.lines, R.drawable.ic_chip_lines),
    ProjectsChip(com.ixnerex.localize.R.string.pixels, R.drawable.ic_chip_pixel),
    ProjectsChip(com.ixnerex.localize.R.string.waves, R.drawable.ic_chip_waves),
    ProjectsChip(com.ixnerex.localize.R.string.grids, R.drawable.ic_chip_grids),
)

@Composable
fun SelectTemplatePagerScreen(createVM: CreateProjectViewModel, onClose: () -> Unit) {
    SidlyTheme {
        Surface {
            val context = LocalContext.current
            val bitmap1State = remember { mutableStateOf<Bitmap?>(null) }
            val bitmap2State = remember { mutableStateOf<Bitmap?>(null) }
            LaunchedEffect(Unit) {
                LoadDefaultBitmaps(context, createVM, bitmap1State, bitmap2State)
            }

            val model = hiltViewModel<ProjectsListTemplateViewModel>()
            var selectedChip by remember { mutableStateOf(chips.first()) }
            // Keyed on selectedChip so the derived list is rebuilt on each chip change; the when
            // matches on the icon resource id, and any icon not listed falls back to the lines
            // templates.
            val items by remember (selectedChip) {
                derivedStateOf {
                    when (selectedChip.icon) {
                        R.drawable.ic_chip_pixel -> model.templatesPixels
                        R.drawable.ic_chip_waves -> model.templatesWaves
                        R.drawable.ic_chip_grids -> model.templatesGrids
                        R.drawable.ic_chip_lines -> model.templatesLines
                        else -> model.templatesLines
                    }
                }
            }
            // Neither block reads Compose state, so titles and icons are computed once and kept
            // for as long as this screen stays composed.
            val titles by remember {
                derivedStateOf { chips.map { context.getString(it.title) } }
            }
            val icons by remember {
                derivedStateOf { chips.map { it.icon } }
            }

            Scaffold(
                topBar = {
                    SimpleTopAppBar(
                        title = stringResource(com.ixnerex.localize.R.string.choose_template),
                        onBack = onClose
                    )
                },
            ) { paddings ->
                Column(
                    Modifier
                        .padding(paddings)
                        .padding(bottom = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    ChipGroup(
                        Modifier.fillMaxWidth(),
                        titles = titles,
                        icons = icons,
                        selectedIndex = chips.indexOf(selectedChip),
                    ) {
                        // The reported index maps back into chips in the same order used to build
                        // titles and icons.
                        selectedChip = chips[it]
                    }
                    // The pageCount lambda reads items, so the page count follows the selected
                    // category.
                    val pagerState = rememberPagerState(pageCount = { items.size })

                    HorizontalPager(
                        state = pagerState,
                        modifier = Modifier.fillMaxWidth().weight(1f),
                        contentPadding = PaddingValues(horizontal = 24.dp, vertical = 16.dp),
                        beyondViewportPageCount = 1,
                        pageSpacing = 16.dp,
                    ) { index ->
                        val context = LocalContext.current
                        // Keyed only on selectedChip, so this page's template data is re-read from
                        // items whenever the category changes.
                        val data = remember(selectedChip) {
                            items[index]
                        }

                        // Uses the shared bitmap when it is set, otherwise decodes the template's
                        // own default image; the result is recomputed when either the shared
                        // bitmap or the page's data changes.
                        val b1 = remember(bitmap1State.value, data) {
                            bitmap1State.value
                                ?: BitmapFactory.decodeResource(context.resources, data.defImageResId1)
                        }

                        val b2 = remember(bitmap2State.value, data) {
                            bitmap2State.value
                                ?: BitmapFactory.decodeResource(context.resources, data.defImageResId2)
                        }
                        // animate is true only when this page is the pager's current page, so the
                        // neighbour pages kept composed by beyondViewportPageCount = 1 get false.
                        TemplatePreviewItem(
                            Modifier.fillMaxWidth().aspectRatio(9 / 16f, true).clip(RoundedCornerShape(8.dp)),
                            templateData = data,
                            b1 = b1,
                            b2 = b2,
                            animate = pagerState.currentPage == index
                        )
                    }
                    // Driven by the same items size and current page as the pager, so it stays in
                    // step with the swipe position.
                    PagerIndicator(pageCount = items.size, currentPage = pagerState.currentPage)
                    // The template is assigned before createProject is called, so the view model
                    // already holds the choice when creation starts.
                    Button(
                        onClick = {
                            createVM.template = items[pagerState.currentPage].template
                            createVM.createProject()
                        },
                        Modifier.height(44.dp).padding(horizontal = 48.dp),
                    ) {
                        Icon(
                            imageVector = ImageVector.vectorResource(R.drawable.ic_plus),
                            contentDescription = "+",
                        )
                        Spacer(Modifier.width(10.dp))
                        Text(stringResource(com.ixnerex.localize.R.string.create_new_sidly))
                    }
                }
            }
        }
    }
}

/**
 * Renders one template preview by fitting both bitmaps to the laid-out box, building a clip from
 * the template's scene configuration and showing it through a RenderEngine once that engine has
 * loaded.
 */
@Composable
fun TemplatePreviewItem(
    modifier: Modifier = Modifier,
    templateData: ProjectsListTemplateViewModel.TemplateWithDefImgData,
    b1: Bitmap,
    b2: Bitmap,
    animate: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    // A change of template or of either bitmap discards the whole subtree, including the
    // remembered clip and engine, so nothing built for the old inputs is reused.
    key(templateData, b1, b2) {
        BoxWithConstraints(
            modifier = modifier.clickable(enabled = onClick != null) {
                onClick?.invoke()
            }
        ) {
            // The maximum constraints converted to whole pixels; they form the canvas rect that
            // both bitmaps are mapped onto.
            val width = LocalDensity.current.run { maxWidth.toPx() }.toInt()
            val height = LocalDensity.current.run { maxHeight.toPx() }.toInt()
            // Remembered per templateData only, so a size change alone keeps the clip built for
            // the earlier width and height.
            val clip = remember(templateData) {
                // The bitmaps and both matrices are set on the object returned by
                // sceneConfiguration before buildClip reads it.
                val scene = templateData.template.sceneConfiguration.apply {
                    bitmap1 = b1
                    bitmap2 = b2
                    val canvasRect = RectF(0f, 0f, width.toFloat(), height.toFloat())

                    // matrix 1
                    run {
                        // The bitmap's own bounds are the source rect; centerCropOnto writes its
                        // mapping from these bounds to the canvas rect into matrix1.
                        val rect1 = RectF(0f, 0f, b1.width.toFloat(), b1.height.toFloat())
                        val matrix1 = Matrix()
                        centerCropOnto(rect1, canvasRect, matrix1)
                        this@apply.matrix1 = MatrixWrap(m = matrix1, rect = canvasRect)
                    }
                    // matrix 2
                    run {
                        // Same steps as matrix 1, using the second bitmap's bounds.
                        val rect2 = RectF(0f, 0f, b2.width.toFloat(), b2.height.toFloat())
                        val matrix2 = Matrix()
                        centerCropOnto(rect2, canvasRect, matrix2)
                        this@apply.matrix2 = MatrixWrap(m = matrix2, rect = canvasRect)
                    }
                }
                scene.buildClip()
            }
            val context = LocalContext.current
            // The producer restarts whenever templateData changes, and engine stays null until the
            // loader supplies a value.
            val engine by produceState<RenderEngine?>(
                initialValue = null, templateData,
                producer = TemplatePreviewEngineLoader(context, clip)
            )

            // Keyed on Unit, so disposal runs only when the item leaves composition, including
            // when the outer key changes, and it releases whichever engine is current at that
            // moment.
            DisposableEffect(Unit) {
                onDispose {
                    engine?.release()
                }
            }

            // Nothing is drawn until the engine exists; progress is local state created with the
            // preview, and the trailing empty lambda passes no callback behaviour.
            engine?.run {
                val progress = remember {
                    mutableStateOf(0f)
                }
                EnginePreview(this, animate, progress, {})
            }
        }
    }
}
