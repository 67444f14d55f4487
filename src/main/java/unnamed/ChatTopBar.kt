/*
 * Builds the chat screen's top bar as one row on the surface colour, kept below the status bar.
 * The row holds a back button that calls onBack, the other user's avatar, and ChatTitle with the
 * given title.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The chat's top bar: back, the other user's avatar, the chat title over their @username. */
@Composable
fun ChatTopBar(title: String, otherUsername: String, onBack: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().background(AppColors.surface).statusBarsPadding()
            .padding(horizontal = 4.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        IconButton(onClick = onBack) {
            Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Zpět", tint = AppColors.white)
        }
        TrustMeAvatar(otherUsername, "", 38f)
        // The handle goes in ChatTitle's time-label slot, so a username "jana" shows as "@jana" in
        // the smaller, secondary-coloured line under the title.
        ChatTitle(title, "@$otherUsername")
    }
}
