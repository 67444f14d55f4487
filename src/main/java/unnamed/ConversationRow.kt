package unnamed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Badge
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** One chat-list row: the other user's avatar, [label] over the last message, its age and an unread mark. */
@Composable
fun ConversationRow(conversation: Conversation, me: String, label: String, onClick: () -> Unit) {
    Row(
        modifier = Modifier.fillMaxWidth().clickable(onClick = onClick).padding(horizontal = 16.dp, vertical = 10.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // 16 dp padding, a 48 dp avatar and 12 dp spacing put the text at the divider's 76 dp inset.
        TrustMeAvatar(conversation.labelKey(me), "", 48f)
        // weight(1f) gives the text the remaining width, so the age and the badge stay at the end.
        Column(modifier = Modifier.weight(1f)) {
            Text(label, color = AppColors.white, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, maxLines = 1)
            Text(
                text = conversation.lastMessage,
                color = AppColors.textSecondary,
                fontSize = 13.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
        // A lastMessageTime of 0 or less shows no age.
        if (conversation.lastMessageTime > 0) {
            Text(formatElapsed(conversation.lastMessageTime), color = AppColors.textSecondary, fontSize = 12.sp)
        }
        // A Badge with no content draws a plain dot.
        if (conversation.unread) Badge()
    }
}
