package com.garlero.sidly.ui.home.compose.nav

import com.garlero.sidly.ui.home.SidlyEditorViewModel

// Loads the project identified by [projectId] into the editor view model.
class SidlyEditorProjectInit(
    private val vm: SidlyEditorViewModel,
    private val projectId: String,
) {
    /**
     * Reloads projectId on every call; nothing here tracks whether it was already loaded.
     */
    operator fun invoke() {
        vm.initWithProjectUid(projectId)
    }
}
