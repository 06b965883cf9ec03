/*
 * Builds the main projects screen: a navigation drawer holding settings, wrapped around a scaffold
 * whose body switches between the user's saved projects and template grids through a row of chips.
 * ProjectsPagerScreen collects premium status from the billing view model and the project list
 * from ProjectsViewModel. It passes rename and delete straight from that view model down into
 * MyProjectsScreen. MyProjectsScreen keeps local state for which card's menu is open and which
 * project is being renamed, while ProjectItem only reports taps back through its callbacks.
 * Navigation out of the screen always goes through the lambdas the caller supplies.
 */
package com.garlero.sidly.ui.main.compose

import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.exclude
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExtendedFloatingActionButton
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.lifecycle.viewmodel.compose.hiltViewModel
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition
import com.garlero.apphudbuy.billingVm
import com.garlero.sidly.compose.TopNavigationBar
import com.garlero.sidly.ui.create.compose.ProjectsChip
import com.garlero.sidly.ui.create.compose.chips
import com.garlero.sidly.ui.home.compose.editorpanel.crop.beforeAfrerRoundImage
import com.garlero.sidly.ui.main.projects.ProjectEntity
import com.garlero.sidly.ui.main.projects.ProjectsViewModel
import com.garlero.sidly.ui.main.templates.GridTemplates
import com.garlero.sidly.ui.main.templates.ProjectsListTemplateViewModel
import com.garlero.sidly.ui.main.templates.TemplatesWrapper
import com.garlero.sidly.ui.settings.SettingsScreen
import com.ixnerex.commonandroid.compose.animatePlacement
import com.ixnerex.commonandroid.compose.BoxWithVerticalShadow
import com.ixnerex.commonandroid.compose.isWideScreen
import com.ixnerex.commonandroid.ui.components.ChipGroup
import com.ixnerex.commonandroid.ui.projects.ProjectActionDropDownMenu
import com.ixnerex.commonandroid.ui.projects.RenameDialog
import com.ixnerex.commonandroid.utils.zeroWindowInsets
import com.ixnerex.localize.R
import kotlinx.coroutines.launch

/**
 * Sentinel meaning no card has its menu open; grid positions start at 0, so -1 never equals any
 * item index.
 */
private const val UNDEFINED_POS = -1

/**
 * Hosts the drawer, the top bar and the chip-driven body; project creation, opening, template
 * clicks and the premium button are forwarded to the caller rather than handled here.
 * onTemplateClick has no default, so every caller must supply it.
 */
@Composable
fun ProjectsPagerScreen(
    onPremiumClick: () -> Unit = {},
    onCreateProject: () -> Unit = {},
    onOpenProject: (String) -> Unit = {},
    onTemplateClick: (ProjectsListTemplateViewModel.TemplateWithDefImgData) -> Unit
) {
    val context = LocalContext.current
    val billingVm = billingVm()
    // collectAsState subscribes to the flow, so the settings drawer and the top bar's pro button
    // recompose whenever premium status changes.
    val userPremium = billingVm.userPremium.collectAsState()
    val viewModel = hiltViewModel<ProjectsViewModel>()
    val projects = viewModel.projects.collectAsState()
    // The drawer starts closed; this one state is shared by the back handler and the top bar's
    // menu button.
    val drawerState = rememberDrawerState(initialValue = DrawerValue.Closed)
    val coroutineScope = rememberCoroutineScope()
    // Enabled only while the drawer is open, so system back closes the drawer first and otherwise
    // falls through to the next handler. close() suspends while it animates, which is why it runs
    // in a launched coroutine.
    BackHandler(drawerState.isOpen) {
        coroutineScope.launch { drawerState.close() }
    }
    ModalNavigationDrawer(
        drawerContent = {
            ModalDrawerSheet(
                drawerShape = RectangleShape,
                drawerContainerColor = MaterialTheme.colorScheme.background,
                drawerTonalElevation = 0.dp,
                windowInsets = zeroWindowInsets
            ) {
                // statusBarsPadding is applied to the settings content because the sheet around it
                // is given zero window insets. SettingsScreen hosts SettingsContent with its
                // watermark switch and sends a non-premium user to buy.
                Box(Modifier.statusBarsPadding()) { SettingsScreen(onGoToBuyNow = onPremiumClick) }
            }
        },
        drawerState = drawerState,
    ) {
        // The content insets drop the status bar inset and add the IME inset, so the body is
        // padded to stay above the keyboard but gets no extra status bar padding.
        Scaffold(
            topBar = {
                TopNavigationBar(
                    onDrawerIcon = { coroutineScope.launch { drawerState.open() } },
                    onProIcon = onPremiumClick,
                    showGetProIcon = !userPremium.value
                )
            },
            contentWindowInsets = ScaffoldDefaults.contentWindowInsets
                .exclude(WindowInsets.statusBars)
                .union(WindowInsets.ime)
        ) {
            // padding(it) applies the scaffold's computed padding, so the chips start below the
            // top bar.
            Column(
                Modifier
                    .fillMaxSize()
                    .padding(it), verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The My Projects chip is inserted at index 0, so chipsList is shifted by one
                // against chips: chipsList[1] is chips[0]. remember keeps the same instances
                // across recompositions, which the selection checks below depend on.
                val chipsList = remember { chips.toMutableList().apply { add(0, myProjectsChip) } }
                // Selection starts on the first entry, the My Projects chip.
                val selected = remember { mutableStateOf(chipsList.first()) }
                // derivedStateOf here reads no snapshot state, so the titles are resolved once
                // through the context and then reused.
                val titles = remember {
                    derivedStateOf {
                        chipsList.map { chip ->
                            context.getString(chip.title)
                        }
                    }
                }
                // Built from the same list as the titles, so titles[i] and icons[i] always
                // describe the same chip.
                val icons = remember { derivedStateOf { chipsList.map { chip -> chip.icon } } }
                // ChipGroup works in positions: the selected chip is turned into its index, and a
                // tapped index is mapped back to a chip. Example: tapping position 2 selects
                // chipsList[2], which is chips[1].
                ChipGroup(
                    modifier = Modifier.fillMaxWidth(),
                    chips = titles.value,
                    icons = icons.value,
                    selectedChipPos = chipsList.indexOf(selected.value),
                    onSelected = {
                        selected.value = chipsList[it]
                    }
                )
                BoxWithVerticalShadow {
                    // Compared against the shared myProjectsChip instance to decide which body is
                    // shown.
                    if(selected.value == myProjectsChip) {
                        // Rename and delete go straight to ProjectsViewModel, and the updated list
                        // comes back through the collected projects state.
                        MyProjectsScreen(
                            projects = projects.value,
                            onCreateProject = onCreateProject,
                            onProjectClick = onOpenProject,
                            onRename = viewModel::rename,
                            onDelete = viewModel::deleteProject
                        )
                    }else {
                        // Requested only once a template chip is selected, so nothing asks for
                        // this view model while My Projects is showing.
                        val templatesViewModel = hiltViewModel<ProjectsListTemplateViewModel>()
                        GridTemplates(
                            data = TemplatesWrapper(when (selected.value) {
                                // Each template chip is matched by its position in chips to one
                                // template flow; any other chip falls back to the lines templates.
                                chips[0] -> templatesViewModel.templatesLines
                                chips[1] -> templatesViewModel.templatesPixels
                                chips[2] -> templatesViewModel.templatesWaves
                                chips[3] -> templatesViewModel.templatesGrids
                                else -> templatesViewModel.templatesLines
                            }),
                            onClick = onTemplateClick
                        )
                    }
                }

            }
        }
    }
}

/**
 * Shows either the project grid or an empty placeholder, together with the create button and the
 * rename dialog.
 */
@OptIn(ExperimentalFoundationApi::class)
@Composable
private fun MyProjectsScreen(
    projects: List<ProjectEntity>,
    onCreateProject: () -> Unit,
    onProjectClick: (String) -> Unit,
    onRename: (id: String, name: String) -> Unit,
    onDelete: (String) -> Unit
) {
    // Index of the card whose action menu is open; with a single value, at most one menu is open
    // at a time.
    val selectedIndex =
        remember { mutableIntStateOf(UNDEFINED_POS) }
    val showRename = remember { mutableStateOf(false) }
    // Holds the project being renamed separately from the menu index, because that index is reset
    // before the dialog appears.
    val selectedProject = remember { mutableStateOf<ProjectEntity?>(null) }
    // Grid state is held here so the floating button can react to the scroll position.
    val gridState = rememberLazyGridState()
    Box(modifier = Modifier.fillMaxSize()) {
        if (projects.isNotEmpty()) {
            // Adaptive columns fit as many 150dp columns (200dp on wide screens) as the width
            // allows. Example: 360dp wide minus 32dp side padding leaves 328dp, and two columns
            // with a 16dp gap need 316dp, so two columns. The 100dp bottom padding keeps the last
            // row clear of the floating button.
            LazyVerticalGrid(
                columns = GridCells.Adaptive(if(isWideScreen()) 200.dp else 150.dp),
                modifier = Modifier
                    .fillMaxSize(),
                state = gridState,
                contentPadding = PaddingValues(16.dp, 16.dp, 16.dp, 100.dp),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                // Keying by id lets placement animations follow a project when the list changes.
                // The index is looked up in the current list and is what gets compared with
                // selectedIndex.
                items(projects, key = { it.id }) { project ->
                    val index = projects.indexOf(project)
                    // The menu shows only on the card whose index equals selectedIndex. Rename and
                    // delete both reset it to UNDEFINED_POS, so the menu closes before the dialog
                    // opens or the project is removed.
                    ProjectItem(
                        modifier = Modifier
                            .animateItem()
                            .animateContentSize()
                            .aspectRatio(0.7f),
                        projectEntity = project,
                        onSelected = { onProjectClick(it.id) },
                        showMenu = selectedIndex.intValue == index,
                        onShowMenu = {
                            selectedIndex.intValue = index
                        },
                        onDismissMenu = {
                            selectedIndex.intValue = UNDEFINED_POS
                        },
                        onRename = {
                            selectedProject.value = it
                            selectedIndex.intValue = UNDEFINED_POS
                            showRename.value = true
                        },
                        onDelete = {
                            selectedIndex.intValue = UNDEFINED_POS
                            onDelete(it.id)
                        }
                    )
                }
            }
        } else {
            // The 100dp bottom padding matches the grid's, so the placeholder is centred in the
            // space above the floating button.
            EmptyProjects(modifier = Modifier
                .fillMaxSize()
                .padding(bottom = 100.dp))
        }
        // derivedStateOf makes readers recompose only when this boolean flips, not on every scroll
        // change. It is true while item 0 or 1 is the first visible item.
        val fabSpace by remember {
            derivedStateOf {
                gridState.firstVisibleItemIndex < 2
            }
        }
        // While true the button is expanded and centred; once scrolled past, it collapses and
        // moves to the end corner, and animatePlacement animates the move.
        val alignment =
            if (fabSpace) Alignment.BottomCenter else Alignment.BottomEnd
        ExtendedFloatingActionButton(
            text = {
                Text(text = stringResource(R.string.create_project), fontSize = 14.sp)
            },
            icon = {
                Icon(
                    painterResource(id = com.garlero.resources.R.drawable.ic_plus),
                    contentDescription = null,
                    tint = MaterialTheme.colorScheme.onPrimary
                )
            },
            modifier = Modifier
                .animatePlacement()
                .align(alignment)
                .padding(16.dp),
            containerColor = MaterialTheme.colorScheme.primary,
            expanded = fabSpace,
            onClick = onCreateProject,
            shape = RoundedCornerShape(32.dp)
        )
        // onSave renames only if a project was captured; the dialog hides in either case. The
        // starting text is the project's current name.
        if (showRename.value) {
            RenameDialog(
                text = (selectedProject.value?.name ?: ""),
                onDismiss = { showRename.value = false },
                onSave = {
                    selectedProject.value?.let { project -> onRename(project.id, it) }
                    showRename.value = false
                }
            )
        }
    }
}

/**
 * Draws one project card as a before/after preview of its two images, with the name over a
 * gradient. Taps, menu requests, rename and delete are reported through callbacks, and whether its
 * menu is open is decided by the caller through showMenu.
 */
@Composable
internal fun ProjectItem(
    modifier: Modifier = Modifier,
    projectEntity: ProjectEntity,
    onSelected: (ProjectEntity) -> Unit = {},
    onShowMenu: (ProjectEntity) -> Unit = {},
    onRename: (ProjectEntity) -> Unit,
    onDelete: (ProjectEntity) -> Unit,
    onDismissMenu: () -> Unit = {},
    showMenu: Boolean = false
) {
    // Clipping before clickable makes the ripple and the touch area follow the rounded corners.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(16.dp))
            .clickable {
                onSelected(projectEntity)
            }
    ) {
        Row(
            modifier = Modifier.fillMaxSize(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // weight plus fillMaxSize make the preview fill the whole card. Null image paths are
            // replaced with empty strings before they are passed on.
            beforeAfrerRoundImage(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxSize(),
                imageSize = 500,
                dividerWidth = 3.dp,
                beforeImgPath = projectEntity.img1 ?: "",
                afterImgPath = projectEntity.img2 ?: "",
                isSelected = false
            )
        }
        // Drawn after the preview, so it overlays it: a gradient from transparent to the
        // background colour over the bottom 35% keeps the name readable.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .fillMaxHeight(0.35f)
                .background(
                    brush = Brush.verticalGradient(
                        listOf(
                            MaterialTheme.colorScheme.background.copy(0f),
                            MaterialTheme.colorScheme.background
                        )
                    )
                )
                .align(Alignment.BottomCenter)
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Takes the remaining width through weight and is cut to one line with an ellipsis,
            // leaving room for the menu icon.
            Text(
                modifier = Modifier
                    .padding(8.dp)
                    .weight(1f),
                color = MaterialTheme.colorScheme.onBackground,
                text = projectEntity.name,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis
            )
            // The icon has its own clickable, so a tap on it opens the menu instead of opening the
            // project.
            Icon(
                painter = painterResource(id = com.garlero.resources.R.drawable.ic_points_circle),
                contentDescription = "menu icon",
                tint = Color.White,
                modifier = Modifier
                    .padding(8.dp)
                    .clickable {
                        onShowMenu(projectEntity)
                    }
            )
        }
        // Each action calls the outer callback first and then dismisses. In MyProjectsScreen those
        // callbacks already reset the menu index, so the dismiss sets the same value again.
        ProjectActionDropDownMenu(
            showMenu = showMenu,
            onDismiss = onDismissMenu,
            onRename = {
                onRename(projectEntity)
                onDismissMenu()
            },
            onDelete = {
                onDelete(projectEntity)
                onDismissMenu()
            }
        )
    }
}

/**
 * Placeholder for an empty project list: a looping animation above a title and a dimmed subtitle,
 * centred within the bounds the modifier gives.
 */
@Composable
private fun EmptyProjects(modifier: Modifier = Modifier) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The composition value is null until the asset has loaded. Int.MAX_VALUE iterations makes
        // the animation keep looping.
        LottieAnimation(
            composition = rememberLottieComposition(LottieCompositionSpec.Asset("tv_animation_wait.json")).value,
            modifier = Modifier
                .fillMaxWidth(0.5f)
                .aspectRatio(1f),
            iterations = Int.MAX_VALUE,
            contentScale = ContentScale.Fit
        )
        Spacer(modifier = Modifier.height(16.dp))
        Text(
            text = stringResource(id = R.string.empty_projects),
            textAlign = TextAlign.Center,
            fontSize = 18.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Half opacity and the smaller size set the subtitle apart from the title.
        Text(
            text = stringResource(id = R.string.empty_projects_subtitle),
            modifier = Modifier.alpha(0.5f),
            fontSize = 12.sp,
            textAlign = TextAlign.Center,
            lineHeight = 14.sp
        )
    }
}
/**
 * Declared once at file level, so chipsList and the selection checks in ProjectsPagerScreen all
 * use the same instance.
 */
private val myProjectsChip = ProjectsChip(title = R.string.my_projects, icon = com.garlero.sidly.R.drawable.ic_chip_my_projects)
