/*
 * Stand-in for the Pexels API (api.pexels.com), which can't be reached here: a small working
 * server with its own data set of photos and videos. GET /v1/search?query&page&per_page,
 * /v1/curated, /videos/search, /videos/popular answer the JSON fields the app reads; the photo
 * and video links it gives are served by it too (placeholder PNGs and MP4-shaped files).
 * Requests without an Authorization header get 401, like the real service.
 */
package stubs.server.pexels

import stubs.server.pickers.StubHttpServer
import stubs.server.pickers.StubRequest
import stubs.server.pickers.StubResponse

class PexelsServer : StubHttpServer() {

    class Photo(val id: Int, val tags: List<String>, val rgb: Int)
    class Video(val id: Int, val tags: List<String>, val rgb: Int, val duration: Int)

    val photos: List<Photo> = TOPICS.flatMapIndexed { t, topic ->
        (0 until 12).map { n -> Photo(1000 + t * 12 + n, listOf(topic.first, topic.second), topic.third + n * 0x0a0a0a) }
    }
    val videos: List<Video> = TOPICS.flatMapIndexed { t, topic ->
        (0 until 3).map { n -> Video(5000 + t * 3 + n, listOf(topic.first, topic.second), topic.third, 5 + 7 * n + t) }
    }

    /** How many media files (photos, videos) were fetched. */
    @Volatile var downloads = 0

    override fun handle(request: StubRequest): StubResponse? {
        val p = request.path
        if (p.startsWith("/files/")) return file(p.removePrefix("/files/").split('/'))
        // Any non-blank Authorization value is accepted here, unlike Pexels, which answers 401 for
        // a key it does not know.
        if (request.header("Authorization").isNullOrBlank()) return json(mapOf("error" to "unauthorized"), 401)
        val page = request.int("page", 1)
        val perPage = request.int("per_page", 15).coerceIn(1, 80)
        val query = request.query["query"].orEmpty()
        return when (p) {
            "/v1/search", "/v1/curated" -> {
                // Curated is a fixed choice here, the even-numbered photos, while Pexels answers a
                // selection its own team picks.
                val found = if (p == "/v1/curated") photos.filter { it.id % 2 == 0 } else photos.filter { matches(query, it.tags) }
                json(mapOf("page" to page, "per_page" to perPage, "total_results" to found.size,
                    "photos" to found.page(page, perPage).map(::photoJson)))
            }
            "/videos/search", "/videos/popular" -> {
                val found = if (p == "/videos/popular") videos.sortedByDescending { it.duration } else videos.filter { matches(query, it.tags) }
                json(mapOf("page" to page, "per_page" to perPage, "total_results" to found.size,
                    "videos" to found.page(page, perPage).map(::videoJson)))
            }
            else -> null
        }
    }

    private fun photoJson(it: Photo) = mapOf(
        "id" to it.id, "alt" to it.tags.joinToString(" "),
        "src" to mapOf(
            "original" to "${baseUrl}files/photo/${it.id}/original.png",
            "large2x" to "${baseUrl}files/photo/${it.id}/large2x.png",
            "medium" to "${baseUrl}files/photo/${it.id}/medium.png"
        )
    )

    private fun videoJson(it: Video) = mapOf(
        "id" to it.id, "duration" to it.duration,
        "video_pictures" to listOf(mapOf("id" to it.id, "picture" to "${baseUrl}files/photo/${it.id}/medium.png")),
        "video_files" to listOf(
            mapOf("id" to 1, "quality" to "sd", "width" to 640, "height" to 360, "link" to "${baseUrl}files/video/${it.id}/sd.mp4"),
            mapOf("id" to 2, "quality" to "hd", "width" to 1280, "height" to 720, "link" to "${baseUrl}files/video/${it.id}/hd.mp4"),
            mapOf("id" to 3, "quality" to "hd", "width" to 1920, "height" to 1080, "link" to "${baseUrl}files/video/${it.id}/fullhd.mp4")
        )
    )

    private fun file(parts: List<String>): StubResponse? {
        val id = parts.getOrNull(1)?.toIntOrNull() ?: return null
        val size = parts.getOrNull(2)?.substringBefore('.') ?: return null
        downloads++
        return when (parts[0]) {
            "photo" -> {
                val rgb = photos.find { it.id == id }?.rgb ?: videos.find { it.id == id }?.rgb ?: return null
                when (size) { "medium" -> png(35, 50, rgb); "large2x" -> png(94, 140, rgb); else -> png(120, 180, rgb) }
            }
            "video" -> videos.find { it.id == id }?.let { mp4(it.id, if (size == "sd") 2000 else 6000) }
            else -> null
        }
    }

    companion object {
        val TOPICS = listOf(
            Triple("sea", "water", 0x1565c0), Triple("mountain", "snow", 0x607d8b), Triple("city", "street", 0x424242),
            Triple("forest", "tree", 0x2e7d32), Triple("cat", "animal", 0xff8f00), Triple("flower", "spring", 0xd81b60)
        )
    }
}
