/*
 * Stands in for two web APIs the music picker calls and that can't be had here: the own music API
 * (genres, paged songs per genre, song by id with a file URL, song files) under /music/, and the
 * Apple Music catalog (genres, charts of songs per genre, search by term; only the Bearer [token]
 * it is given, by default the app's remote-config default token) under /apple/. It holds a small
 * data set of its own and serves short audio files it generates.
 * Started by tests and the start command on localhost; the app reaches it through MusicApiHosts.
 */
package stubs.server.music

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.nio.ByteBuffer
import java.nio.ByteOrder
import javax.imageio.ImageIO
import kotlin.math.PI
import kotlin.math.sin

class MusicServer(private val token: String = "apple-music-developer-token") {
    data class Song(val id: String, val title: String, val artist: String, val genre: String, val tone: Int)

    private val genres = linkedMapOf("pop" to "Pop", "rock" to "Rock", "jazz" to "Jazz", "ambient" to "Ambient")
    private val artists = listOf("Nora Vale", "The Paper Kites", "Blue Harbor", "Milo Grant", "Sundial")
    /** 23 songs per genre, so pages of 20 leave a short last page. */
    val songs: List<Song> = genres.keys.flatMapIndexed { g, genre ->
        (1..23).map { n ->
            Song("$genre-$n", "${genres[genre]} Song $n", artists[(n + g) % artists.size], genre, 220 + 20 * n + 5 * g)
        }
    }
    /** The Apple catalog's genre ids, as the catalog numbers them. */
    private val appleGenres = linkedMapOf("14" to "pop", "21" to "rock", "11" to "jazz", "8" to "ambient")

    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://127.0.0.1:${server.address.port}/"
    val musicUrl get() = baseUrl + "music/"
    val appleUrl get() = baseUrl + "apple/"

    fun start(): MusicServer = apply {
        server.createContext("/music/") { ex -> respond(ex) { music(ex) } }
        server.createContext("/apple/") { ex -> respond(ex) { apple(ex) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private class Reply(val code: Int, val type: String, val body: ByteArray)

    private fun json(o: Any?, code: Int = 200) = Reply(code, "application/json", gson.toJson(o).toByteArray())
    private val notFound get() = json(mapOf("error" to "not found"), 404)

    private fun respond(ex: HttpExchange, handler: () -> Reply) {
        val r = try { handler() } catch (e: Exception) { json(mapOf("error" to e.toString()), 500) }
        ex.responseHeaders.add("Content-Type", r.type)
        ex.sendResponseHeaders(r.code, r.body.size.toLong())
        ex.responseBody.use { it.write(r.body) }
    }

    private fun query(ex: HttpExchange): Map<String, String> = ex.requestURI.rawQuery.orEmpty().split('&')
        .filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun music(ex: HttpExchange): Reply {
        val path = ex.requestURI.path.removePrefix("/music/").split('/')
        val q = query(ex)
        return when {
            path == listOf("v1", "genres") -> json(genres.map { mapOf("id" to it.key, "title" to it.value) })
            path.size == 4 && path[1] == "genres" && path[3] == "songs" -> {
                val all = songs.filter { it.genre == path[2] }
                if (all.isEmpty()) return notFound
                val page = q["page"]?.toInt() ?: 1
                val perPage = q["per_page"]?.toInt() ?: 20
                val items = all.drop((page - 1) * perPage).take(perPage)
                json(mapOf("page" to page, "total" to all.size, "songs" to items.map { musicSong(it) }))
            }
            path.size == 3 && path[1] == "songs" -> songs.find { it.id == path[2] }?.let { json(musicSong(it)) } ?: notFound
            path.size == 2 && path[0] == "files" -> songs.find { it.id == path[1].removeSuffix(".wav") }
                ?.let { Reply(200, "audio/wav", wav(it.tone)) } ?: notFound
            path.size == 2 && path[0] == "art" -> Reply(200, "image/png", png(path[1].hashCode()))
            else -> notFound
        }
    }

    private fun musicSong(s: Song) = mapOf(
        "id" to s.id, "title" to s.title, "artist" to s.artist,
        "artwork" to "${musicUrl}art/${s.genre}.png", "file_url" to "${musicUrl}files/${s.id}.wav"
    )

    private fun apple(ex: HttpExchange): Reply {
        val path = ex.requestURI.path.removePrefix("/apple/").split('/')
        if (path.size == 2 && path[0] == "previews") {
            return songs.find { it.id == path[1].removeSuffix(".wav") }?.let { Reply(200, "audio/wav", wav(it.tone)) } ?: notFound
        }
        if (path.size == 2 && path[0] == "art") return Reply(200, "image/png", png(path[1].hashCode()))
        val auth = ex.requestHeaders.getFirst("Authorization").orEmpty()
        if (auth != "Bearer $token") {
            return json(mapOf("errors" to listOf(mapOf("status" to "401", "title" to "Unauthorized"))), 401)
        }
        if (path.size != 4 || path[0] != "v1" || path[1] != "catalog") return notFound
        val q = query(ex)
        val offset = q["offset"]?.toInt() ?: 0
        val limit = q["limit"]?.toInt() ?: 20
        return when (path[3]) {
            "genres" -> json(mapOf("data" to appleGenres.map {
                mapOf("id" to it.key, "type" to "genres", "attributes" to mapOf("name" to genres[it.value]))
            }))
            "charts" -> {
                val genre = appleGenres[q["genre"]] ?: return notFound
                // The chart ignores any types parameter and always answers one songs chart, while
                // the Apple Music charts endpoint requires types and answers a chart for each kind
                // asked for.
                val chart = page(songs.filter { it.genre == genre }, offset, limit, ex)
                json(mapOf("results" to mapOf("songs" to listOf(chart + ("chart" to "most-played")))))
            }
            "search" -> {
                val term = q["term"].orEmpty().trim().lowercase()
                if (term.isEmpty()) return json(mapOf("errors" to listOf(mapOf("status" to "400"))), 400)
                // Search ignores the types parameter and looks only at songs, matching the term as
                // a plain substring of title or artist, whereas the Apple Music catalog search
                // requires types and can answer albums, artists and other kinds.
                val found = songs.filter { term in it.title.lowercase() || term in it.artist.lowercase() }
                json(mapOf("results" to if (found.isEmpty()) emptyMap() else mapOf("songs" to page(found, offset, limit, ex))))
            }
            else -> notFound
        }
    }

    /** One page of catalog songs, with a `next` link while more remain. */
    private fun page(all: List<Song>, offset: Int, limit: Int, ex: HttpExchange): Map<String, Any> {
        // Every song reports a durationInMillis of 1000, matching the one-second tones this server
        // serves as previews, whereas the Apple Music catalog gives each song's real length.
        val items = all.drop(offset).take(limit).map { s ->
            mapOf("id" to "9${songs.indexOf(s)}", "type" to "songs", "attributes" to mapOf(
                "name" to s.title, "artistName" to s.artist, "durationInMillis" to 1000,
                "artwork" to mapOf("url" to "${appleUrl}art/${s.genre}-{w}x{h}bb.png", "width" to 600, "height" to 600),
                "previews" to listOf(mapOf("url" to "${appleUrl}previews/${s.id}.wav"))
            ))
        }
        val next = if (offset + limit < all.size) {
            ex.requestURI.path.removePrefix("/apple") + "?" + (query(ex) + ("offset" to "${offset + limit}"))
                .entries.joinToString("&") { "${it.key}=${it.value}" }
        } else null
        return if (next != null) mapOf("data" to items, "next" to next) else mapOf("data" to items)
    }

    companion object {
        /** One second of a sine tone: 8 kHz, 16-bit mono PCM in a WAV container. */
        fun wav(hz: Int, rate: Int = 8000): ByteArray {
            val n = rate
            val b = ByteBuffer.allocate(44 + n * 2).order(ByteOrder.LITTLE_ENDIAN)
            b.put("RIFF".toByteArray()).putInt(36 + n * 2).put("WAVEfmt ".toByteArray())
            b.putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
            b.put("data".toByteArray()).putInt(n * 2)
            for (i in 0 until n) b.putShort((sin(2 * PI * hz * i / rate) * 12000 * (1 - i.toDouble() / n)).toInt().toShort())
            return b.array()
        }

        fun png(seed: Int): ByteArray {
            val img = BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB)
            val g = img.createGraphics()
            g.color = Color(seed or 0x404040)
            g.fillRect(0, 0, 8, 8)
            g.dispose()
            return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        }
    }
}
