/*
 * Pairs a scene StageElement with an ActiveEditor in one immutable value.
 */
package com.garlero.sidly.ui.home

import com.garlero.engine.scene.StageElement

data class StageElementData(
    val stageElement: StageElement,
    val activeEditor: ActiveEditor,
)
