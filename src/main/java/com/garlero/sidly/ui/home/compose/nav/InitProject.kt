/*
 * Hands the project id straight to the editor view model, adding no checks.
 */
package com.garlero.sidly.ui.home.compose.nav

import com.garlero.sidly.ui.home.SidlyEditorViewModel

/**
 * Initialises [vm] with the project identified by [projectId].
 */
fun initProject(vm: SidlyEditorViewModel, projectId: String) {
    vm.initWithProjectUid(projectId)
}
