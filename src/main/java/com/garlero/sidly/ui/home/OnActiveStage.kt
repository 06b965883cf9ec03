/*
 * Accepts the given stage and returns without reading or changing anything.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.scene.Stage

private suspend fun SidlyEditorViewModel.onActiveStage(stage: Stage) {
}
