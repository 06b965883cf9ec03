/*
 * Downloads a URL into a file with OkHttp, either as a cold Flow that reports percentage progress
 * or as a call that returns only whether it finished. Both copy the body in DOWN_BUFFER_SIZE
 * chunks.
 */
package com.ixnerex.commonandroid.utils

import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * For an instance of a class named Foo this yields "BA_Foo".
 */
val Any.TAG: String
    inline get() = "BA_${this.javaClass.simpleName}"

/**
 * Nothing runs until the flow is collected, and then the request blocks in execute(). Exceptions
 * are rethrown and the trailing catch turns them into a DownloadResult.Error.
 */
suspend fun OkHttpClient.downloadFile(file: File, url: String): Flow<DownloadResult> = flow {
    var output: FileOutputStream? = null
    var input: BufferedInputStream? = null
    try {
        val request = Request.Builder().url(url).build()
        val response = newCall(request).execute()
        response.takeIf { it.isSuccessful }?.body?.byteStream()?.let {
            val totalSize = response.body?.contentLength() ?: 1
            var outputSize = 0L

            input = BufferedInputStream(it)
            output = FileOutputStream(file)
            val data = ByteArray(DOWN_BUFFER_SIZE)
            var byteCount = 0

            while ((input?.read(data)).also { byteCount = it ?: -1 } != -1) {
                outputSize += byteCount.toLong()
                output?.write(data, 0, byteCount)
                // Percent of the content length written so far, for example 16384 of 65536 bytes
                // gives 25. One Progress value is emitted per chunk read.
                if (totalSize > 0) {
                    emit(DownloadResult.Progress(((outputSize * 100.0) / totalSize).roundToInt()))
                }
            }
            output?.flush()
            output?.close()
            input?.close()

            emit(DownloadResult.Success)
        }
        if (!response.isSuccessful) {
            response.close()
            emit(DownloadResult.Error("not successful"))
        }
    } catch (e: Exception) {
        throw e
    } finally {
        // Closes the streams on the exception path too. Close failures are ignored so they cannot
        // replace the original error.
        try {
            output?.close()
            input?.close()
        } catch (ignore: Exception) {
        }
    }
}.catch { emit(DownloadResult.Error(it.message.toString(), it as? Exception)) }

/**
 * Returns false when the body is null or any exception is thrown, and true once the whole body is
 * written.
 */
suspend fun OkHttpClient.downloadFileSync(file: File, url: String): Boolean {
    try {
        val request = Request.Builder().url(url).build()
        val response = newCall(request).execute()
        response.takeIf { it.isSuccessful }?.body?.byteStream()?.let {
            val input = BufferedInputStream(it)
            val output = FileOutputStream(file)
            val data = ByteArray(DOWN_BUFFER_SIZE)
            var byteCount = 0

            try {
                while ((input.read(data)).also { byteCount = it } != -1) {
                    output.write(data, 0, byteCount)
                }
                output.flush()
            } finally {
                output.close()
                input.close()
            }
        } ?: return false.also { response.close() }
    } catch (e: Exception) {
        return false
    }

    return true
}

/**
 * Read buffer size in bytes.
 */
private val DOWN_BUFFER_SIZE = 32768
