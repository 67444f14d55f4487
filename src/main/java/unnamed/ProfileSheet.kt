/*
 * Shows another user's profile in a bottom sheet backed by a ProfileViewModel. A LaunchedEffect
 * keyed on username loads the profile, and the sheet reads the model's user, bits, comment counts
 * and follow flags as Compose state, so it redraws when they change. The list shows a leading item
 * and the header, then either a restricted placeholder or one row per TrustBit followed by a
 * trailing item.
 */
package unnamed

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

/**
 * Another user's profile (username) as a bottom sheet, seen by currentUserId: the header
 * (UserProfileSheetContent) with message and follow buttons, then their TrustBits; a private
 * profile the viewer does not follow shows the lock placeholder instead.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ProfileSheet(
    viewModel: ProfileViewModel,
    username: String,
    currentUserId: String,
    onClose: () -> Unit,
    onOpenComments: (String) -> Unit,
    onMessage: (String) -> Unit,
) {
    // Keyed on username only: a new username cancels and restarts the load, while a change of
    // currentUserId alone does not.
    LaunchedEffect(username, ProfileLoadBlock(viewModel, username, currentUserId, null, 1))
    val user = viewModel.user.collectAsState()
    val bits = viewModel.bits.collectAsState()
    // The comment counts per TrustBit id, handed to each row.
    val views = viewModel.commentCounts.collectAsState()
    val following = viewModel.isFollowing.collectAsState()
    val followLoading = viewModel.followBusy.collectAsState()
    val context = LocalContext.current
    // On one's own profile the message action is passed as null.
    val isOwn = username == currentUserId

    ModalBottomSheet(
        onDismissRequest = onClose,
        containerColor = AppColors.surfaceDark,
        dragHandle = { ComposableSingletonLambda2(10).invoke(currentComposer, 0) },
    ) {
        Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
            IconButton(onClick = onClose) {
                // Close icon
                ComposableSingletonLambda2(11).invoke(currentComposer, 0)
            }
        }
        LazyColumn(modifier = Modifier.fillMaxWidth()) {
            item(content = ListItems.leadingItem)
            item {
                UserProfileSheetContent(
                    username, user, if (isOwn) null else onMessage, viewModel, currentUserId,
                    following, followLoading, bits
                )(this)
            }
            // Restricted only when the user is private, is not the viewer, and is not followed. A
            // null user, not yet loaded, counts as public, so the list shows and stays empty until
            // the bits arrive.
            if (user.value?.isPrivate == true && !isOwn && !following.value) {
                item(content = ListItems.restrictedItem)
            } else {
                val list = bits.value
                // Rows are keyed by TrustBit id so they keep their state when the list changes,
                // and LazyColumn requires those ids to be unique.
                items(list.size, key = { list[it].id }) { index ->
                    ItemsIndexedContent(
                        list, currentUserId, viewModel, { onOpenComments(it as String) }, context, views, 1
                    )(this, index, currentComposer, 0)
                }
                item(content = ListItems.trailingItem)
            }
        }
    }
}
