/*
 * Downloads a URL into a local file with OkHttp, either as a cold Flow that emits percentage
 * progress and then a result, or as a suspend call returning a Boolean. Both execute the request
 * synchronously, truncate the target file, and copy the body in buffer-sized chunks. Exceptions
 * are caught and reported as an Error emission or false.
 */
package com.ixnerex.commonandroid.core.data

import android.util.Log
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.io.OutputStream
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.math.roundToInt

val Any.TAG: String get() = "BA_" + this::class.java.simpleName

/**
 * The work starts only when the flow is collected, and each collector issues its own request.
 */
fun OkHttpClient.downloadFile(file: File, url: String): Flow<DownloadResult> = flow {
    run {
        var total: Long = 0
        val request = Request.Builder().url(url).build()
        val response = newCall(request).execute()

        response.use {
        val body = response.body
        val input: InputStream? = body?.byteStream()
        if (input != null && response.isSuccessful) {
            // Falls back to 1 when the body is gone
            total = response.body?.contentLength() ?: 1L
            val bis = BufferedInputStream(input)

            val output: OutputStream = FileOutputStream(file)

            output.use {
            var count: Int
            var progress: Long = 0
            val data = ByteArray(DOWN_BUFFER_SIZE)
            while ((bis.read(data).also { count = it }) != -1) {
                progress += count
                output.write(data, 0, count)
                // Percent of total, e.g. 32768 of 65536 bytes gives 50; one emission per chunk
                // read when the length is known.
                if (total > 0) emit(
                    DownloadResult.Progress((progress * 100.0 / total).roundToInt())
                )
            }
            output.flush()
            output.close()
            }
            bis.close()
            emit(DownloadResult.Success)
        }

        // The body copy is skipped for a failed status, so only this Error is emitted.
        if (!response.isSuccessful) {
            emit(DownloadResult.Error("not successful"))
        }
        }
    }
}.catch { e ->
    if (e !is java.lang.Exception) throw e
    emit(
        DownloadResult.Error(
            e.message.toString(),
            e
        )
    )
}   

/**
 * 32768 bytes per read, shared by both download functions.
 */
private val DOWN_BUFFER_SIZE = 32768

/**
 * Returns true once a successful response's non-null body stream has been copied to file; any exception, including one
 * from opening the file, yields false.
 */
suspend fun OkHttpClient.downloadFileSync(file: File, url: String): Boolean  {
    try {

        val request = Request.Builder().url(url).build()
        val response = newCall(request).execute()

        response.use {
        val body = response.body
        val input: InputStream? = body?.byteStream()
        if (input != null && response.isSuccessful) {
            val bis = BufferedInputStream(input)
            val output: OutputStream = FileOutputStream(file)
            output.use {
            var count: Int
            val data = ByteArray(DOWN_BUFFER_SIZE)
            while ((bis.read(data).also { count = it }) != -1) {
                output.write(data, 0, count)
            }
            output.flush()
            output.close()
            }
            bis.close()

            Log.d("DownloadFileSync", "url downloading finished ok  = $url")
            return true

        }


        Log.d("DownloadFileSync", "url downloading finished errror  = $url")
        return false
        }
    } catch (e: java.lang.Exception) {
        Log.d("DownloadFileSync", "url downloading finished errror  = $url")
        return false

    }
}
