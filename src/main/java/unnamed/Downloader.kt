package unnamed

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import java.io.File

/** Starts the download of an update APK. */
object Downloader {
    /**
     * Clears the states of an earlier attempt and hands [downloadUrl] to DownloadManager, saving it
     * as the file ApkInstaller installs. Returns the download id, or null (with [hasError] set)
     * when the download could not start.
     */
    fun startDownload(
        context: Context,
        downloadUrl: String,
        fileName: String,
        hasError: MutableState<Boolean>,
        progress: MutableIntState,
        isCancelled: MutableState<Boolean>,
    ): Long? {
        // Reset before anything can throw, so a retry never shows the earlier attempt's error,
        // cancel flag or progress.
        hasError.value = false
        isCancelled.value = false
        progress.intValue = 0
        return try {
            // An older download would make DownloadManager save under another name.
            File(context.getExternalFilesDir("downloads"), "TrustMe-update.apk").delete()
            // If DownloadManager rejects the URL or request, enqueue throws, and the catch turns
            // that into hasError plus a null id.
            val request = DownloadManager.Request(Uri.parse(downloadUrl))
                .setTitle("TrustMe $fileName")
                .setMimeType("application/vnd.android.package-archive")
                .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE)
                .setDestinationInExternalFilesDir(context, "downloads", "TrustMe-update.apk")
            (context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager).enqueue(request)
        } catch (e: Exception) {
            Log.e("Update", "startDownload failed: ${e.message}")
            // The id is null only on this path, so callers can use null to tell that nothing was
            // enqueued.
            hasError.value = true
            null
        }
    }
}
