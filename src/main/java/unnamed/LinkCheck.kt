package unnamed

import android.util.Log
import java.net.HttpURLConnection
import java.net.URL

/**
 * Checks a link from a message by fetching its headers (blocking; ChatSendTask calls it on IO):
 * a download of an app or program is DANGEROUS, a redirect to another site is SUSPICIOUS, a link
 * that does not answer or answers with an error is UNKNOWN, anything else is SAFE.
 */
fun ChatRepository.checkLink(url: String): UrlScanResult {
    val target = if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "https://$url"
    val level = try {
        val connection = URL(target).openConnection() as HttpURLConnection
        // HEAD fetches only headers, and turning off redirects keeps the 3xx code and the Location
        // header visible.
        connection.requestMethod = "HEAD"
        connection.instanceFollowRedirects = false
        // Each timeout is 8 s, so a dead host takes at most about 16 s.
        connection.connectTimeout = 8000
        connection.readTimeout = 8000
        // Reading responseCode is what sends the request.
        val code = connection.responseCode
        // contentType is null when the header is missing; it is treated as empty.
        val type = connection.contentType.orEmpty().lowercase()
        val location = connection.getHeaderField("Location")
        // Every value needed has been read before disconnecting.
        connection.disconnect()
        // Location is resolved against the target, so a relative redirect such as "/login" stays
        // on the same host and is not SUSPICIOUS.
        val otherHost = location != null && URL(URL(target), location).host != URL(target).host
        when {
            // The content type is checked before the status, so a download is DANGEROUS whatever
            // code comes back.
            type.contains("android.package-archive") || type.contains("msdownload") ||
                type.contains("octet-stream") -> UrlSafetyLevel.DANGEROUS
            code in 300..399 && otherHost -> UrlSafetyLevel.SUSPICIOUS
            // Redirects to the same host fall through to SAFE.
            code >= 400 -> UrlSafetyLevel.UNKNOWN
            else -> UrlSafetyLevel.SAFE
        }
    } catch (e: Exception) {
        // A malformed URL, a timeout or a refused connection ends here as UNKNOWN.
        Log.w("ChatRepo", "checkLink failed: ${e.message}")
        UrlSafetyLevel.UNKNOWN
    }
    return UrlScanResult(level)
}
