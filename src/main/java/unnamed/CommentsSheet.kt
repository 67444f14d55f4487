/*
 * Shows a post's comments in a modal bottom sheet that fills 92% of the screen height. The view
 * model's comment list and loading flag are collected as state, so each emission recomposes the
 * sheet, and both reach SheetContent along with the user's identity, the view model and a
 * remembered reply target.
 */
package unnamed

import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CommentsSheet(
    postId: String,
    comments: CommentsViewModel,
    userId: String,
    displayName: String,
    onDismiss: () -> Unit
) {
    val commentList by comments.comments.collectAsState()
    val isLoading by comments.loading.collectAsState()
    // Starts empty and survives recomposition; the MutableState holder itself is passed down, so
    // SheetContent gets the holder rather than a snapshot of its value.
    val replyingTo = remember { mutableStateOf("") }
    val isReplying = remember { mutableStateOf(false) }
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = AppColors.surfaceDark,
        dragHandle = { SheetDragHandle() },
        modifier = Modifier.fillMaxHeight(0.92f)
    ) {
        SheetContent(
            isLoading, onDismiss, commentList, displayName, userId, comments, replyingTo
        )
    }
}
