// Stand-in for the GIF search service (Tenor's v1 API), written for this project: a loopback
// server that searches the GIF entries listed in stubs/standin/gifs.tsv by their tags (/v1/search)
// or lists them by shares (/v1/trending), answers in the v1 JSON shape the app parses
// (results[].id, results[].media[0].gif.url / tinygif.url) and serves each entry's image itself,
// a one-pixel GIF of the entry's colour. Lists answer after 300 ms, as over a network. start() points the app at it
// (system property trustme.gif.url).
package standin

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder

object GifServer {
    private class Entry(val id: String, val shares: Int, val rgb: Int, val tags: List<String>)

    private val entries: List<Entry> by lazy {
        File("stubs/standin/gifs.tsv").readLines().filter { it.isNotBlank() && !it.startsWith("#") }.map { line ->
            val (id, shares, colour, tags) = line.split('\t')
            Entry(id, shares.toInt(), colour.removePrefix("#").toInt(16), tags.lowercase().split(' '))
        }
    }
    private var server: HttpServer? = null
    private val base get() = "http://127.0.0.1:${server!!.address.port}"

    @Synchronized
    fun start() {
        if (server != null) return
        // Neither list asks for an API key, which Tenor's API requires.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/v1/search") { ex ->
                val words = query(ex)["q"].orEmpty().lowercase().split(' ').filter { it.isNotBlank() }
                val found = entries.filter { e -> words.isNotEmpty() && words.all { w -> e.tags.any { it.startsWith(w) } } }
                json(ex, found.take(limit(ex)))
            }
            createContext("/v1/trending") { ex -> json(ex, entries.sortedByDescending { it.shares }.take(limit(ex))) }
            createContext("/gif/") { ex ->
                val entry = entries.firstOrNull { "/gif/${it.id}.gif" == ex.requestURI.path }
                if (entry == null) send(ex, 404, "text/plain", "not found".toByteArray()) else send(ex, 200, "image/gif", pixelGif(entry.rgb))
            }
            start()
        }
        System.setProperty("trustme.gif.url", "$base/v1")
    }

    private fun query(ex: HttpExchange): Map<String, String> =
        ex.requestURI.rawQuery.orEmpty().split('&').filter { '=' in it }
            .associate { it.substringBefore('=') to URLDecoder.decode(it.substringAfter('='), "UTF-8") }

    /**
     * The limit is not capped here. Tenor's v1 API allows at most 50.
     */
    private fun limit(ex: HttpExchange) = query(ex)["limit"]?.toIntOrNull() ?: 20

    private fun json(ex: HttpExchange, found: List<Entry>) {
        // A network's delay: an instant answer can land while the picker's sheet is composing for the first time, which
        // the test harness's recomposer (resuming on the answering thread) then misses.
        Thread.sleep(300)
        val results = JSONArray(found.map { e ->
            val url = JSONObject().put("url", "$base/gif/${e.id}.gif")
            JSONObject().put("id", e.id).put("media", JSONArray().put(JSONObject().put("gif", url).put("tinygif", url)))
        })
        // Only results is sent. Tenor's answer also carries next, for paging.
        send(ex, 200, "application/json", JSONObject().put("results", results).toString().toByteArray())
    }

    private fun send(ex: HttpExchange, code: Int, type: String, bytes: ByteArray) {
        ex.responseHeaders.add("Content-Type", type)
        ex.sendResponseHeaders(code, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    /** A 1x1 GIF89a whose one pixel has the colour [rgb]. */
    private fun pixelGif(rgb: Int): ByteArray = (listOf(0x47, 0x49, 0x46, 0x38, 0x39, 0x61, 1, 0, 1, 0, 0x80, 0, 0,
        rgb shr 16 and 0xff, rgb shr 8 and 0xff, rgb and 0xff, 0, 0, 0,
        0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b)).map { it.toByte() }.toByteArray()
}
