/*
 * Stand-in plumbing for the pickers' web services (Pexels, Unsplash, the backgrounds content
 * server), which can't be reached here: a tiny com.sun.net.httpserver server on localhost with
 * routing, query parsing, JSON answers and generated placeholder media (solid-colour PNGs, a
 * minimal MP4 box). Each service's server holds its own small data set and logic.
 */
package stubs.server.pickers

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.zip.CRC32
import java.util.zip.Deflater

class StubRequest(val exchange: HttpExchange) {
    val path: String = exchange.requestURI.path
    val query: Map<String, String> = exchange.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
        .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    fun header(name: String): String? = exchange.requestHeaders.getFirst(name)
    fun int(name: String, default: Int): Int = query[name]?.toIntOrNull() ?: default
}

class StubResponse(val code: Int, val type: String, val body: ByteArray)

abstract class StubHttpServer {
    private var server: HttpServer? = null

    /** The base URL to point the app's setting at, e.g. http://localhost:12345/ */
    val baseUrl: String get() = "http://localhost:${server!!.address.port}/"

    /** Answers one request; null means 404. */
    protected abstract fun handle(request: StubRequest): StubResponse?

    fun start(): StubHttpServer = apply {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
            createContext("/") { ex ->
                val response = try {
                    handle(StubRequest(ex)) ?: json(mapOf("error" to "not found"), 404)
                } catch (e: Exception) {
                    json(mapOf("error" to e.toString()), 500)
                }
                ex.responseHeaders.add("Content-Type", response.type)
                ex.sendResponseHeaders(response.code, response.body.size.toLong().takeIf { it > 0 } ?: -1)
                ex.responseBody.use { it.write(response.body) }
            }
            start()
        }
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    protected fun json(value: Any, code: Int = 200) = StubResponse(code, "application/json", gson.toJson(value).toByteArray())
    protected fun png(width: Int, height: Int, rgb: Int) = StubResponse(200, "image/png", placeholderPng(width, height, rgb))
    protected fun mp4(seed: Int, size: Int) = StubResponse(200, "video/mp4", placeholderMp4(seed, size))

    /** The items of 1-based [page] of [perPage] items. */
    protected fun <T> List<T>.page(page: Int, perPage: Int): List<T> =
        drop(((page.coerceAtLeast(1) - 1) * perPage)).take(perPage.coerceAtLeast(0))

    companion object {
        private val gson = Gson()

        /** The words of [query] all found among [words]; an empty query matches everything. */
        fun matches(query: String, words: Collection<String>): Boolean =
            query.lowercase().split(' ', ',').filter { it.isNotBlank() }.all { q -> words.any { it.startsWith(q) } }

        /** A solid-colour RGB PNG. */
        fun placeholderPng(width: Int, height: Int, rgb: Int): ByteArray {
            val raw = ByteArrayOutputStream()
            repeat(height) {
                raw.write(0)
                repeat(width) { raw.write(rgb shr 16 and 0xff); raw.write(rgb shr 8 and 0xff); raw.write(rgb and 0xff) }
            }
            val deflater = Deflater().apply { setInput(raw.toByteArray()); finish() }
            val idat = ByteArrayOutputStream().apply {
                val buf = ByteArray(8192)
                while (!deflater.finished()) write(buf, 0, deflater.deflate(buf))
            }.toByteArray()
            val out = ByteArrayOutputStream()
            val data = DataOutputStream(out)
            data.write(byteArrayOf(0x89.toByte(), 'P'.code.toByte(), 'N'.code.toByte(), 'G'.code.toByte(), 13, 10, 26, 10))
            fun chunk(type: String, body: ByteArray) {
                data.writeInt(body.size)
                val tb = type.toByteArray() + body
                data.write(tb)
                data.writeInt(CRC32().apply { update(tb) }.value.toInt())
            }
            chunk("IHDR", ByteArrayOutputStream().apply {
                DataOutputStream(this).apply { writeInt(width); writeInt(height); write(byteArrayOf(8, 2, 0, 0, 0)) }
            }.toByteArray())
            chunk("IDAT", idat)
            chunk("IEND", ByteArray(0))
            return out.toByteArray()
        }

        /** An 'ftyp' box followed by a 'free' box of [size] bytes derived from [seed]: a file shaped like an MP4, no playable frames. */
        fun placeholderMp4(seed: Int, size: Int): ByteArray {
            val out = ByteArrayOutputStream()
            val data = DataOutputStream(out)
            data.writeInt(20); data.write("ftypisom".toByteArray()); data.writeInt(512); data.write("isom".toByteArray())
            data.writeInt(8 + size); data.write("free".toByteArray())
            repeat(size) { data.write((seed + it) and 0xff) }
            return out.toByteArray()
        }
    }
}
