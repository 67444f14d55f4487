// Stand-in for FCM's HTTP send endpoint, written for this project: a loopback server that takes
// the app's pushes ({"to": token, "notification": {title, body}}), answers as FCM does and keeps
// what each device token was sent. start() points the app at it (system property trustme.fcm.url).
package standin

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress

object PushServer {
    /** What each device token was sent, as "title: body", oldest first. */
    val received = LinkedHashMap<String, MutableList<String>>()
    private val unseen = mutableListOf<String>()
    private var server: HttpServer? = null

    @Synchronized
    fun start() {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            // No Authorization key is asked for. FCM answers 401 without one.
            createContext("/fcm/send") { exchange ->
                val push = runCatching { JSONObject(exchange.requestBody.readBytes().decodeToString()) }.getOrNull()
                val token = push?.optString("to").orEmpty()
                val note = push?.optJSONObject("notification")
                val answer = if (token.isEmpty()) "{\"success\":0,\"failure\":1,\"results\":[{\"error\":\"MissingRegistration\"}]}" else {
                    val text = "${note?.optString("title")}: ${note?.optString("body")}"
                    synchronized(this@PushServer) {
                        received.getOrPut(token) { mutableListOf() } += text
                        unseen += "push to ${token.take(8)}… $text"
                    }
                    "{\"success\":1,\"failure\":0,\"results\":[{\"message_id\":\"${System.nanoTime()}\"}]}"
                }
                val bytes = answer.toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, bytes.size.toLong())
                exchange.responseBody.use { it.write(bytes) }
            }
            start()
        }
        System.setProperty("trustme.fcm.url", "http://127.0.0.1:${server!!.address.port}/fcm/send")
    }

    /** The pushes received since the last call. */
    @Synchronized
    fun takeUnseen(): List<String> = unseen.toList().also { unseen.clear() }
}
