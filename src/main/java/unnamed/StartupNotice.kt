package unnamed

import android.content.Context
import android.util.Log
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

/** A notice shown once at start: a title, a short detail line and the text. */
data class AppNotice(val title: String, val detail: String, val body: String)

/**
 * Reads the notice published in config/startup_notice; none when the document is missing, empty
 * or already seen on this device.
 */
suspend fun loadStartupNotice(context: Context): AppNotice? {
    return try {
        val doc = Firebase.firestore.collection("config").document("startup_notice").get().await()
        // Missing fields become empty strings, so a missing document has a blank body and yields
        // no notice.
        val notice = AppNotice(doc.getString("title") ?: "", doc.getString("detail") ?: "", doc.getString("body") ?: "")
        val seen = context.getSharedPreferences("startup_notice", Context.MODE_PRIVATE)
        // Seen is compared by the data class's toString, so any change to title, detail or body
        // shows the notice again.
        if (notice.body.isBlank() || seen.getString("seen", null) == notice.toString()) return null
        // Marked seen as soon as it is read, before any dialog appears.
        seen.edit().putString("seen", notice.toString()).apply()
        notice
    } catch (e: Exception) {
        Log.w("Notice", "Startup notice failed: ${e.message}")
        null
    }
}

@Composable
fun NoticeDialog(title: String, detail: String, body: String, onDismiss: () -> Unit) {
    // A blank detail shows the body alone; otherwise a blank line separates the two.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(title, fontWeight = FontWeight.Bold) },
        text = { Text(if (detail.isBlank()) body else "$detail\n\n$body") },
        confirmButton = { TextButton(onClick = onDismiss) { Text("OK") } },
    )
}
