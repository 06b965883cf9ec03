/*
 * Turns a byte array into a row of bar heights and draws them as rounded rectangles centred on the
 * view's middle line. setRawData and onSizeChanged both feed rebuild, which needs the current
 * width to know how many bars fit, so data set before layout stays empty until the first size
 * change. onDraw only reads the chunk array and the style fields, progress splits full bars from
 * faded ones, and touches write progress before calling the listener.
 */
package rm.com.audiowave

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs
import kotlin.math.max

/**
 * Draws audio data as a row of rounded bars (chunks), the part before progress (0..100) in full
 * waveColor and the rest faded. When touchable, a touch moves the progress and tells the listener.
 */
class AudioWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : View(context, attrs, defStyleAttr) {

    /**
     * Pixels per dp; the default sizes below are dp values multiplied by it.
     */
    private val density = context.resources.displayMetrics.density
    /**
     * Zero means a bar at full strength is as tall as the view itself.
     */
    var chunkHeight = 0f
    var chunkWidth = 2 * density
    var chunkSpacing = 1 * density
    var chunkRadius = 1 * density
    var minChunkHeight = 2 * density
    var touchable = true
    var animateExpansion = false
    var waveColor = Color.WHITE
        set(value) { field = value; invalidate() }
    /**
     * Out-of-range values are clamped, so 150 is stored as 100 and -5 as 0.
     */
    var progress = 0f
        set(value) { field = value.coerceIn(0f, 100f); invalidate() }
    var onProgressListener: ((progress: Float, byUser: Boolean) -> Unit)? = null

    private var rawData = ByteArray(0)
    /**
     * One value per bar, each in 0..1, rebuilt only by rebuild.
     */
    private var chunks = FloatArray(0)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()

    init {
        if (attrs != null) {
            val a = context.obtainStyledAttributes(attrs, R.styleable.AudioWaveView, defStyleAttr, 0)
            chunkHeight = a.getDimension(R.styleable.AudioWaveView_chunkHeight, chunkHeight)
            chunkWidth = a.getDimension(R.styleable.AudioWaveView_chunkWidth, chunkWidth)
            chunkSpacing = a.getDimension(R.styleable.AudioWaveView_chunkSpacing, chunkSpacing)
            chunkRadius = a.getDimension(R.styleable.AudioWaveView_chunkRadius, chunkRadius)
            minChunkHeight = a.getDimension(R.styleable.AudioWaveView_minChunkHeight, minChunkHeight)
            touchable = a.getBoolean(R.styleable.AudioWaveView_touchable, touchable)
            animateExpansion = a.getBoolean(R.styleable.AudioWaveView_animateExpansion, animateExpansion)
            waveColor = a.getColor(R.styleable.AudioWaveView_waveColor, waveColor)
            progress = a.getFloat(R.styleable.AudioWaveView_progress, progress)
            a.recycle()
        }
    }

    /** Takes the bytes of an audio file; each chunk shows the peak of its share of them. */
    fun setRawData(data: ByteArray) {
        rawData = data
        rebuild()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        rebuild()
    }

    private fun rebuild() {
        // Bars that fit across the width: 300 px with 2 px bars and 1 px gaps gives 100; a width
        // of 0 gives none.
        val count = (width / (chunkWidth + chunkSpacing)).toInt()
        chunks = FloatArray(max(count, 0))
        if (rawData.isNotEmpty() && count > 0) {
            // Bytes per bar, at least one: 1,050 bytes over 100 bars gives 10, so the last 50
            // bytes are never read; with fewer bytes than bars, the later bars get empty ranges
            // and stay at 0.
            val step = max(rawData.size / count, 1)
            for (i in chunks.indices) {
                var peak = 0
                for (j in i * step until minOf((i + 1) * step, rawData.size)) peak = max(peak, abs(rawData[j].toInt()))
                // Byte magnitudes reach at most 128 (for -128), so each value lies in 0..1.
                chunks[i] = peak / 128f
            }
        }
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        val full = if (chunkHeight > 0) chunkHeight else height.toFloat()
        val cy = height / 2f
        // Example: width 300 and progress 50 put the split at x 150, so the bar starting exactly
        // at 150 is already faded.
        val split = width * progress / 100f
        chunks.forEachIndexed { i, v ->
            val left = i * (chunkWidth + chunkSpacing)
            val h = max(minChunkHeight, v * full)
            rect.set(left, cy - h / 2, left + chunkWidth, cy + h / 2)
            // Alpha is set after the colour because setting the colour also replaces the alpha.
            paint.color = waveColor
            paint.alpha = if (left < split) 255 else 110
            canvas.drawRoundRect(rect, chunkRadius, chunkRadius, paint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // A zero width would make the division below meaningless, so such touches go to the
        // default handling.
        if (!touchable || width == 0) return super.onTouchEvent(event)
        progress = event.x / width * 100f
        // Called on every event of the gesture, with the value already clamped.
        onProgressListener?.invoke(progress, true)
        // Returning true keeps the move and up events of the gesture coming here.
        return true
    }
}
