package com.ixnerex.commonandroid.utils

/**
 * What OkHttpClient.downloadFile emits: percent progress, then success or an error.
 */
sealed class DownloadResult {
    data class Progress(val progress: Int) : DownloadResult()
    object Success : DownloadResult()
    data class Error(val message: String, val exception: Exception? = null) : DownloadResult()
}
