package com.garlero.sidly.ui.home.compose.nav

import android.net.Uri
import androidx.lifecycle.viewModelScope
import com.garlero.sidly.ui.home.SidlyEditorViewModel
import kotlinx.coroutines.launch

/**
 * Adds a media Uri onto the editor stage. [SidlyEditorViewModel.addMediaOnStage] is `suspend`,
 * so it is launched in the ViewModel's scope.
 */
internal class SidlyEditorMediaHandler(
    private val vm: SidlyEditorViewModel
) : (Uri) -> Unit {
    override fun invoke(it: Uri) {
        // The add finishes after invoke returns, and is cancelled if the ViewModel is cleared
        // first.
        vm.viewModelScope.launch { vm.addMediaOnStage(it) }
    }
}
