/*
 * Builds the comment sheet body from the loading flag, the comment list and the comments view
 * model. While loading, only a loader is shown. Otherwise, one LazyColumn is handed to
 * trustBitCommentsContent along with the draft text, the send state and the reply hook. The view
 * model serves as the comment actions.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

/**
 * The body of CommentsSheet: the comment list with its top bar and input row. Tapping a name
 * starts a reply to that user.
 */
@Composable
fun SheetContent(
    isLoading: Boolean,
    onDismiss: () -> Unit,
    comments: List<CommentDocument>,
    displayName: String,
    username: String,
    viewModel: CommentsViewModel,
    replyingTo: MutableState<String>
) {
    val context = LocalContext.current
    // The draft lives only as long as this composable stays in the composition.
    val commentText = remember { mutableStateOf("") }
    val isSending = viewModel.sending.collectAsState()
    // Wrapping the list in a State lets the list content read the latest comments without being
    // rebuilt with a new argument.
    val commentList = rememberUpdatedState(comments)
    // Comments newer than the moment the sheet opened are marked as new
    val openedAt = remember { mutableStateOf(System.currentTimeMillis()) }

    // The early return keeps the list from composing at all while loading.
    if (isLoading) {
        TrustMeLoader(Modifier.fillMaxSize())
        return
    }
    LazyColumn(modifier = Modifier.fillMaxSize()) {
        // The same sending state is passed for both sendingComment and isSending. Tapping a name
        // both records the reply target and replaces the draft, so tapping "x" leaves the field
        // holding "@x ".
        trustBitCommentsContent(
            onClose = onDismiss,
            currentUid = username,
            commentText = commentText,
            onCommentChange = { commentText.value = it },
            commentActions = viewModel,
            currentUsername = displayName,
            sendingComment = isSending,
            isSending = isSending,
            comments = commentList,
            onOpenProfile = { user ->
                replyingTo.value = user
                commentText.value = "@$user "
            },
            context = context,
            lastSeenCommentCreatedAt = openedAt
        )
    }
}
