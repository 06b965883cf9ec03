/*
 * Holds the settings for one scene: aspect ratio, divider style, animation timing and direction,
 * two matrix configs, before, after and overlay stages, canvas colors and an interpolator id.
 * Every field has a default, so a bare constructor call gives a red, solid 12f divider, 30f time,
 * 3f duration and right-to-left motion.
 */
package com.garlero.sidly.data

import android.graphics.Color
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.MatrixConfig
import com.garlero.engine.scene.Stage
import com.garlero.sidly.model.AnimDirection
import com.ixnerex.commonandroid.ui.AspectRationModel

/**
 * All fifteen fields are mutable vars, so instances can be changed in place.
 */
data class SceneConfigEntity(
    var aspectRatio: AspectRationModel? = null,
    var dividerColor: Int = Color.RED,
    var isGradient: Boolean = false,
    var time: Float = 30f,
    var direction: AnimDirection = AnimDirection.RIGHT_TO_LEFT,
    var lineSize: Float = 12f,
    var duration: Float = 3f,
    var matrix1: MatrixConfig? = null,
    var matrix2: MatrixConfig? = null,
    var stageBefore: Stage? = null,
    var stageAfter: Stage? = null,
    var stageOverlay: Stage? = null,
    var beforeCanvasColor: GradientColor? = null,
    var afterCanvasColor: GradientColor? = null,
    var interpolatorId: String? = null,
)
