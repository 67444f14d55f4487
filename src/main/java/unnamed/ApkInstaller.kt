/*
 * Polls one system download until it finishes or fails, mirroring its state into Compose state
 * holders, then opens the package installer on the downloaded APK. install reads the download id,
 * calls queryProgress off the main thread every 300 ms and writes each percent into progress. A
 * failure result sets hasError, clears busy and returns without calling onDone. On success it sets
 * progress to 100, clears busy, pauses 400 ms, launches the installer if the file exists, and then
 * calls onDone.
 */
package unnamed

import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

class ApkInstaller(
    private val context: Context,
    private val onDone: () -> Unit,
    private val busy: MutableState<Boolean>,
    private val hasError: MutableState<Boolean>,
    private val progress: MutableIntState,
    private val downloadId: MutableState<Long?>
) {

    suspend fun install(coroutineScope: CoroutineScope) {
        // With no download id nothing happens: busy is not set and onDone is not called.
        val id = downloadId.value ?: return
        busy.value = true

        while (true) {
            // Returning here after cancellation leaves busy true and skips onDone.
            if (!coroutineScope.isActive) return
            val result = withContext(Dispatchers.IO) {
                queryProgress(id)
            }

            // The first value is -2 on failure and a percent otherwise; the second is true only
            // when the download has completed.
            when (result.first) {

                -2 -> {
                    hasError.value = true
                    busy.value = false
                    return
                }

                else -> {
                    if (result.second) {
                        progress.intValue = 100
                        busy.value = false
                        delay(400)
                        break
                    } else {
                        // The value is shown as is; for example, 3 MB loaded of 12 MB gives 25.
                        progress.intValue = result.first
                        delay(300)

                    }
                }
            }
        }

        // The APK is looked up by a fixed name in the app's external downloads folder; if it is
        // missing, the installer is skipped but onDone still runs.
        val file = File(context.getExternalFilesDir("downloads"), "TrustMe-update.apk")
        if (file.exists()) {

            val authority = context.packageName + ".provider"
            // getUriForFile throws IllegalArgumentException unless a FileProvider with this
            // authority is declared and covers the file's folder.
            val apkUri = FileProvider.getUriForFile(context, authority, file)

            Intent(Intent.ACTION_VIEW).apply {
                // NEW_TASK lets a non-activity context start the installer, and the read grant
                // lets the installer open the content URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                setDataAndType(
                    apkUri,
                    "application/vnd.android.package-archive"
                )
            }.also(context::startActivity)
        }

        onDone()
    }

    // Reads the download's state as (percent, finished); -2 when it failed or is gone.
    private fun queryProgress(downloadId: Long): Pair<Int, Boolean> {
        val manager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        manager.query(DownloadManager.Query().setFilterById(downloadId)).use { cursor ->
            if (cursor == null || !cursor.moveToFirst()) return Pair(-2, false)
            val status = cursor.getInt(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_STATUS))
            if (status == DownloadManager.STATUS_FAILED) return Pair(-2, false)
            if (status == DownloadManager.STATUS_SUCCESSFUL) return Pair(100, true)
            val loaded = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR))
            val size = cursor.getLong(cursor.getColumnIndexOrThrow(DownloadManager.COLUMN_TOTAL_SIZE_BYTES))
            // Integer division rounds down, so 999 of 1000 bytes reports 99; a total of zero or
            // below, meaning the size is not yet known, reports 0.
            return Pair(if (size > 0) (loaded * 100 / size).toInt() else 0, false)
        }
    }
}
