package com.ixnerex.commonandroid.utils

/** One step of a download: progress in percent, done, or failed. */
sealed class DownloadResult {
    data class Progress(val percent: Int) : DownloadResult()
    object Success : DownloadResult()
    data class Error(val message: String, val exception: Exception? = null) : DownloadResult()
}
