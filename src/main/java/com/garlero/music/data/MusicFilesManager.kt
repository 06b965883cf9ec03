package com.garlero.music.data

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import java.io.File
import java.io.InputStream

/** Keeps the audio files of downloaded and imported songs, one file per song id. */
@Singleton
class MusicFilesManager @Inject constructor(@ApplicationContext context: Context) {
    private val dir = File(context.filesDir, "music")

    fun getSongFile(songId: String): File = File(dir.apply { mkdirs() }, songId.replace(Regex("[^A-Za-z0-9_.-]"), "_"))

    /** The song's file, or null when it was never fully written. */
    fun getDownloadedSongFile(songId: String): File? = getSongFile(songId).takeIf { it.isFile && it.length() > 0 }

    /**
     * Writes the song's file through a temporary one, so an interrupted copy never stands as a
     * downloaded song. onProgress gets the bytes written so far.
     */
    fun saveSong(songId: String, input: InputStream, onProgress: (Long) -> Unit = {}): File {
        val target = getSongFile(songId)
        val tmp = File(dir, target.name + ".part")
        input.use { src ->
            tmp.outputStream().use { out ->
                val buf = ByteArray(16 * 1024)
                var total = 0L
                while (true) {
                    val n = src.read(buf)
                    if (n < 0) break
                    out.write(buf, 0, n)
                    total += n
                    onProgress(total)
                }
            }
        }
        if (!tmp.renameTo(target)) {
            tmp.delete()
            error("cannot store $songId")
        }
        return target
    }
}
