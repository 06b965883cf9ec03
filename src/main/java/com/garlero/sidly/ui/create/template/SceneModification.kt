/*
 * Supplies ready-made modifier lambdas for scene configurations, each replacing the before and
 * after stages with a new Stage that holds a single "Before" or "After" label. Every stage is
 * built through stage(), which first gives the Stage the resolution of the configuration's current
 * aspect ratio and then runs add() to place a styled StageLabel. Because the resolution is read
 * when the lambda runs, the lambda must run after the aspect ratio is set, as BasicProjectTemplate
 * does. Most templates share the default pair, and the rest differ only in colour index, font
 * index and layout parameters.
 */
package com.garlero.sidly.ui.create.template

import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.ElementColorModel
import com.garlero.engine.scene.LayoutParams
import com.garlero.engine.scene.Stage
import com.garlero.engine.scene.text.StageLabel
import com.garlero.sidly.ui.home.SceneConfiguration
import com.ixnerex.commonandroid.ui.AspectRationModel

/**
 * The provider is called for every label added, so fonts are looked up when a modifier runs, not
 * when this object is built.
 */
class SceneModification(
    val fontProvider: () -> List<LabelFont>,
) {

    /**
     * Every invocation builds new Stage objects, so two configurations never share a stage
     * instance.
     */
    val t2Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t3Modification: SceneConfiguration.() -> Unit = {

        this.stageBefore = stage {
            add("Before", 6, 3, LayoutParams(83, 30, 0, 0, 30))
        }
        this.stageAfter = stage {
            add("After", 6, 3, LayoutParams(53, 0, 30, 30, 0))
        }
    }

    /**
     * The after label keeps the layout of defStageAfter, but both labels use font index 0 instead
     * of 6.
     */
    val t4Modification: SceneConfiguration.() -> Unit = {
        this.stageBefore = stage {
            add("Before", 17, 0, LayoutParams(51,  30, 0, 30, 0))
        }
        this.stageAfter = stage {
            add("After", 17, 0, LayoutParams(85,  0, 30, 0, 30))
        }
    }

    /**
     * Both labels share one layout and font and differ only in palette colour, 2 versus 10.
     */
    val t5Modification: SceneConfiguration.() -> Unit = {
        this.stageBefore = stage {
            add("Before", 2, 0, LayoutParams(83, 30, 0, 0, 30))
        }
        this.stageAfter = stage {
            add("After", 10, 0, LayoutParams(83, 30, 0, 0, 30))
        }
    }

    val t6Modification: SceneConfiguration.() -> Unit = {
        this.stageBefore = stage {
            add("Before", 19, 2, LayoutParams(83, 30, 0, 0, 30))
        }
        this.stageAfter = stage {
            add("After", 19, 2, LayoutParams(51,  30, 0, 30, 0))
        }
    }

    val t7Modification: SceneConfiguration.() -> Unit = {
        this.stageBefore = stage {
            add("Before", 10, 0, LayoutParams(49, 0, 0, 30, 0))
        }
        this.stageAfter = stage {
            add("After", 10, 0, LayoutParams(81, 0, 0, 0, 30))
        }
    }

    val t9Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t16Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }
    val t19Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t20Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t22Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t11Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t12Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }
    val t13Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t17Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }
    val t18Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t8Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t14Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t15Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }

    val t21Modification: SceneConfiguration.() -> Unit  = {
        this.stageBefore = defStageBefore()
        this.stageAfter = defStageAfter()
    }


    /**
     * Only the resolution is taken from the aspect ratio model.
     */
    private fun applyViewPort(stage: Stage, aspectRationModel: AspectRationModel) {
        stage.resolution = aspectRationModel.resolution
    }

    private fun SceneConfiguration.defStageAfter(): Stage {
        return stage {
            add("After", 17, 6, LayoutParams(85,  0, 30, 0, 30))
        }
    }

    private fun SceneConfiguration.defStageBefore(): Stage {
        return stage {
            add("Before", 17, 6, LayoutParams(83, 30, 0, 0, 30))
        }
    }

    /**
     * The resolution is applied before f runs, so any code in f already sees the resolution of the
     * configuration's ratio.
     */
    private fun SceneConfiguration.stage(f: Stage.() -> Unit): Stage {
        return Stage().apply {
            applyViewPort(this, this@stage.aspectRationModel)
            f()
        }
    }

    /**
     * Every label gets the same text size of 60f, scale of 1.2f and line interval of 10, so only
     * colour, font and layout vary. The label is styled before it is added to the stage.
     */
    private fun Stage.add(label: String, colorIndex: Int, fontIndex:Int, params: LayoutParams) {
        StageLabel(
            text = label,
        ).apply {
            textSize = 60f
            scale = 1.2f
            lineinterval = 10
            color(colorIndex)
            font(fontIndex)
        }.also {
            addElement(it, params)
        }
    }

    // White text on a background taken from the gradient palette entry, if present
    private fun StageLabel.color(index: Int) {
        // An index outside GradientColor.colors leaves the fill and background exactly as
        // StageLabel had them.
        GradientColor.colors.getOrNull(index)?.let {
            this.fillColor = ElementColorModel(-1)
            // The background uses both ends of the palette entry, color and toColor.
            this.backgroundColor = ElementColorModel(it.color, it.toColor)
        }
    }

    /**
     * Sets typeFacePath to the absolute path of the chosen font file. An index past the end of the
     * provider's list leaves typeFacePath unchanged.
     */
    private fun StageLabel.font(index: Int) {
        fontProvider()?.let { list ->
            list.getOrNull(index)?.let {
                typeFacePath = it.font.absolutePath
            }
        }
    }


}
