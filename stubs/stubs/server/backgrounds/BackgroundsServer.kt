/*
 * Stand-in for the app's content server part that lists background collections, which can't be
 * reached here: GET /backgrounds answers the groups (id, title, position, image urls); the
 * images are served by it too (placeholder PNGs). Group 3 is the masks group.
 */
package stubs.server.backgrounds

import stubs.server.pickers.StubHttpServer
import stubs.server.pickers.StubRequest
import stubs.server.pickers.StubResponse

class BackgroundsServer : StubHttpServer() {

    class Group(val id: Int, val title: String, val position: Int, val colors: List<Int>)

    val groups = listOf(
        Group(1, "Pastel", 0, listOf(0xffd1dc, 0xaec6cf, 0xfdfd96, 0xb39eb5)),
        Group(2, "Dark", 1, listOf(0x1b1b1b, 0x2c3e50, 0x3b0a45)),
        Group(3, "Masks", 2, listOf(0xffffff, 0xe0e0e0, 0xbdbdbd, 0x9e9e9e, 0x757575)),
        Group(4, "Bright", 3, listOf(0xff5722, 0x4caf50))
    )

    override fun handle(request: StubRequest): StubResponse? {
        val p = request.path
        if (p == "/backgrounds") return json(mapOf("groups" to groups.map { g ->
            mapOf("id" to g.id, "title" to g.title, "position" to g.position,
                "images" to g.colors.indices.map { "${baseUrl}files/${g.id}/$it.png" })
        }))
        if (p.startsWith("/files/")) {
            val parts = p.removePrefix("/files/").split('/')
            val group = groups.find { it.id == parts.getOrNull(0)?.toIntOrNull() } ?: return null
            val rgb = group.colors.getOrNull(parts.getOrNull(1)?.substringBefore('.')?.toIntOrNull() ?: -1) ?: return null
            return png(90, 160, rgb)
        }
        return null
    }
}
