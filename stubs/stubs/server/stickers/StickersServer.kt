/*
 * Stand-in for the app's sticker content API, a server that can't be had here: a small working
 * HTTP server on localhost (com.sun.net.httpserver) with its own data set of sticker categories and
 * stickers carrying the fields the app's Room entities hold, and placeholder PNG images drawn in
 * code. Started by tests and the start command; the app reaches it through the setting sidly.stickers.url.
 *   GET /v1/stickers/categories                  -> {"results":[category...]} ordered by position
 *   GET /v1/stickers/categories/{id}/stickers    -> {"results":[sticker...]} ordered by position, 404 if unknown
 *   GET /img/{kind}/{id}.png                     -> PNG (kind: sticker, thumb, category, preview, background)
 */
package stubs.server.stickers

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import javax.imageio.ImageIO

class StickersServer(port: Int = 0) {
    data class Category(
        val id: Int, val title: String, val imageUrl: String, val thumbnailImageUrl: String, val paid: Boolean,
        val position: Int, val previewUrl: String, val backgroundUrl: String, val updatedAt: Long, val createdAt: Long
    )

    data class Sticker(
        val id: Int, val categoryId: Int, val imageUrl: String, val thumbnailImageUrl: String,
        val updatedAt: Long, val position: Int
    )

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val baseUrl: String get() = "http://localhost:${server.address.port}/"

    // Titles in upload order; positions run the other way and creation times in neither order, so
    // sorting by position and by date give different lists.
    private val titles = listOf("Arrows", "Love", "Travel", "Sale", "Shapes", "Flowers")
    val categories: List<Category> = titles.mapIndexed { i, t ->
        val id = i + 1
        Category(id, t, img("category", id), img("thumb", 1000 + id), id % 3 == 0, titles.size - i,
            img("preview", id), img("background", id), 1_700_000_000_000 + id * 1000L, 1_690_000_000_000 + (id * 5 % 7) * 1000L)
    }
    val stickers: List<Sticker> = categories.flatMap { c ->
        (1..STICKERS_PER_CATEGORY).map { n ->
            val id = c.id * 100 + n
            Sticker(id, c.id, img("sticker", id), img("thumb", id), c.updatedAt, STICKERS_PER_CATEGORY - n)
        }
    }

    private fun img(kind: String, id: Int) = "/img/$kind/$id.png"

    init {
        server.createContext("/") { ex -> ex.use { handle(it) } }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    private fun absolute(path: String) = baseUrl.trimEnd('/') + path

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val parts = path.trim('/').split('/')
        when {
            path == "/v1/stickers/categories" ->
                json(ex, mapOf("results" to categories.sortedBy { it.position }.map {
                    it.copy(imageUrl = absolute(it.imageUrl), thumbnailImageUrl = absolute(it.thumbnailImageUrl),
                        previewUrl = absolute(it.previewUrl), backgroundUrl = absolute(it.backgroundUrl))
                }))
            parts.size == 5 && path.startsWith("/v1/stickers/categories/") && parts[4] == "stickers" -> {
                val id = parts[3].toIntOrNull()
                if (categories.none { it.id == id }) return send(ex, 404, "text/plain", "no category".toByteArray())
                json(ex, mapOf("results" to stickers.filter { it.categoryId == id }.sortedBy { it.position }.map {
                    it.copy(imageUrl = absolute(it.imageUrl), thumbnailImageUrl = absolute(it.thumbnailImageUrl))
                }))
            }
            parts.size == 3 && parts[0] == "img" && parts[2].endsWith(".png") -> {
                val id = parts[2].removeSuffix(".png").toIntOrNull() ?: return send(ex, 404, "text/plain", ByteArray(0))
                send(ex, 200, "image/png", png(id, if (parts[1] == "thumb") 64 else 256, parts[1] == "sticker" || parts[1] == "thumb"))
            }
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun json(ex: HttpExchange, body: Any) = send(ex, 200, "application/json", Gson().toJson(body).toByteArray())

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    companion object {
        const val STICKERS_PER_CATEGORY = 4

        /** A plain placeholder: a disc of one colour (from the id) on transparency, or a filled square. */
        fun png(id: Int, size: Int, transparent: Boolean): ByteArray {
            val img = BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB)
            val g = img.createGraphics()
            g.color = Color.getHSBColor((id * 37 % 360) / 360f, 0.7f, 0.9f)
            if (transparent) g.fillOval(size / 8, size / 8, size * 3 / 4, size * 3 / 4) else g.fillRect(0, 0, size, size)
            g.dispose()
            return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        }
    }
}
