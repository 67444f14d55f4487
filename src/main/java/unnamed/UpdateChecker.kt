/*
 * Reads a JSON version file from the trustme.update.url system property or a default URL. It
 * returns UpdateInfo only when versionCode is greater than currentVersionCode.
 */
package unnamed

import java.net.URL

import kotlinx.coroutines.delay

import org.json.JSONObject

class UpdateChecker(private val currentVersionCode: Int) {

    suspend fun pause() { delay(1500L) }

    fun isPositive(value: Int): Boolean = value > 0

    suspend fun check(): UpdateInfo? {
        // Any failure, such as network errors, malformed JSON or a missing versionCode, returns
        // null, the same as having no update.
        return try {
            val stream = URL(System.getProperty("trustme.update.url") ?: "https://updates.example/version.json").openStream()
            val body = try { stream.readBytes() } finally { stream.close() }
            val json = JSONObject(String(body, Charsets.UTF_8))
            val latestCode = json.getInt("versionCode")
            // With current 5, latest 6 gives UpdateInfo and latest 5 gives null. Missing optional
            // fields become empty strings.
            if (latestCode > currentVersionCode) UpdateInfo(
                latestCode,
                json.optString("versionName", ""),
                json.optString("apkUrl", ""),
                json.optString("changelog", "")
            ) else null
        } catch (e: Exception) { null }
    }
}
