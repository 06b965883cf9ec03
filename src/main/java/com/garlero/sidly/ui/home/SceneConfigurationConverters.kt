/*
 * Maps animation direction settings to the objects that render a transition, and copies a scene
 * configuration into a storable entity. The GL_ direction values each select a shader transition
 * drawer, which is configured before it is returned. The other direction values go through two
 * parallel when expressions, one giving a line strategy and one giving a Direction constant, and
 * the two group the values the same way. saveTo writes the scene's fields into an existing entity
 * and puts empty defaults in place of absent matrices. The drawer and strategy functions build a
 * new object on every call.
 */
package com.garlero.sidly.ui.home

import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF

import com.garlero.engine.drawer.strategy.v2.BasicLineStrategy2
import com.garlero.engine.drawer.strategy.v2.Direction
import com.garlero.engine.drawer.strategy.v2.LineStrategy2
import com.garlero.engine.geometry.Line
import com.garlero.engine.gl.drawers.AbstractTransDrawer
import com.garlero.engine.gl2.shaderdrawer.CircleDrawer
import com.garlero.engine.gl2.shaderdrawer.CrossHatchDrawer
import com.garlero.engine.gl2.shaderdrawer.CrossZoom
import com.garlero.engine.gl2.shaderdrawer.DirectionalWarpDrawer
import com.garlero.engine.gl2.shaderdrawer.DirectionalWipeDrawer
import com.garlero.engine.gl2.shaderdrawer.FlyEyeDrawer
import com.garlero.engine.gl2.shaderdrawer.HexagonalizeDrawer
import com.garlero.engine.gl2.shaderdrawer.LineHorizontalDoubleDrawer
import com.garlero.engine.gl2.shaderdrawer.LineHorizontalNewDrawer
import com.garlero.engine.gl2.shaderdrawer.LineLeftBottomNewDrawer
import com.garlero.engine.gl2.shaderdrawer.LineLeftTopewDrawer
import com.garlero.engine.gl2.shaderdrawer.LineVerticalDoubleDrawer
import com.garlero.engine.gl2.shaderdrawer.LineVerticalNewDrawer
import com.garlero.engine.gl2.shaderdrawer.LuminanceMeltDrawer
import com.garlero.engine.gl2.shaderdrawer.MorphDrawer
import com.garlero.engine.gl2.shaderdrawer.PixelizeDrawer
import com.garlero.engine.gl2.shaderdrawer.PolkaDotDrawer
import com.garlero.engine.gl2.shaderdrawer.RandomSquares
import com.garlero.engine.gl2.shaderdrawer.SquareswireDrawer
import com.garlero.engine.gl2.shaderdrawer.TrianglesNewDrawer
import com.garlero.engine.gl2.shaderdrawer.WindDrawer
import com.garlero.engine.gl2.shaderdrawer.WindowBlindsDrawer
import com.garlero.engine.gl2.shaderdrawer.WindowSliceDrawer
import com.garlero.engine.model.GradientColor
import com.garlero.engine.model.MatrixConfig
import com.garlero.engine.ui.MatrixWrap
import com.garlero.sidly.data.SceneConfigEntity
import com.garlero.sidly.model.AnimDirection
import com.garlero.sidly.model.DirectionModel

/**
 * Each pair of directions that differs only in the sense of travel, such as top-to-bottom and
 * bottom-to-top, maps to the same drawer type, so this mapping never tells the drawer which way to
 * move. Any value not listed falls to the else branch, which includes every non-GL direction.
 */
internal fun AnimDirection.toAbstractTransDrawer(): AbstractTransDrawer = when (this) {
    AnimDirection.GL_TOP_TO_BOTTOM, AnimDirection.GL_BOTTOM_TO_TOP -> {
        LineHorizontalNewDrawer().apply {
            // All seven line-based drawers get the same 0.005f width fraction and the same green
            // and blue pair. Color.valueOf turns each packed int constant into a Color object.
            lineWidthFraction = 0.005f
            setLineColor(Color.valueOf(Color.GREEN), Color.valueOf(Color.BLUE))
        }
    }
    AnimDirection.GL_LEFT_TO_RIGHT, AnimDirection.GL_RIGHT_TO_LEFT -> {
        LineVerticalNewDrawer().apply {
            lineWidthFraction = 0.005f
            setLineColor(Color.valueOf(Color.GREEN), Color.valueOf(Color.BLUE))
        }
    }
    AnimDirection.GL_BOTTOMLEFT_TO_TOPRIGHT, AnimDirection.GL_TOPRIGHT_TO_BOTTOMLEFT -> {
        LineLeftBottomNewDrawer().apply {
            lineWidthFraction = 0.005f
            setLineColor(Color.valueOf(Color.GREEN), Color.valueOf(Color.BLUE))
        }
    }
    AnimDirection.GL_BOTTOMRIGHT_TO_TOPLEFT, AnimDirection.GL_TOPLEFT_TO_BOTTOMRIGHT -> {
        LineLeftTopewDrawer().apply {
            lineWidthFraction = 0.005f
            setLineColor(Color.valueOf(Color.GREEN), Color.valueOf(Color.BLUE))
        }
    }
    AnimDirection.GL_TWO_LINES_HORIZONTAL -> {
        LineHorizontalDoubleDrawer().apply {
            lineWidthFraction = 0.005f
            setLineColor(Color.valueOf(Color.GREEN), Color.valueOf(Color.BLUE))
        }
    }
    AnimDirection.GL_TWO_LINES_VERTICAL -> {
        LineVerticalDoubleDrawer().apply {
            lineWidthFraction = 0.005f
            setLineColor(Color.valueOf(Color.GREEN), Color.valueOf(Color.BLUE))
        }
    }
    AnimDirection.GL_TRIANGLES -> {
        TrianglesNewDrawer().apply {
            lineWidthFraction = 0.005f
            setLineColor(Color.valueOf(Color.GREEN), Color.valueOf(Color.BLUE))
        }
    }
    AnimDirection.GL_WINDOWSLICE -> {
        WindowSliceDrawer().apply {
            // Window slice, polka dot and directional warp are the only non-line effects given
            // explicit numbers instead of setDefaultConfig.
            setCountSmoothness(10f, 0.5f)
        }
    }
    AnimDirection.GL_POLKA_DOT -> {
        PolkaDotDrawer().apply {
            setDots(20.0f)
        }
    }
    AnimDirection.GL_LUMINANCE_MELT -> {
        LuminanceMeltDrawer().apply {
            // From here on, each effect takes its parameters entirely from the drawer's own
            // setDefaultConfig.
            setDefaultConfig()
        }
    }
    AnimDirection.GL_DIRECTIONAL_WARP -> {
        DirectionalWarpDrawer().apply {
            setDirection(1f, 1f)
        }
    }
    AnimDirection.GL_MORPH -> {
        MorphDrawer().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_CROSSZOOM -> {
        CrossZoom().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_CROSS_HATCH -> {
        CrossHatchDrawer().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_WINDOWBLINDS -> {
        WindowBlindsDrawer().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_HEXAGONALIZED -> {
        HexagonalizeDrawer().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_DIRECTIONALWIPE -> {
        DirectionalWipeDrawer().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_FLYEYE -> {
        FlyEyeDrawer().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_PIXELIZE -> {
        PixelizeDrawer().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_RANDOM_SQUARES -> {
        RandomSquares().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_WIND -> {
        WindDrawer().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_WIRE -> {
        SquareswireDrawer().apply {
            setDefaultConfig()
        }
    }
    AnimDirection.GL_CIRCLE -> {
        CircleDrawer().apply {
            setDefaultConfig()
        }
    }
    else -> {
        // The fallback builds the same configured WindDrawer as GL_WIND, so an unmapped direction
        // still yields a working drawer and never throws.
        WindDrawer().apply {
            setDefaultConfig()
        }
    }
}

/**
 * Overwrites fields on the supplied entity in place and returns nothing. Entity fields not
 * assigned here keep whatever values they already had.
 */
fun SceneConfiguration.saveTo(config: SceneConfigEntity){
    config.aspectRatio = aspectRationModel
    config.time = totalTime
    // The divider colour is stored as a packed int from GradientColor.persistToInt, with a
    // separate gradient flag taken from isGradient next to it.
    config.dividerColor = GradientColor.persistToInt(dividerColor)
    config.isGradient = dividerColor.isGradient()
    config.direction = directionModel.direction
    config.duration = duration
    config.lineSize = lineSize
    // If matrix1, or its matrix or viewPort, is null, an identity Matrix() and an all-zero RectF()
    // are saved instead, so the entity always gets a MatrixConfig here.
    config.matrix1 = MatrixConfig(
        matrix1?.matrix ?: Matrix(),
        matrix1?.viewPort ?: RectF()
    )
    config.matrix2 = MatrixConfig(
        matrix2?.matrix ?: Matrix(),
        matrix2?.viewPort ?: RectF()
    )
    config.stageBefore = stageBefore
    config.stageAfter = stageAfter
    config.stageOverlay = stageOverlay
    config.beforeCanvasColor = beforeCanvasColor
    config.afterCanvasColor = afterCanvasColor
    // Only the interpolator's id is saved, not the interpolator object itself.
    config.interpolatorId = interpolator.id
}

/**
 * Returns a line strategy built from fixed points in an abstract coordinate space. The line's
 * slope depends only on which group the direction falls in.
 */
fun DirectionModel.toLineStrategy(): LineStrategy2 {
    return when(direction){
        AnimDirection.LEFT_TO_RIGHT,
        AnimDirection.RIGHT_TO_LEFT ,
        AnimDirection.TWO_LINES_VERTICAL->{
            // Horizontal travel uses a vertical line: both points share x=10, and y runs from 0 to
            // 10.
            BasicLineStrategy2(Line(PointF(10f,0f), PointF(10f,10f)))
        }
        AnimDirection.BOTTOMLEFT_TO_TOPRIGHT,
        AnimDirection.TOPRIGHT_TO_BOTTOMLEFT->{
            // Rising diagonal: from (0,0) to (10,10) the slope is +1.
            BasicLineStrategy2(Line(PointF(0f,0f), PointF(10f,10f)))
        }
        AnimDirection.TOPLEFT_TO_BOTTOMRIGHT,
        AnimDirection.BOTTOMRIGHT_TO_TOPLEFT ->{
            // Falling diagonal: from (0,0) to (10,-10) the slope is -1.
            BasicLineStrategy2(Line(PointF(0f,0f), PointF(10f,-10f)))
        }
        else->{
            // Every other value, including all GL_ directions, gets a horizontal line at y=10 that
            // runs from x=5 to x=10.
            BasicLineStrategy2(Line(PointF(5f,10f), PointF(10f,10f)))
        }
    }
}


/**
 * The groups here match toLineStrategy exactly, so one model always yields a line and a Direction
 * of the same orientation. If a group changes in one function but not the other, the two results
 * would no longer match.
 */
fun DirectionModel.toDirection():Direction{
    return when(direction){
        AnimDirection.LEFT_TO_RIGHT,
        AnimDirection.RIGHT_TO_LEFT ,
        AnimDirection.TWO_LINES_VERTICAL->{
            Direction.LEFT_RIGTH
        }
        AnimDirection.BOTTOMLEFT_TO_TOPRIGHT,
        AnimDirection.TOPRIGHT_TO_BOTTOMLEFT->{
            Direction.LEFT_BOTTOM_TOP_RIGHT
        }
        AnimDirection.TOPLEFT_TO_BOTTOMRIGHT,
        AnimDirection.BOTTOMRIGHT_TO_TOPLEFT ->{
            Direction.LEFT_TOP_RIGTH_BOTTOM
        }
        else->{
            // As in toLineStrategy, every direction not named above falls back to TOP_BOTTOM.
            Direction.TOP_BOTTOM
        }
    }
}
