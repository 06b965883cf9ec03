/*
 * A web photo or video as the image grids show it, whatever service it came from.
 */
package com.garlero.images

import android.net.Uri

sealed class MediaModel

/** [path] is the preview shown in the grid, [fullUri] the file picked; [downloadTrackUrl] is pinged when it is used. */
data class PhotoModel(val path: Uri, val fullUri: Uri, val downloadTrackUrl: String = "") : MediaModel()

/** [duration] is in seconds. */
data class VideoModel(val picturesUrls: List<String>, val duration: Int, val files: List<VideoFile>) : MediaModel()

data class VideoFile(val url: String, val quality: String?, val width: Int, val height: Int)

/** The largest HD file of the video, or the largest file when none is HD. */
fun bestQualityVideo(video: VideoModel): VideoFile? =
    video.files.filter { it.quality == "hd" }.maxByOrNull { it.width * it.height }
        ?: video.files.maxByOrNull { it.width * it.height }
