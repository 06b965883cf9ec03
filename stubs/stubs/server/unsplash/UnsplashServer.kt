/*
 * Stand-in for the Unsplash API (api.unsplash.com), which can't be reached here: a small working
 * server with its own data set of photos. GET /search/photos?query&page&per_page and /photos
 * answer the JSON fields the app reads; links.download_location (/photos/{id}/download) is the
 * download ping the service asks for when a photo is used, counted per photo. Photo urls are
 * served by it too (placeholder PNGs). Requests without "Authorization: Client-ID ..." get 401.
 */
package stubs.server.unsplash

import java.util.concurrent.ConcurrentHashMap
import stubs.server.pickers.StubHttpServer
import stubs.server.pickers.StubRequest
import stubs.server.pickers.StubResponse

class UnsplashServer : StubHttpServer() {

    class Photo(val id: String, val description: List<String>, val rgb: Int)

    val photos: List<Photo> = WORDS.flatMapIndexed { t, words ->
        (0 until 10).map { n -> Photo("u${t}x$n", words, 0x303030 + t * 0x201008 + n * 0x050505) }
    }

    /** Download pings received, by photo id. */
    val downloadPings = ConcurrentHashMap<String, Int>()

    override fun handle(request: StubRequest): StubResponse? {
        val p = request.path
        if (p.startsWith("/files/")) {
            val (id, size) = p.removePrefix("/files/").split('/').let { it.getOrNull(0) to it.getOrNull(1) }
            val photo = photos.find { it.id == id } ?: return null
            return if (size == "small.png") png(40, 60, photo.rgb) else png(100, 150, photo.rgb)
        }
        if (request.header("Authorization")?.startsWith("Client-ID ") != true) return json(mapOf("errors" to listOf("OAuth error")), 401)
        val page = request.int("page", 1)
        val perPage = request.int("per_page", 10).coerceIn(1, 30)
        return when {
            p == "/photos" -> json(photos.reversed().page(page, perPage).map(::photoJson))
            p == "/search/photos" -> {
                val found = photos.filter { matches(request.query["query"].orEmpty(), it.description) }
                json(mapOf("total" to found.size, "total_pages" to (found.size + perPage - 1) / perPage,
                    "results" to found.page(page, perPage).map(::photoJson)))
            }
            p.startsWith("/photos/") && p.endsWith("/download") -> {
                val photo = photos.find { it.id == p.split('/')[2] } ?: return null
                downloadPings.merge(photo.id, 1, Int::plus)
                json(mapOf("url" to "${baseUrl}files/${photo.id}/full.png"))
            }
            else -> null
        }
    }

    private fun photoJson(it: Photo) = mapOf(
        "id" to it.id, "description" to it.description.joinToString(" "),
        "urls" to mapOf(
            "raw" to "${baseUrl}files/${it.id}/raw.png", "full" to "${baseUrl}files/${it.id}/full.png",
            "regular" to "${baseUrl}files/${it.id}/regular.png", "small" to "${baseUrl}files/${it.id}/small.png"
        ),
        "links" to mapOf("download_location" to "${baseUrl}photos/${it.id}/download")
    )

    companion object {
        val WORDS = listOf(
            listOf("beach", "summer"), listOf("desert", "sand"), listOf("night", "sky", "stars"),
            listOf("coffee", "morning"), listOf("dog", "puppy")
        )
    }
}
