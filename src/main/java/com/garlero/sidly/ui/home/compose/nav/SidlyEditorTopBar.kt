/*
 * Builds a transparent, flat Material TopAppBar with an empty title and hands the back icon to
 * SidlyEditorNavigationIcon and the action buttons to SidlyEditorActions. Both receive the same
 * doodleState and uiState. The actions also get the view model, the premium handler, the
 * navController and the current value of dest. Reads of vm.showTextEditor and dest.value happen
 * during composition.
 */
package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.garlero.apphudbuy.PremiumFeatureHandler
import com.garlero.engine.paint.compose.DoodleState
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import com.garlero.sidly.ui.home.ToolsNavigationDirection
import com.garlero.sidly.ui.home.UIState

// Editor top bar composable.
class SidlyEditorTopBar(
    private val vm: SidlyEditorViewModel,
    private val doodleState: DoodleState,
    private val onGoBack: () -> Unit,
    private val uiState: State<UIState>,
    private val premiumFeatureHandler: PremiumFeatureHandler,
    private val navController: NavController,
    private val dest: State<ToolsNavigationDirection?>,
) {
    /**
     * Must be called from a composable context, because it emits UI.
     */
    @Composable
    fun invoke() {
        // The alpha modifier makes the whole bar invisible while the text editor is shown, but the
        // bar stays laid out and keeps its space.
        TopAppBar(
            title = { },
            modifier = Modifier.alpha(if (vm.showTextEditor) 0f else 1f),
            navigationIcon = {
                SidlyEditorNavigationIcon(
                    doodleState = doodleState,
                    onGoBack = { onGoBack() },
                    uiState = uiState
                )
            },
            actions = {
                SidlyEditorActions(
                    doodleState = doodleState,
                    uiState = uiState,
                    vm = vm,
                    premiumFeatureHandler = premiumFeatureHandler,
                    navController = navController,
                    replaceBgToolCurrent = dest.value,
                )
            },
            backgroundColor = Color.Transparent,
            elevation = 0.dp
        )
    }
}
