/*
 * Starts a local JDK HttpServer on a free port that answers each path with a chosen status,
 * content type and optional Location, then checks the verdict ChatRepository.checkLink gives for
 * each path. The server is stopped in finally, and one last check runs against the stopped
 * address.
 */
package unnamed

import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.InetSocketAddress

/** The link check behind a chat message's link chip (ChatSendTask kind 0, ChatRepository.checkLink). */
@RunWith(RobolectricTestRunner::class)
class LinkCheckTest {
    @Test
    fun linkVerdictsFollowWhatTheLinkAnswers() {
        // Port 0 lets the system pick a free port; backlog 0 uses the system default.
        val site = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex ->
                val (code, type, location) = when (ex.requestURI.path) {
                    "/app.apk" -> Triple(200, "application/vnd.android.package-archive", null)
                    "/go" -> Triple(302, "text/html", "http://localhost:${address.port}/page")
                    "/here" -> Triple(302, "text/html", "/page")
                    "/gone" -> Triple(404, "text/html", null)
                    else -> Triple(200, "text/html", null)
                }
                ex.responseHeaders.add("Content-Type", type)
                location?.let { ex.responseHeaders.add("Location", it) }
                // Length -1 sends the headers with no body.
                ex.sendResponseHeaders(code, -1)
                ex.close()
            }
            start()
        }
        val base = "http://127.0.0.1:${site.address.port}"
        val repository = ChatRepository()
        try {
            assertEquals(UrlSafetyLevel.SAFE, repository.checkLink("$base/page").type)
            // A relative redirect to "/page" stays on the same host and is expected to be SAFE.
            assertEquals(UrlSafetyLevel.SAFE, repository.checkLink("$base/here").type)
            // The APK content type makes it DANGEROUS even though the status is 200.
            assertEquals(UrlSafetyLevel.DANGEROUS, repository.checkLink("$base/app.apk").type)
            assertEquals(UrlSafetyLevel.SUSPICIOUS, repository.checkLink("$base/go").type)
            // A 404 yields UNKNOWN rather than SAFE.
            assertEquals(UrlSafetyLevel.UNKNOWN, repository.checkLink("$base/gone").type)
        } finally {
            site.stop(0)
        }
        assertEquals(UrlSafetyLevel.UNKNOWN, repository.checkLink(base).type) // no longer answers
    }
}
