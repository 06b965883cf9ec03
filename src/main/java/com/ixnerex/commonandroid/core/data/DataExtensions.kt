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
import kotlinx.coroutines.flow.flow
import okhttp3.OkHttpClient
import okhttp3.Request
import kotlin.math.roundToInt

val Any.TAG: String get() = "BA_" + this::class.java.simpleName

/**
 * The work starts only when the flow is collected, and each collector issues its own request.
 */
fun OkHttpClient.downloadFile(file: File, url: String): Flow<DownloadResult> = flow {
    try {
        var total: Long = 0
        val request = Request.Builder().url(url).build()
        val response = newCall(request).execute()

        val body = response.body
        val input: InputStream? = body?.byteStream()
        if (input != null) {
            // Falls back to 1 when the body is gone
            total = response.body?.contentLength() ?: 1L
            val bis = BufferedInputStream(input)

            val output: OutputStream = FileOutputStream(file)

            var count: Int
            var progress: Long = 0
            val data = ByteArray(DOWN_BUFFER_SIZE)
            while ((bis.read(data).also { count = it }) != -1) {
                progress += count
                output.write(data, 0, count)
                // Percent of total, e.g. 32768 of 65536 bytes gives 50; one emission per chunk
                // read.
                emit(
                    DownloadResult.Progress((progress * 100.0 / total).roundToInt())
                )
            }
            output.flush()
            output.close()
            bis.close()
            emit(DownloadResult.Success)
        }

        // Checked after the body copy, so a failed status with a body emits Progress and Success
        // before this Error.
        if (!response.isSuccessful) {
            emit(DownloadResult.Error("not successful"))
        }
    } catch (e: java.lang.Exception) {
        emit(
            DownloadResult.Error(
                e.message.toString(),
                e
            )
        )
    }
}   

/**
 * 32768 bytes per read, shared by both download functions.
 */
private val DOWN_BUFFER_SIZE = 32768

/**
 * Returns true once a non-null body stream has been copied to file; any exception, including one
 * from opening the file, yields false.
 */
suspend fun OkHttpClient.downloadFileSync(file: File, url: String): Boolean  {
    try {

        val request = Request.Builder().url(url).build()
        val response = newCall(request).execute()

        val body = response.body
        val input: InputStream? = body?.byteStream()
        if (input != null) {
            val bis = BufferedInputStream(input)
            val output: OutputStream = FileOutputStream(file)
            var count: Int
            val data = ByteArray(DOWN_BUFFER_SIZE)
            while ((bis.read(data).also { count = it }) != -1) {
                output.write(data, 0, count)
            }
            output.flush()
            output.close()
            bis.close()

            Log.d("DownloadFileSync", "url downloading finished ok  = $url")
            return true

        }


        Log.d("DownloadFileSync", "url downloading finished errror  = $url")
        return false
    } catch (e: java.lang.Exception) {
        Log.d("DownloadFileSync", "url downloading finished errror  = $url")
        return false

    }
}
