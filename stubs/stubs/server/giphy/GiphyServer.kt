/*
 * Stand-in for the Giphy web API behind the Giphy SDK stand-in (com.giphy.sdk.*), which can't be had
 * here: a small working HTTP server on localhost (com.sun.net.httpserver) with its own GIF data set
 * (titles and tags, GIFs drawn in code). Started by tests and the start command; the SDK stand-in
 * reaches it through the setting sidly.giphy.url.
 *   GET /v1/{gifs|stickers}/search?api_key&q&limit&offset -> items whose title or tags hold every word of q
 *   GET /v1/{gifs|stickers}/trending?api_key&limit&offset -> all items of that type, most popular first
 *   GET /media/{id}.gif                                    -> the GIF (two frames)
 * A request without api_key gets 401, as the real API answers.
 */
package stubs.server.giphy

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import javax.imageio.IIOImage
import javax.imageio.ImageIO

class GiphyServer(port: Int = 0) {
    data class Item(val id: String, val type: String, val title: String, val tags: List<String>, val popularity: Int)

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    val baseUrl: String get() = "http://localhost:${server.address.port}/"

    val items: List<Item> = listOf(
        "love heart" to "love,heart,like,popular", "happy cat" to "cat,funny,popular", "sleepy dog" to "dog,cute",
        "arrow right" to "arrows,swipe up", "big sale" to "sale,new post", "rating stars" to "rating,like",
        "travel plane" to "travel,effect", "paper tape" to "paper,tapes", "flower bloom" to "flowers,boho",
        "geometry shapes" to "geometry,shapes", "click here" to "click,social", "sketch frame" to "sketch,frame",
    ).flatMapIndexed { i, (title, tags) ->
        listOf("sticker", "gif").map { type -> Item("${type[0]}$i", type, title, tags.split(','), (i * 7) % 12) }
    }

    init {
        server.createContext("/") { ex -> ex.use { handle(it) } }
    }

    fun start() = apply { server.start() }
    fun stop() = server.stop(0)

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.path
        val q = (ex.requestURI.rawQuery ?: "").split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }
        val m = Regex("/v1/(gifs|stickers)/(search|trending)").matchEntire(path)
        when {
            m != null -> {
                if (q["api_key"].isNullOrEmpty()) return send(ex, 401, "application/json", """{"message":"No API key found in request."}""".toByteArray())
                val type = if (m.groupValues[1] == "gifs") "gif" else "sticker"
                val words = (q["q"] ?: "").lowercase().split(' ').filter { it.isNotBlank() }
                val found = items.filter { it.type == type }.filter { item ->
                    m.groupValues[2] == "trending" || (words.isNotEmpty() && words.all { w ->
                        item.title.contains(w) || item.tags.any { it.contains(w) }
                    })
                }.sortedByDescending { it.popularity }
                val offset = (q["offset"]?.toIntOrNull() ?: 0).coerceAtLeast(0)
                val limit = (q["limit"]?.toIntOrNull() ?: 25).coerceIn(1, 50)
                val page = found.drop(offset).take(limit)
                val data = page.map {
                    mapOf("id" to it.id, "type" to it.type, "title" to it.title,
                        "images" to mapOf("original" to mapOf("url" to "${baseUrl}media/${it.id}.gif", "width" to "96", "height" to "96")))
                }
                send(ex, 200, "application/json", Gson().toJson(mapOf("data" to data,
                    "pagination" to mapOf("total_count" to found.size, "count" to page.size, "offset" to offset),
                    "meta" to mapOf("status" to 200, "msg" to "OK"))).toByteArray())
            }
            path.startsWith("/media/") && path.endsWith(".gif") -> {
                val id = path.removePrefix("/media/").removeSuffix(".gif")
                if (items.none { it.id == id }) send(ex, 404, "text/plain", ByteArray(0)) else send(ex, 200, "image/gif", gif(id.hashCode()))
            }
            else -> send(ex, 404, "text/plain", "not found".toByteArray())
        }
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.write(bytes)
    }

    companion object {
        /** Two frames: a square of one colour (from the seed), then a smaller square inside it. */
        fun gif(seed: Int): ByteArray {
            val out = ByteArrayOutputStream()
            val writer = ImageIO.getImageWritersByFormatName("gif").next()
            ImageIO.createImageOutputStream(out).use { ios ->
                writer.output = ios
                writer.prepareWriteSequence(null)
                for (f in 0..1) {
                    val img = BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB)
                    val g = img.createGraphics()
                    g.color = Color.getHSBColor((seed and 0xff) / 255f, 0.7f, 0.9f)
                    g.fillRect(0, 0, 96, 96)
                    g.color = Color.WHITE
                    if (f == 1) g.fillRect(24, 24, 48, 48)
                    g.dispose()
                    writer.writeToSequence(IIOImage(img, null, null), null)
                }
                writer.endWriteSequence()
            }
            writer.dispose()
            return out.toByteArray()
        }
    }
}
