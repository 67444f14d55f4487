/*
 * Starts a view intent for a link from any context, adding an https scheme when the link has none.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log

/** Opens [url] in the browser; a bare "www." link gets https. */
fun openUrl(context: Context, url: String) {
    val target = if (url.startsWith("http://", true) || url.startsWith("https://", true)) url else "https://$url"
    try {
        // Android requires NEW_TASK when an activity is started from a context that is not an
        // activity.
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(target)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        // When no app handles the link, this only logs a warning and returns.
        Log.w("Chat", "No app opens $target")
    }
}
