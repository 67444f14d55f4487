/*
 * Shows the update offer as a modal dialog and owns the download state that its content and the
 * installer share. Each value is remembered as Compose state and handed over as the state object
 * itself, so a write from either side is seen by both. The content reports a new download id
 * through its callback, which stores it and restarts the effect keyed on that id.
 */
package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

@Composable
fun UpdateDialog(
    fileName: String,
    releaseNotes: String,
    downloadUrl: String,
    onDismiss: () -> Unit
) {
    val context = LocalContext.current
    // Stays null until the content reports a download; each new id restarts the effect below.
    val downloadId = remember { mutableStateOf<Long?>(null) }
    val progress = remember { mutableIntStateOf(0) }
    val isDownloading = remember { mutableStateOf(false) }
    // Passed only to the content, which forwards it to the downloader.
    val isCancelled = remember { mutableStateOf(false) }
    val hasError = remember { mutableStateOf(false) }


    // The effect restarts when the download id changes; the installer follows the download
    // and installs it.
    LaunchedEffect(downloadId.value) {
        ApkInstaller(
            context,
            onDismiss,
            isDownloading,
            hasError,
            progress,
            downloadId
        ).install(this)
    }

    Dialog(
        // The dialog cannot be dismissed while a download is running
        onDismissRequest = { if (!isDownloading.value) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = !isDownloading.value,
            dismissOnClickOutside = !isDownloading.value
        )
    ) {
        UpdateDialogContent(
            releaseNotes,
            context,
            downloadUrl,
            fileName,
            onDismiss,
            isDownloading,
            progress,
            hasError,
            isCancelled,
            onDownloadStarted = { downloadId.value = it }
        )
    }
}
