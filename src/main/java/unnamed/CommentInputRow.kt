/*
 * Shows the number of loaded comments above a row with the comment field and a send control. The
 * text state is hoisted: the field shows commentText and reports each edit through
 * onCommentChange. While sendingComment is true, a small spinner takes the send button's place.
 */
package unnamed

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The comment count and the input row of the comments sheet; sending stores the comment as
 * currentUid with the display name currentUsername.
 */
@Composable
fun CommentInputRow(
    currentUid: String?,
    commentText: State<String>,
    onCommentChange: (String) -> Unit,
    commentActions: CommentsViewModel,
    currentUsername: String?,
    sendingComment: State<Boolean>,
    isSending: State<Boolean>,
    comments: State<List<CommentDocument>>,
) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        // The count is the delivered list's size, so three comments show "3 komentářů", with the
        // same word form for every count.
        Text("${comments.value.size} komentářů", color = AppColors.textSecondary, fontSize = 13.sp)
        Row(verticalAlignment = Alignment.CenterVertically) {
            TrustMeTextField(
                value = commentText.value,
                onValueChange = onCommentChange,
                label = "Komentář",
                placeholder = "Napiš komentář…",
                modifier = Modifier.weight(1f)
            )
            // Two states are used: sendingComment swaps the button for the spinner, while
            // isSending only disables the button.
            if (sendingComment.value) {
                CircularProgressIndicator(modifier = Modifier.padding(12.dp).size(24.dp), color = AppColors.primary, strokeWidth = 2.dp)
            } else {
                // The button is enabled only with a non-blank uid, non-blank text and no send
                // running. A click with no uid does nothing. Otherwise the uid becomes the
                // comment's username, and currentUsername (or the uid when null) becomes its
                // display name. The field is cleared at once, without waiting for the send to
                // finish.
                IconButton(
                    onClick = {
                        val uid = currentUid ?: return@IconButton
                        commentActions.sendComment(uid, currentUsername ?: uid, commentText.value)
                        onCommentChange("")
                    },
                    enabled = !isSending.value && !currentUid.isNullOrBlank() && commentText.value.isNotBlank()
                ) {
                    Icon(Icons.AutoMirrored.Filled.Send, contentDescription = "Odeslat", tint = AppColors.primary)
                }
            }
        }
    }
}
