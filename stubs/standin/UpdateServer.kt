// Stand-in for the app's update server, written for this project: a loopback server that serves
// version.json (the release it announces: versionCode, versionName, changelog, apkUrl) and that
// release's APK file (a few placeholder bytes). start() points the app's UpdateChecker at it
// (system property trustme.update.url); stop() makes it unreachable.
package standin

import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import java.net.InetSocketAddress

object UpdateServer {
    /** The release announced; the app's own versionCode is 1. */
    @Volatile var versionCode = 1
    @Volatile var versionName = "1.0"
    @Volatile var changelog = ""
    val apk = "PK\u0003\u0004TrustMe update placeholder".toByteArray()
    private var server: HttpServer? = null

    @Synchronized
    fun start() {
        if (server != null) return
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            val base = "http://127.0.0.1:${address.port}"
            createContext("/version.json") { exchange ->
                val body = JSONObject().put("versionCode", versionCode).put("versionName", versionName)
                    .put("changelog", changelog).put("apkUrl", "$base/TrustMe-$versionName.apk").toString().toByteArray()
                exchange.responseHeaders.add("Content-Type", "application/json")
                exchange.sendResponseHeaders(200, body.size.toLong())
                exchange.responseBody.use { it.write(body) }
            }
            createContext("/") { exchange ->
                val found = exchange.requestURI.path.endsWith(".apk")
                exchange.responseHeaders.add("Content-Type", "application/vnd.android.package-archive")
                exchange.sendResponseHeaders(if (found) 200 else 404, if (found) apk.size.toLong() else -1)
                exchange.responseBody.use { if (found) it.write(apk) }
            }
            start()
        }
        System.setProperty("trustme.update.url", "http://127.0.0.1:${server!!.address.port}/version.json")
    }

    /** Shuts the server down; the app's URL then leads nowhere. */
    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }
}
