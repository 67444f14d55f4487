/*
 * Renders one comment as a padded row. Its rounded background is tinted when the comment is the
 * viewer's own or newer than the last-seen time. Beside the avatar, a column holds the clickable
 * @username, the elapsed time and the comment text.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * One comment: avatar, name, elapsed time and text. Own comments (by display name) and comments
 * newer than lastSeenCommentCreatedAt are tinted; tapping the name calls onOpenProfile with the
 * author's username.
 */
@Composable
fun CommentCard(
    comment: CommentDocument,
    currentUsername: String?,
    commentActions: CommentsViewModel,
    onOpenProfile: (String) -> Unit,
    context: Context,
    lastSeenCommentCreatedAt: State<Long>
) {
    // A comment without createdAt counts as time 0, so it is never newer than a non-negative
    // last-seen value, and formatElapsed receives 0.
    val createdAt = comment.createdAt?.toDate()?.time ?: 0L
    // Ownership compares displayName, not the username field, with the current username; a null
    // current username marks nothing as own.
    val isOwn = currentUsername != null && comment.displayName == currentUsername
    // The test is strict: a comment created at exactly the last-seen millisecond is not new.
    // Reading .value during composition recomposes the card when that state changes.
    val isNew = createdAt > lastSeenCommentCreatedAt.value
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .background(
                if (isOwn || isNew) AppColors.overlayLight else AppColors.transparent,
                RoundedCornerShape(12.dp)
            )
            .padding(8.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.Top
    ) {
        // When the display name is empty or whitespace, the avatar uses the username instead.
        TrustMeAvatar(comment.displayName.ifBlank { comment.username }, "", 36f)
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    "@${comment.username}",
                    color = AppColors.accent,
                    fontWeight = FontWeight.Bold,
                    fontSize = 13.sp,
                    modifier = Modifier.clickable { onOpenProfile(comment.username) }
                )
                // Two leading spaces separate the elapsed time from the handle within the same
                // row.
                Text("  " + formatElapsed(createdAt), color = AppColors.textSecondary, fontSize = 11.sp)
            }
            Text(comment.text, color = AppColors.white, fontSize = 14.sp)
        }
    }
}
