// STAND-IN for the engine's H.264 encoder and MP4 muxer (MediaCodec + MediaMuxer), which do not
// run under Robolectric. It writes a placeholder MP4 container: an 'ftyp' box, then one 'mdat'
// box holding every frame it is handed as a JPEG. The file is real and holds the rendered
// frames, but no player can play it.
package com.garlero.engine.codec

import android.graphics.Bitmap
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.RandomAccessFile

class VideoEncoder(val output: File, val width: Int, val height: Int, val config: CodecConfig) {
    private val out = RandomAccessFile(output.apply { parentFile?.mkdirs(); delete() }, "rw")
    private val mdatStart: Long
    var frames = 0
        private set

    init {
        val brand = "isom".toByteArray()
        out.writeInt(8 + 4 + 4 + 4 * 2)
        out.write("ftyp".toByteArray()); out.write(brand); out.writeInt(0x200)
        out.write(brand); out.write("mp41".toByteArray())
        mdatStart = out.filePointer
        out.writeInt(0)
        out.write("mdat".toByteArray())
    }

    /** Adds [frame], shown from [presentationUs]. */
    fun encodeFrame(frame: Bitmap, @Suppress("UNUSED_PARAMETER") presentationUs: Long) {
        val bytes = ByteArrayOutputStream().also { frame.compress(Bitmap.CompressFormat.JPEG, 80, it) }.toByteArray()
        out.write(bytes)
        frames++
    }

    /** Closes the container. */
    fun finish() {
        val end = out.filePointer
        out.seek(mdatStart)
        out.writeInt((end - mdatStart).toInt())
        out.close()
    }

    /** Closes and deletes the unfinished file. */
    fun abort() {
        runCatching { out.close() }
        output.delete()
    }
}
