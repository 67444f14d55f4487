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
    // The value passed from onDownloadStarted; changing it restarts the effect below.
    var tot by remember { mutableStateOf<Long?>(null) }
    var hm by remember { mutableIntStateOf(0) }
    var isDownloading by remember { mutableStateOf(false) }
    var isCancelled by remember { mutableStateOf(false) }


    // The effect only restarts when tot changes, so it receives the other state values as they
    // were at that moment.
    LaunchedEffect(tot) {
        ApkInstaller(
            context,
            tot,
            hm,
            isDownloading,
            isCancelled,
            onDismiss
        )
    }

    Dialog(
        // The dialog cannot be dismissed while a download is running
        onDismissRequest = { if (!isDownloading) onDismiss() },
        properties = DialogProperties(
            dismissOnBackPress = !isDownloading,
            dismissOnClickOutside = !isDownloading
        )
    ) {
        UpdateDialogContent(
            releaseNotes,
            context,
            downloadUrl,
            fileName,
            onDismiss,
            isDownloading,
            hm,
            isCancelled,
            onDownloadStarted = { tot = it }
        )
    }
}
