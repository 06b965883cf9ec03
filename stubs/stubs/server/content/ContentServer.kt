/*
 * Stands in for the content web API that can't be had here: colours and fonts for the app
 * (/v1/colors, /v1/fonts), fonts and colours for the text editor (/v1/fontly/...), LUT filters
 * (/v1/filters) and effects (/v1/effects/...), and the files they point at (/files/...). It holds a
 * small data set of its own; font files are the fonts this machine has (fc-list), images and LUTs
 * are drawn on request. Started on localhost by tests and the start command; the app reaches it
 * through the "sidly.content.url" setting (RetrofitBuilder.contentUrl, fontly ApiModule.contentUrl).
 */
package stubs.server.content

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class ContentServer {
    private val gson = Gson()
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://localhost:${server.address.port}/"

    /** Requests served per path, so callers can tell what was fetched and how often. */
    val hits = ConcurrentHashMap<String, AtomicInteger>()

    /** Paths answered with 500, to try the error branches. */
    val failing: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Font files of this machine by base name, as fc-list names them. */
    private val machineFonts: Map<String, File> by lazy {
        val out = runCatching {
            ProcessBuilder("fc-list", ":", "file").start().inputStream.bufferedReader().readLines()
        }.getOrDefault(emptyList())
        out.map { File(it.trim().removeSuffix(":")) }.filter { it.isFile }.associateBy { it.name }
    }


    /** Where this machine keeps the font file of that name, if it has it. */
    fun fontPath(name: String): String? = machineFonts[name]?.path

    data class Color(val id: String, val color: String, val colorEnd: String?, val textColor: String)
    val colors = listOf(
        Color("c1", "#FFFFFF", null, "#000000"), Color("c2", "#000000", null, "#FFFFFF"),
        Color("c3", "#E53935", null, "#FFFFFF"), Color("c4", "#1E88E5", null, "#FFFFFF"),
        Color("c5", "#FDD835", null, "#000000"), Color("c6", "#43A047", "#1E88E5", "#FFFFFF"),
        Color("c7", "#8E24AA", "#E53935", "#FFFFFF"),
    )

    /** App fonts: id, title, machine font file; one has a Russian title, "Thank you" is a card, not a font. */
    val fonts = listOf(
        Triple("f1", "Sans", "DejaVuSans.ttf"), Triple("f2", "Serif", "DejaVuSerif.ttf"),
        Triple("f3", "Mono", "DejaVuSansMono.ttf"), Triple("f4", "Thank you", "DejaVuSans-Bold.ttf"),
    )

    /** Text editor fonts: id, title, premium, hasColors, machine font file. */
    data class EditorFont(val id: Int, val title: String, val premium: Boolean, val hasColors: Boolean, val file: String)
    val editorFonts = listOf(
        EditorFont(1, "Plain", false, false, "DejaVuSans.ttf"),
        EditorFont(2, "Bold", false, false, "DejaVuSans-Bold.ttf"),
        EditorFont(3, "Serif Italic", true, false, "DejaVuSerif-Italic.ttf"),
        EditorFont(4, "Colour Mono", false, true, "DejaVuSansMono.ttf"),
        EditorFont(5, "Colour Serif", true, true, "DejaVuSerif-Bold.ttf"),
    )

    /** Filter categories (id, title) with their filters (id, title, tint of the LUT). */
    val filterCategories = listOf(
        Triple(1, "Warm", listOf(Triple(11, "Sunset", 0xFF9040), Triple(12, "Amber", 0xFFC060))),
        Triple(2, "Cool", listOf(Triple(21, "Ice", 0x60C0FF), Triple(22, "Night", 0x4060A0), Triple(23, "Mint", 0x60FFC0))),
    )

    /** Effect categories (id, title) with their effects (id, title). */
    val effectCategories = listOf(
        Triple(1, "Light", listOf(101 to "Glow", 102 to "Leak")),
        Triple(2, "Dust", listOf(201 to "Grain")),
    )

    fun start(): ContentServer = apply {
        server.createContext("/") { ex -> respond(ex) }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun respond(ex: HttpExchange) {
        val path = ex.requestURI.path
        hits.getOrPut(path) { AtomicInteger() }.incrementAndGet()
        val (code, type, body) = try {
            if (path in failing) Triple(500, "text/plain", "error".toByteArray()) else route(path)
        } catch (e: Exception) {
            Triple(500, "text/plain", e.toString().toByteArray())
        }
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, if (body.isEmpty()) -1 else body.size.toLong())
        ex.responseBody.use { it.write(body) }
    }

    private fun json(o: Any?) = Triple(200, "application/json", gson.toJson(o).toByteArray())
    private val notFound = Triple(404, "text/plain", ByteArray(0))

    private fun route(path: String): Triple<Int, String, ByteArray> {
        val parts = path.trim('/').split('/')
        return when {
            path == "/v1/colors" -> json(mapOf("data" to mapOf(
                "meta" to mapOf("total_colors" to colors.size),
                "results" to colors.mapIndexed { i, c ->
                    mapOf("id" to c.id, "color" to c.color, "color_end" to c.colorEnd, "text_color" to c.textColor, "position" to i)
                })))
            path == "/v1/fonts" -> json(mapOf("data" to mapOf("results" to fonts.mapIndexed { i, (id, title, file) ->
                mapOf<String, Any>("id" to id, "title" to title, "position" to i, "font" to "${baseUrl}files/fonts/$file",
                    "translations" to if (id == "f1") listOf(mapOf("id" to "t1", "code" to "RU", "name" to "Без засечек")) else emptyList())
            })))
            path == "/v1/fontly/fonts" -> json(editorFonts.mapIndexed { i, f ->
                mapOf("id" to f.id, "title" to f.title, "position" to i, "premium" to f.premium, "has_colors" to f.hasColors,
                    "is_color" to f.hasColors, "file_url" to "${baseUrl}files/fonts/${f.file}",
                    "background_url" to "${baseUrl}files/previews/bg${f.id}.png", "story_image_url" to "${baseUrl}files/previews/${f.id}.png",
                    "story_background_image_url" to "${baseUrl}files/previews/bg${f.id}.png")
            })
            path == "/v1/fontly/colors" -> json(colors.mapIndexed { i, c ->
                mapOf("id" to i + 1, "color" to c.color, "color_end" to c.colorEnd, "position" to i)
            })
            path == "/v1/filters" -> json(filterCategories.map { (id, title, filters) ->
                mapOf("id" to id, "title" to title, "createdAt" to 1_700_000_000_000L, "updatedAt" to 1_700_000_000_000L,
                    "filters" to filters.map { (fid, ftitle, _) ->
                        mapOf("id" to fid, "title" to ftitle, "createdAt" to 1_700_000_000_000L, "updatedAt" to 1_700_000_000_000L,
                            "fileAndroidUrl" to "${baseUrl}files/filters/$fid.png")
                    })
            })
            path == "/v1/effects/categories" -> json(effectCategories.map { (id, title, _) -> mapOf("id" to id, "title" to title) })
            parts.size == 4 && path.startsWith("/v1/effects/categories/") -> {
                val cat = effectCategories.firstOrNull { it.first.toString() == parts[3] } ?: return notFound
                json(mapOf("effects" to cat.third.map { (id, title) ->
                    mapOf("id" to id, "title" to title, "squareImageUrl" to "${baseUrl}files/effects/${id}_square.png",
                        "storyImageUrl" to "${baseUrl}files/effects/${id}_story.png")
                }))
            }
            parts.size == 3 && parts[0] == "files" -> file(parts[1], parts[2]) ?: notFound
            else -> notFound
        }
    }

    private fun file(kind: String, name: String): Triple<Int, String, ByteArray>? = when (kind) {
        "fonts" -> machineFonts[name]?.let { Triple(200, "font/ttf", it.readBytes()) }
        "filters" -> filterCategories.flatMap { it.third }.firstOrNull { "${it.first}.png" == name }?.let { png(lut(it.third)) }
        "effects" -> {
            val id = name.substringBefore('_').toIntOrNull()
            if (effectCategories.any { c -> c.third.any { it.first == id } } && name.matches(Regex("\\d+_(square|story)\\.png")))
                png(solid(if (name.contains("story")) 90 else 160, 160, 0x303030 + (id ?: 0) * 0x010203))
            else null
        }
        "previews" -> png(solid(96, 96, name.hashCode() and 0xFFFFFF))
        else -> null
    }

    private fun png(img: BufferedImage) =
        Triple(200, "image/png", ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray())

    private fun solid(w: Int, h: Int, rgb: Int) = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB).apply {
        for (y in 0 until h) for (x in 0 until w) setRGB(x, y, rgb)
    }

    /** A 512x512 LUT (8x8 tiles of 64x64, blue by tile), each colour mixed a quarter toward the tint. */
    private fun lut(tint: Int) = BufferedImage(512, 512, BufferedImage.TYPE_INT_RGB).apply {
        val tr = tint shr 16 and 255; val tg = tint shr 8 and 255; val tb = tint and 255
        for (y in 0 until 512) for (x in 0 until 512) {
            val r = (x % 64) * 255 / 63; val g = (y % 64) * 255 / 63; val b = ((y / 64) * 8 + x / 64) * 255 / 63
            setRGB(x, y, ((r * 3 + tr) / 4 shl 16) or ((g * 3 + tg) / 4 shl 8) or ((b * 3 + tb) / 4))
        }
    }
}
