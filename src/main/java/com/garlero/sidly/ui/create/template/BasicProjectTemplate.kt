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
    private val dividerColor: GradientColor= GradientColor.defaultColor,
    private val ratio: AspectRationModel = ratios[0],
    private val direction: DirectionModel = directions[0],
    private val lineSize: Float = 6f,
    private val duration: Float = 4f,
    private val sceneConfigModify: SceneConfiguration.() -> Unit = {}
):AbstractProjectTemplate(name) {

    override val sceneConfiguration: SceneConfiguration
        get() = SceneConfiguration(context).apply {
            this.dividerColor = this@BasicProjectTemplate.dividerColor
            this.aspectRationModel= this@BasicProjectTemplate.ratio
            this.directionModel = this@BasicProjectTemplate.direction
            this.lineSize = this@BasicProjectTemplate.lineSize
            this.duration = this@BasicProjectTemplate.duration
            // Total time is twice the duration, so the default of 4f gives 8f.
            this.totalTime = 2 * this@BasicProjectTemplate.duration
            // Runs last, so it already sees the ratio set above and can override any field
            // assigned before it.
            sceneConfigModify()
        }
}
