/*
 * Builds a scene configuration from fixed template parameters. Each read of sceneConfiguration
 * creates a fresh SceneConfiguration, copies the divider colour, aspect ratio, direction, line
 * size and duration into it, and then hands it to the caller's modifier lambda for final
 * adjustments.
 */
package com.garlero.sidly.ui.create.template

import android.content.Context
import com.garlero.engine.model.GradientColor
import com.garlero.sidly.model.DirectionModel
import com.garlero.sidly.ui.home.SceneConfiguration
import com.garlero.sidly.ui.home.directions
import com.garlero.sidly.ui.home.ratios
import com.ixnerex.commonandroid.ui.AspectRationModel

class BasicProjectTemplate(
    name: String="noname",
    private val context: Context,
    private val backGradient: GradientColor= GradientColor.defaultColor,
    private val aspectRatio: AspectRationModel = ratios[0],
    private val dir: DirectionModel = directions[0],
    private val initCharSize: Float = 6f,
    private val scaleNextChar: Float = 4f,
    private val modification: SceneConfiguration.() -> Unit = {}
):AbstractProjectTemplate(name) {

    override val sceneConfiguration: SceneConfiguration
        get() = SceneConfiguration(context).apply {
            this.dividerColor = this@BasicProjectTemplate.backGradient
            this.aspectRationModel= this@BasicProjectTemplate.aspectRatio
            this.directionModel = this@BasicProjectTemplate.dir
            this.lineSize = this@BasicProjectTemplate.initCharSize
            this.duration = this@BasicProjectTemplate.scaleNextChar
            // Total time is twice the duration, so the default of 4f gives 8f.
            this.totalTime = 2 * this@BasicProjectTemplate.scaleNextChar
            // Runs last, so it already sees the ratio set above and can override any field
            // assigned before it.
            modification()
        }
}
