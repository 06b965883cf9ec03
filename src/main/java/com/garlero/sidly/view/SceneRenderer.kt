/*
 * Draws an animated scene through a Drawer. play starts an endlessly repeating linear
 * ObjectAnimator that moves animProg from 0 to 1 over the given duration and invalidates the view
 * on each update. draw passes the progress, canvas and play time to the drawer. stop cancels the
 * animator but keeps the drawer.
 */
package com.garlero.sidly.view

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import androidx.annotation.Keep
import com.garlero.engine.drawer.Drawer

class SceneRenderer @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val TAG = "SceneRenderer"


    private var drawer: Drawer? = null
    private var animProg = 0f
    private var anim: ObjectAnimator? = null

    // Accessed by name through ObjectAnimator ("animProg").
    @Keep
    fun setAnimProg(p: Float) {
        animProg = p
    }

    @Keep
    fun getAnimProg(): Float = animProg

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // With no drawer nothing extra is drawn, and play time is 0 until an animator exists.
        drawer?.drawFrame(animProg, canvas, anim?.currentPlayTime ?: 0L)
    }

    fun play(duration: Long, drawer: Drawer, force: Boolean = false) {
        this.anim?.let {
            // If the animator has the same duration and the new drawer is hot-swappable, only the
            // drawer changes and progress carries on without restarting; force skips this.
            if (
                duration == it.duration &&
                !force &&
                this.drawer?.isHotSwapableWith(drawer) == true
            ) {
                this.drawer = drawer
                return
            }
        }
        // Cancelling first ensures only one animator drives animProg.
        this.anim?.cancel()

        this.drawer = drawer
        ObjectAnimator.ofFloat(this, "animProg", 0f, 1f)
            .setDuration(duration)
            .apply {
                interpolator = LinearInterpolator()
                repeatCount = ValueAnimator.INFINITE
                repeatMode = ValueAnimator.RESTART
                addUpdateListener {
                    // Schedules the redraw for the next animation frame rather than drawing
                    // immediately.
                    this@SceneRenderer.postInvalidateOnAnimation()
                }
                start()
            }.also {
                this.anim = it
            }
    }

    fun stop() {
        anim?.cancel()
    }
}
