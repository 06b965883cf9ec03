/*
 * Plays an animated sticker by picking, for any time in ms, the frame whose delay window contains
 * that time, with the animation looping over the summed delays. A concrete subclass fills the
 * frame and delay lists through setFrames, which also sizes the element's rect to the first frame
 * and sets its scale. GifStickerMovie does this by decoding a GIF file with the Glide GIF decoder
 * when it is constructed. The serializable form stores the element's basic state with the file
 * path, and createFrom and copy rebuild from it.
 */
package com.garlero.engine.scene.sticker

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import com.bumptech.glide.gifdecoder.GifDecoder
import com.bumptech.glide.gifdecoder.GifHeaderParser
import com.bumptech.glide.gifdecoder.StandardGifDecoder
import com.garlero.engine.scene.BasicStageElement
import com.garlero.engine.scene.BasicStageElementSerializable
import com.garlero.engine.scene.setOpacity
import kotlinx.serialization.Serializable
import java.io.File
import java.nio.ByteBuffer

/** An animated element that shows one of its frames for each moment of the video. */
abstract class GifSticker(x: Float, y: Float) : BasicStageElement(x, y) {
    /**
     * Parallel lists: delays[i] is how long frames[i] stays on screen, in ms.
     */
    protected var frames: List<Bitmap> = emptyList()
    protected var delays: List<Int> = emptyList()
    private val paint = Paint(Paint.FILTER_BITMAP_FLAG or Paint.ANTI_ALIAS_FLAG)
    private val src = Rect()

    val duration: Long get() = delays.sum().toLong()

    /**
     * A single frame never changes, so it is reported as static.
     */
    override fun hasDynamicContent(): Boolean = frames.size > 1
    override fun getDynamicDuration(): Long = duration

    /** The frame shown at [time] ms; the animation loops. */
    fun frameIndexAt(time: Long): Int {
        // With one frame or no total duration there is nothing to step through.
        if (frames.size <= 1 || duration <= 0L) return 0
        // Looping step: with delays [100, 50, 200] the duration is 350, so time 480 gives t = 130;
        // it passes frame 0 (t becomes 30) and stops at frame 1 because 30 < 50.
        var t = (time % duration).toInt()
        delays.forEachIndexed { i, d ->
            if (t < d) return i
            t -= d
        }
        // Reached only when the delays sum past t without matching, which happens if delays has
        // fewer entries than frames.
        return frames.lastIndex
    }

    /** Sets the frames; the rect takes the first frame's size, its width shown at 400 px. */
    protected fun setFrames(bitmaps: List<Bitmap>, frameDelays: List<Int>) {
        frames = bitmaps
        delays = frameDelays
        bitmaps.firstOrNull()?.let {
            // The centre is taken from the current left/top plus half the new size, so the rect
            // keeps its top-left and takes the frame's size.
            val cx = rect.left + it.width / 2f
            val cy = rect.top + it.height / 2f
            rect.set(cx - it.width / 2f, cy - it.height / 2f, cx + it.width / 2f, cy + it.height / 2f)
            // Example: a 200 px wide frame gives scale 2, so it shows 400 px wide.
            if (it.width > 0) scale = 400f / it.width
        }
        refreshDrawingCallback?.invoke()
    }

    override fun drawSimple(canvas: Canvas, time: Long) {
        // No frames (for example, after a failed decode) draws nothing.
        val frame = frames.getOrNull(frameIndexAt(time)) ?: return
        src.set(0, 0, frame.width, frame.height)
        paint.setOpacity(opacity)
        canvas.drawBitmap(frame, src, rect, paint)
    }

    /**
     * Folds in the frame index, so the hash follows which frame is shown at time.
     */
    override fun countDrawHashCode(time: Long): Int = super.countDrawHashCode(time) * 31 + frameIndexAt(time)
}

@Serializable
data class GifStickerMovieSerializable(val basic: BasicStageElementSerializable, val path: String)

/** A GIF file (from the GIF search) shown as an animated sticker whose top-left is (x, y). */
class GifStickerMovie(x: Float, y: Float, val file: File) : GifSticker(x, y) {

    init {
        type = StickerType.GIF
        // A read or decode failure is swallowed, leaving no frames: the sticker still exists but
        // draws nothing.
        runCatching { decode(file.readBytes()) }
    }

    private fun decode(bytes: ByteArray) {
        val header = GifHeaderParser().setData(bytes).parseHeader()
        // Stops when the header reports no frames, so setFrames is not called and the rect keeps
        // its size.
        if (header.numFrames <= 0) return
        val decoder = StandardGifDecoder(SimpleBitmapProvider, header, ByteBuffer.wrap(bytes))
        val bitmaps = ArrayList<Bitmap>()
        val d = ArrayList<Int>()
        for (i in 0 until decoder.frameCount) {
            decoder.advance()
            // A frame that fails to decode is skipped together with its delay, keeping the two
            // lists aligned.
            val frame = decoder.nextFrame ?: continue
            // copy returns a separate ARGB_8888 bitmap for each stored frame, independent of the
            // bitmap the decoder handed out.
            bitmaps.add(frame.copy(Bitmap.Config.ARGB_8888, false))
            // Delays are raised to at least 20 ms, so a frame with a zero delay still gets time on
            // screen.
            d.add(decoder.nextDelay.coerceAtLeast(20))
        }
        setFrames(bitmaps, d)
    }

    val serializable get() = GifStickerMovieSerializable(basicSerializable, file.absolutePath)

    /**
     * The copy decodes the same file again and then takes this element's state under a fresh
     * random id.
     */
    override fun copy(): GifStickerMovie = GifStickerMovie(rect.left, rect.top, file).also {
        it.restore(basicSerializable.copy(id = java.util.UUID.randomUUID().toString()))
    }

    companion object {
        fun createFrom(data: GifStickerMovieSerializable): GifStickerMovie =
            GifStickerMovie(0f, 0f, File(data.path)).apply { restore(data.basic) }
    }

    /**
     * Allocates a fresh buffer on every request and does nothing on release, leaving old buffers
     * to the garbage collector.
     */
    private object SimpleBitmapProvider : GifDecoder.BitmapProvider {
        override fun obtain(width: Int, height: Int, config: Bitmap.Config): Bitmap = Bitmap.createBitmap(width, height, config)
        override fun release(bitmap: Bitmap) {}
        override fun obtainByteArray(size: Int) = ByteArray(size)
        override fun release(bytes: ByteArray) {}
        override fun obtainIntArray(size: Int) = IntArray(size)
        override fun release(array: IntArray) {}
    }
}
