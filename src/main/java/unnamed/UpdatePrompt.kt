package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Asks the update server once, a moment after the main screen shows, whether a newer version than
 * this app's is out, and offers it in the UpdateDialog; dismissing it drops the offer.
 */
@Composable
fun UpdatePrompt() {
    val context = LocalContext.current
    val update = remember { mutableStateOf<UpdateInfo?>(null) }
    // The effect is keyed on Unit, so the check runs once each time this enters composition and
    // not on recomposition.
    LaunchedEffect(Unit) {
        // The suppression covers the deprecated int versionCode, which UpdateChecker takes.
        @Suppress("DEPRECATION")
        val checker = UpdateChecker(context.packageManager.getPackageInfo(context.packageName, 0).versionCode)
        checker.pause()
        // The check runs on Dispatchers.IO; a null result shows no dialog.
        update.value = withContext(Dispatchers.IO) { checker.check() }
    }
    // Clearing the state on dismiss removes the dialog. The effect does not run again, so the
    // offer is not repeated while this stays composed.
    update.value?.let { UpdateDialog(it.versionName, it.changelog, it.apkUrl) { update.value = null } }
}
