/*
 * Lays out one notification as a single centred row: avatar, text column and age label. The
 * caller's modifier is extended rather than replaced, so padding or click handling passed in by
 * the list stays in effect.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One row of the notifications list: who caused it, its text (bold while unread) and its age. */
@Composable
fun NotificationItem(notification: InterestSpec, modifier: Modifier = Modifier) {
    Row(
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        TrustMeAvatar(notification.actorDisplayName, "", 40f)
        // Weight 1f gives the text column all the width left after the avatar and the age label. A
        // long text then wraps inside it instead of pushing the age label off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(notification.actorDisplayName, color = AppColors.white, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Text(
                notification.text,
                color = if (notification.isRead) AppColors.textSecondary else AppColors.white,
                fontSize = 13.sp,
                fontWeight = if (notification.isRead) FontWeight.Normal else FontWeight.Bold,
            )
        }
        Text(formatElapsed(notification.createdAt), color = AppColors.textSecondary, fontSize = 12.sp)
    }
}
