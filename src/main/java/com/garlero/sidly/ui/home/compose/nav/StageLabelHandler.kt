package com.garlero.sidly.ui.home.compose.nav

import androidx.compose.runtime.State
import com.garlero.engine.scene.text.StageLabel
import com.garlero.sidly.ui.home.SidlyEditorViewModel

/**
 * Closes the text editor and applies the edited label: as a watermark when an icon is
 * selected in [iconDelegate], otherwise as the stage label.
 *
 * [iconDelegate] is read at call time, not when the handler is created.
 */
internal class StageLabelHandler(
    private val vm: SidlyEditorViewModel,
    private val iconDelegate: State<Int?>
) : (StageLabel) -> Unit {
    override fun invoke(label: StageLabel) {
        // The editor closes first, so it closes on both paths.
        vm.showTextEditor = false
        val icon = iconDelegate.value
        // With an icon selected, stageLabel stays unchanged; otherwise the label replaces it.
        if (icon != null) vm.addWatermark(icon, label) else vm.setStageLabel(label)
    }
}
