/*
 * Adds the comments sheet to a lazy list: a top bar, the input row, either an empty-state item or
 * one CommentCard per comment, and a trailing spacer. Inputs arrive as State objects, and
 * comments.value is read here, so the current list decides which items appear.
 */
package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal fun LazyListScope.trustBitCommentsContent(
    onClose: () -> Unit,
    currentUid: String?,
    commentText: State<String>,
    onCommentChange: (String) -> Unit,
    commentActions: CommentsViewModel,
    currentUsername: String?,
    sendingComment: State<Boolean>,
    isSending: State<Boolean>,
    comments: State<List<CommentDocument>>,
    onOpenProfile: (String) -> Unit,
    context: Context,
    lastSeenCommentCreatedAt: State<Long>
) {
    item { CommentsTopBar(onClose) }

    item {
        CommentInputRow(
            currentUid = currentUid,
            commentText = commentText,
            onCommentChange = onCommentChange,
            commentActions = commentActions,
            currentUsername = currentUsername,
            sendingComment = sendingComment,
            isSending = isSending,
            comments = comments,
        )
    }

    // An empty list shows a single placeholder item instead of cards.
    if (comments.value.isEmpty()) {
        item { CommentsEmptyState() }
    } else {
        val commentList = comments.value
        // Items are keyed by comment id. Ids must be unique, because duplicate keys make the lazy
        // list throw.
        items(
            items = commentList,
            key = { it.id }
        ) { comment ->
            CommentCard(
                comment,
                currentUsername,
                commentActions,
                onOpenProfile,
                context,
                lastSeenCommentCreatedAt
            )
        }
    }

    // Fixed 80 dp of empty space after the last item, whether or not there are comments.
    item { Spacer(Modifier.height(80.dp)) }
}
