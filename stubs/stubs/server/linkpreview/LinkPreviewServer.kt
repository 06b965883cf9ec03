/*
 * Stands in for the link-preview web API that can't be had here: GET /preview?url=<page> answers the
 * title, description and image of a store page (…details?id=<package>) from a small data set of the
 * maker's apps, 404 for pages it doesn't know; /images/<package>.png is a plain square drawn on
 * request. Started on localhost by tests and the start command; the app reaches it through the
 * "sidly.linkpreview.url" setting (com.ixnerex.linkpreview.linkpreview.api.ApiModule).
 */
package stubs.server.linkpreview

import com.google.gson.Gson
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.awt.Color
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger
import javax.imageio.ImageIO

class LinkPreviewServer {
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0)
    val baseUrl: String get() = "http://localhost:${server.address.port}/"

    /** Previews served per package name. */
    val hits = ConcurrentHashMap<String, AtomicInteger>()

    private val apps = mapOf(
        "com.ixnerex.fontly" to ("Fontly: fonts art for ig story" to "Fonts and text art for stories"),
        "com.garlero.reely" to ("Templates: Video Templates Maker" to "Video templates for reels"),
        "com.garlero.boomerang" to ("Boomerang Video Maker & Loops" to "Loops and boomerangs from any video"),
        "com.garlero.watermark" to ("Watermark Add Logo to Video" to "Put your logo on videos"),
        "com.garlero.sidly" to ("Sidly Before After" to "Before and after videos"),
    )

    fun start(): LinkPreviewServer = apply {
        server.createContext("/preview") { ex -> ex.use { preview(it) } }
        server.createContext("/images/") { ex -> ex.use { image(it) } }
        server.start()
    }

    fun stop() = server.stop(0)

    private fun preview(ex: HttpExchange) {
        val page = query(ex)["url"].orEmpty()
        val pkg = page.substringAfter("id=", "").substringBefore('&')
        val app = apps[pkg] ?: return send(ex, 404, "application/json", """{"error":"unknown page"}""".toByteArray())
        hits.getOrPut(pkg) { AtomicInteger() }.incrementAndGet()
        val body = mapOf("url" to page, "title" to app.first, "description" to app.second, "image" to "${baseUrl}images/$pkg.png")
        send(ex, 200, "application/json", Gson().toJson(body).toByteArray())
    }

    private fun image(ex: HttpExchange) {
        val pkg = ex.requestURI.path.removePrefix("/images/").removeSuffix(".png")
        if (pkg !in apps) return send(ex, 404, "text/plain", ByteArray(0))
        val img = BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB)
        img.createGraphics().apply { color = Color(pkg.hashCode() or 0x404040); fillRect(0, 0, 64, 64); dispose() }
        send(ex, 200, "image/png", ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray())
    }

    private fun query(ex: HttpExchange): Map<String, String> = ex.requestURI.rawQuery.orEmpty().split('&')
        .filter { '=' in it }.associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    private fun send(ex: HttpExchange, code: Int, type: String, body: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, body.size.toLong())
        ex.responseBody.write(body)
    }
}
