/*
 * Turns the editor's current choices (two bitmaps with their matrices, stage layers, divider
 * colour and width, direction, timing, interpolator) into a RenderClip for the render engine.
 * There are two paths. When the direction's glTransition flag is set, a CompositionSimpleDrawer
 * blends the images through an AbstractTransDrawer, and a ProgressStrategy drives it. Otherwise a
 * CompositionOldSupportDrawer plays the canvas drawer tree that buildScene assembles. buildClip
 * creates the clip once, and updateClip later swaps its drawers, timing and progress on the same
 * clip. isReady must be true first, because the lateinit bitmaps and aspectRationModel throw when
 * read unset.
 */
package com.garlero.sidly.ui.home

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.core.content.res.ResourcesCompat

import com.garlero.engine.drawer.Drawer
import com.garlero.engine.drawer.element.BitmapDrawer
import com.garlero.engine.drawer.element.LogoDrawer
import com.garlero.engine.drawer.element.StageDrawer
import com.garlero.engine.drawer.strategy.interpolate
import com.garlero.engine.drawer.strategy.inverse
import com.garlero.engine.drawer.strategy.repeat
import com.garlero.engine.drawer.strategy.twoWay
import com.garlero.engine.drawer.strategy.RepeatReplaceDrawer
import com.garlero.engine.drawer.strategy.SceneDrawer
import com.garlero.engine.drawer.strategy.SequenceDrawer
import com.garlero.engine.drawer.strategy.v2.BasicClipPathStrategy2
import com.garlero.engine.drawer.strategy.v2.CircleClipStrategy
import com.garlero.engine.drawer.strategy.v2.ClipPathDrawer2
import com.garlero.engine.drawer.strategy.v2.ClockLineDrawer
import com.garlero.engine.drawer.strategy.v2.LineDrawer2
import com.garlero.engine.drawer.strategy.v2.OverClipDrawer
import com.garlero.engine.drawer.strategy.v2.ShaderDrawer
import com.garlero.engine.drawer.strategy.v2.TriangleLineDrawer
import com.garlero.engine.drawer.strategy.v2.TwoLineClip
import com.garlero.engine.drawer.strategy.v2.TwoLineDrawer
import com.garlero.engine.gl.drawers.AbstractTransDrawer
import com.garlero.engine.gl2.clip.DrawerFactory
import com.garlero.engine.gl2.clip.ProgressStrategy
import com.garlero.engine.gl2.clip.ProgressStrategyBuilder
import com.garlero.engine.gl2.clip.RenderClip
import com.garlero.engine.gl2.drawer.CompositionOldSupportDrawer
import com.garlero.engine.gl2.drawer.CompositionSimpleDrawer
import com.garlero.engine.gl2.drawer.GLDrawer
import com.garlero.engine.gl2.engine.RenderEngine
import com.garlero.engine.gl2.shaderdrawer.LineBasicNewDrawer
import com.garlero.engine.interpolator.InterpolatorDescriptor
import com.garlero.engine.model.GradientColor
import com.garlero.engine.scene.Stage
import com.garlero.engine.ui.MatrixWrap
import com.garlero.sidly.R
import com.garlero.sidly.data.InterpolatorStore
import com.garlero.sidly.model.AnimDirection
import com.garlero.sidly.model.DirectionModel
import com.garlero.sidly.model.toInterpolator
import com.garlero.sidly.ui.settings.isWaterMarkHidden
import com.ixnerex.commonandroid.ui.AspectRationModel

class SceneConfiguration(private val context:Context) {
	lateinit var aspectRationModel:AspectRationModel

	var directionModel:DirectionModel = directions[0]
	var isPremium: Boolean = false

	var stageOverlay: Stage?=null
	var stageBefore: Stage? = null
	var stageAfter: Stage? = null

	private val logoDrawable:Drawable? by lazy {
		ResourcesCompat.getDrawable(context.resources, R.drawable.logo,context.theme)
	}

	lateinit var bitmap1: Bitmap
	lateinit var bitmap2: Bitmap
	var matrix1: MatrixWrap?=null
	var matrix2: MatrixWrap?=null
	var beforeCanvasColor: GradientColor? = null
	var afterCanvasColor:GradientColor? = null

	var dividerColor: GradientColor = GradientColor.defaultColor
	/**
	 * Length of one animation cycle, in the same unit as totalTime.
	 */
	var duration = 2.0f
	/**
	 * Whole clip length in seconds; buildClip and updateClip multiply it by 1000 to get
	 * milliseconds.
	 */
	var totalTime = 10.0f

	// Number of animation cycles that fit into the total time
	val repeatCount: Float
		get() = totalTime / duration

	/**
	 * Divider width in output pixels; updateConfiguredParams divides it by the output width.
	 */
	var lineSize = 4F
	var interpolator:InterpolatorDescriptor = InterpolatorStore.default

	/**
	 * Checks everything that BaseDrawerFactory and buildScene read without a null fallback, so
	 * call it before buildClip or updateClip.
	 */
	fun isReady() =
		::bitmap1.isInitialized && ::bitmap2.isInitialized && ::aspectRationModel.isInitialized
				&& matrix1 !=  null && matrix2 != null

	/**
	 * The gradient end colour falls back to 0 when the divider has no toColor.
	 */
	fun lineDrawer(): LineDrawer2 {
		return LineDrawer2(dividerColor.color, lineSize,
			directionModel.toLineStrategy(), directionModel.toDirection(),
			dividerColor.isGradient(), dividerColor.toColor ?: 0
		)
	}

	/**
	 * Same colour and width as lineDrawer, but leaves LineDrawer2's default line strategy and
	 * direction.
	 */
	fun simpleLineDrawer(): LineDrawer2 {
		return LineDrawer2(dividerColor.color, lineSize,
			gradient = dividerColor.isGradient(), endColor = dividerColor.toColor ?: 0
		)
	}

	/**
	 * As an inner class, all its initializers read the outer configuration once, at construction.
	 * glTransition is therefore fixed for the clip's lifetime, even if directionModel changes
	 * later. The drawer fields are vars so that updateClip can replace them.
	 */
	inner class BaseDrawerFactory : DrawerFactory {
		val glTransition = directionModel.glTransition
		var sceneDrawerBefore: Drawer = StageDrawer(stageBefore)
		var sceneDrawerAfter: Drawer = StageDrawer(stageAfter)
		var over: Drawer = SceneDrawer(ArrayList<Drawer>().apply {
			this.add(StageDrawer(stageOverlay))
		})

		var imgBefore = BitmapDrawer(bitmap1, matrix1?.matrix, matrix1?.viewPort?:RectF(), beforeCanvasColor = beforeCanvasColor)
		var imgAfter = BitmapDrawer(bitmap2, matrix2?.matrix, matrix2?.viewPort?:RectF(), beforeCanvasColor = afterCanvasColor)

		/**
		 * Built eagerly even on the GL path, so the legacy scene always exists; buildScene's
		 * default keeps the logo off.
		 */
		var overOld : Drawer = buildScene()

		/**
		 * The GL composition receives lambdas rather than drawers, so each read sees whatever
		 * updateClip last assigned to the factory's fields.
		 */
		override fun createDrawer(): GLDrawer {
			return if (glTransition) {
				CompositionSimpleDrawer(
					{ imgBefore },
					{ imgAfter },
					{ sceneDrawerBefore },
					{ sceneDrawerAfter },
					{over},
					context
				).apply {
					// Reloads the current matrices and viewports into the image drawers. A null
					// matrix1 or matrix2 leaves them unchanged.
					this@BaseDrawerFactory.imgBefore.matrix?.set(matrix1?.matrix)
					this@BaseDrawerFactory.imgAfter.matrix?.set(matrix2?.matrix)

					matrix1?.viewPort?.let {this@BaseDrawerFactory.imgBefore.matrixRectF.set(it) }
					matrix2?.viewPort?.let {this@BaseDrawerFactory.imgAfter.matrixRectF.set(it) }

					// The transition drawer is chosen by the direction, and then the divider
					// settings are pushed into it.
					this.animationDrawer = directionModel.direction.toAbstractTransDrawer()
					updateConfiguredParams(this.animationDrawer)
				}
			} else {
				CompositionOldSupportDrawer({overOld})
			}
		}

	}

	/**
	 * Only LineBasicNewDrawer takes line settings; other transition drawers are left as they are.
	 * Width becomes a fraction of output width, for example 4 / 1080 ≈ 0.0037. When toColor is
	 * null both colours are the same, so there is no gradient. aspectRationModel must already be
	 * initialized.
	 */
	internal fun updateConfiguredParams(transDrawer: AbstractTransDrawer) {
		(transDrawer as? LineBasicNewDrawer)?.apply {
			this.setLineWidthFraction(lineSize / aspectRationModel.resolution.w.toFloat())
			this.setLineColor(Color.valueOf(dividerColor.color), Color.valueOf(dividerColor.toColor ?: dividerColor.color))
		}
	}

	/**
	 * The clip spans 0 to totalTime in milliseconds, for example 10.0f gives 10000. Only the GL
	 * path gets a ProgressStrategy, because the legacy scene carries its own interpolation and
	 * repeats.
	 */
	fun buildClip(): RenderClip {
		val factory = BaseDrawerFactory()
		val clip: RenderClip = RenderClip(factory, 0, (totalTime * 1000).toLong(), true)
		if (factory.glTransition) {
			clip.progressStrategy = getProgressStrategy(directionModel.direction.inverse).build()
		}
		return clip
	}

	/**
	 * Layer order matters: image clipping first, then the logo, then the divider, with the overlay
	 * stage always last, so it sits on top. The tree is then optionally inverted, interpolated by
	 * the direction's mode, optionally made two-way, and repeated repeatCount times.
	 */
	fun buildScene(forceLogoOff: Boolean = true): Drawer {
		val tryInverse = directionModel.direction.inverse
		val lineStrategy = directionModel.toLineStrategy()
		val direction = directionModel.toDirection()
		val image1 = BitmapDrawer(bitmap1,matrix1?.matrix, matrix1?.viewPort?: RectF(), beforeCanvasColor = beforeCanvasColor)
		val image1Scene = SceneDrawer(arrayListOf(
			image1,
			StageDrawer(stageBefore)
		))

		val image2 = BitmapDrawer(bitmap2,matrix2?.matrix, matrix2?.viewPort?: RectF(), beforeCanvasColor = afterCanvasColor)
		val image2Scene = SceneDrawer(arrayListOf(
			image2,
			StageDrawer(stageAfter)
		))

		val list = ArrayList<Drawer>()
		if (directionModel.direction == AnimDirection.CIRCLE) {
			val circleClip = CircleClipStrategy()
			list.add(RepeatReplaceDrawer(circleClip, image1Scene, image2Scene))
			addLogo(list, forceLogoOff)

			val ld = lineDrawer();
			val line = ClockLineDrawer(-90f, ld.lineColor, ld.lineWidth, ld.gradient, ld.endColor)
			// The clock line is repeated a fixed 2 times, independent of repeatCount.
			list.add(line.repeat(repeatCount=2f))
		} else if (directionModel.direction == AnimDirection.TWO_LINES_VERTICAL || directionModel.direction == AnimDirection.TWO_LINES_HORIZONTAL) {
			// true selects the vertical variant, false the horizontal one.
			val x2ClipStrategy = TwoLineClip(directionModel.direction == AnimDirection.TWO_LINES_VERTICAL)
			list.add(OverClipDrawer(image1Scene, image2Scene, x2ClipStrategy))
			addLogo(list, forceLogoOff)
			list.add(TwoLineDrawer(lineDrawer()))
		} else if (directionModel.direction == AnimDirection.TRIANGLES) {
			val shader = ShaderDrawer(image1Scene, image2Scene)
			val list2 = arrayListOf<Drawer>(
				shader,
				TriangleLineDrawer(dividerColor.color, lineSize, dividerColor.isGradient(), dividerColor.toColor ?: 0)
			)

			list.add(SequenceDrawer(SceneDrawer(list2)))
			addLogo(list, forceLogoOff)
		} else {
			// Both images share one clip-path strategy but get opposite flags: image1 gets
			// !tryInverse and image2 gets tryInverse.
			list.add(
				ClipPathDrawer2(
					!tryInverse,
					BasicClipPathStrategy2.get(lineStrategy, direction),
					image1Scene,
					direction
				)
			)
			list.add(
				ClipPathDrawer2(
					tryInverse,
					BasicClipPathStrategy2.get(lineStrategy, direction),
					image2Scene,
					direction
				)
			)
			addLogo(list, forceLogoOff)
			list.add(lineDrawer())
		}

		list.add(StageDrawer(stageOverlay))

		val scene: Drawer = SceneDrawer(list)

		// Inversion is applied before interpolation, so the easing runs on the reversed progress.
		val simpleDrawer = if (tryInverse)
			scene.inverse().interpolate(directionModel.direction.mode.toInterpolator())
		else scene.interpolate(directionModel.direction.mode.toInterpolator())

		// twoWay is applied before repeat, so each repeated cycle contains both the forward and
		// the backward pass.
		val twoWaySimpleDrawer = if (directionModel.direction.twoway) simpleDrawer.twoWay() else simpleDrawer

		val repeatResult = twoWaySimpleDrawer.repeat(repeatCount = repeatCount)

		return repeatResult
	}

	/**
	 * The logo is added only when it is not forced off and canShowLogo allows it. The default here
	 * (false) differs from buildScene's default (true).
	 */
	private fun addLogo(drawers: ArrayList<Drawer>, forceLogoOff: Boolean = false){
		if(!forceLogoOff && canShowLogo())
			drawers.add(LogoDrawer(logoDrawable = logoDrawable))
	}

	fun canShowLogo(): Boolean {
		// Returns false only when the watermark-hidden setting is on and the user is premium. A
		// premium user who has not hidden it still sees the logo.
		return !context.isWaterMarkHidden || !isPremium
	}

	/**
	 * Steps are chained in order: interpolate, optional inverse, then a 0.05/0.05 wait plus
	 * two-way only for AccelerateDecelerateInterpolator, and finally repeat repeatCount times.
	 */
	private fun getProgressStrategy(reverse: Boolean = false): ProgressStrategyBuilder {
		var pr = ProgressStrategy.builder()
			.interpolate((interpolator.interpolator))

		if (reverse) {
			pr = pr.inverse()
		}

		if(interpolator.interpolator is AccelerateDecelerateInterpolator) {
			pr = pr.wait(0.05f, 0.05f).twoWay()
		}

		pr = pr.repeat(repeatCount = repeatCount)

		return pr
	}

	fun updateClip(clip:RenderClip, engine: RenderEngine, tryLogoOn: Boolean = false) {
		// Clips whose factory is not a BaseDrawerFactory are left untouched.
		if(clip.drawerFactory is BaseDrawerFactory) {
			val drawer = clip.drawer
			Log.d("Crop_sdgdsg", "updateClip: ${clip.drawer}")
			if (drawer is CompositionSimpleDrawer) {
				val list = ArrayList<Drawer>().apply {
					this.add(StageDrawer(stageOverlay))
					if (tryLogoOn) {
						// Passing forceLogoOff = false still leaves the final decision to
						// canShowLogo.
						addLogo(this, forceLogoOff = false)
					}
				}

				val sceneDrawer =  SceneDrawer(list)

				(clip.drawerFactory as? BaseDrawerFactory)?.apply {
					this.imgBefore = BitmapDrawer(bitmap1, matrix1?.matrix, matrix1?.viewPort?: RectF(), beforeCanvasColor = beforeCanvasColor)
					this.imgAfter = BitmapDrawer(bitmap2, matrix2?.matrix, matrix2?.viewPort?: RectF(), beforeCanvasColor = afterCanvasColor)

					this.sceneDrawerBefore = StageDrawer(stageBefore)
					this.sceneDrawerAfter = StageDrawer(stageAfter)

					this.over = sceneDrawer
				}

				// The new transition drawer is installed on the engine's render thread rather than
				// the calling thread.
				engine.mRenderThread.post {
					drawer.animationDrawer = directionModel.direction.toAbstractTransDrawer()
					updateConfiguredParams(drawer.animationDrawer)
				}

				clip.progressStrategy = getProgressStrategy(directionModel.direction.inverse).build()
			}

			// The legacy scene is rebuilt on both paths, with the logo allowed only when tryLogoOn
			// is true.
			val old = buildScene(!tryLogoOn)

			(clip.drawerFactory as? BaseDrawerFactory)?.apply {
				this.overOld = old
			}

			clip.duration = (totalTime * 1000).toLong()
			// Called after the drawers, progress strategy and duration are set, so that the
			// refresh uses the new values.
			engine.clipControl.refresh()
		}
	}

}
