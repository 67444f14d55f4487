package unnamed

import android.content.Context
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

/**
 * The rows of another user's profile sheet ([partnerUsername], seen by [ownId]): a close button,
 * the header with message and follow buttons, then their TrustBits, or the lock placeholder for a
 * private profile the viewer does not follow. The states hold the profile, the TrustBits, their
 * view counts, whether the viewer follows and whether a follow change is running.
 */
class UserProfileSheetItems(
    private val onClose: () -> Unit,
    private val onMessage: (Any?) -> Unit,
    private val onOpenComments: (Any?) -> Unit,
    private val viewModel: ProfileViewModel,
    private val context: Context,
    private val user: State<*>,
    private val bits: State<*>,
    private val views: State<*>,
    private val following: State<*>,
    private val followLoading: State<*>,
    private val ownId: String,
    private val partnerUsername: String,
) : (LazyListScope) -> Unit {
    /**
     * The states arrive untyped, and the casts assume the types named in the class comment.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // On the viewer's own profile there is no message action, and the privacy lock never
        // applies.
        val isOwn = partnerUsername == ownId
        scope.item {
            Box(modifier = Modifier.fillMaxWidth(), contentAlignment = Alignment.TopEnd) {
                IconButton(onClick = onClose) { Icon(Icons.Outlined.Close, "Zavřít", tint = AppColors.white) }
            }
        }
        scope.item(content = ListItems.leadingItem)
        scope.item {
            UserProfileSheetContent(
                partnerUsername, user as State<UserProfile?>, if (isOwn) null else { name: String -> onMessage(name) },
                viewModel, ownId, following as State<Boolean>, followLoading as State<Boolean>, bits as State<List<*>>,
            )(this)
        }
        // The lock row shows only for someone else's private profile that the viewer does not
        // follow. A user that is still null counts as public and shows the TrustBits.
        if ((user.value as UserProfile?)?.isPrivate == true && !isOwn && !(following.value as Boolean)) {
            scope.item(content = ListItems.restrictedItem)
        } else {
            val list = bits.value as List<TrustBit>
            // Keying rows by TrustBit id keeps each row's state when the list changes. A lazy list
            // throws on a duplicate key, so ids must be unique.
            scope.items(list.size, key = { list[it].id }) { index ->
                ItemsIndexedContent(
                    list, ownId, viewModel, { onOpenComments(it) }, context,
                    views as State<Map<String, Int>>, 1,
                )(this, index, currentComposer, 0)
            }
            scope.item(content = ListItems.trailingItem)
        }
    }
}
