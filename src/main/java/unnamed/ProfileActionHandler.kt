/*
 * Handles a message request for a username: in scope it gets or creates the chat between userId
 * and that user. It then sets the chat title, closes the profile sheet and switches to tab 3 with
 * that chat selected.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The profile sheet's "message" action: opens (or creates) the chat with that user over main. */
class ProfileActionHandler(
    private val scope: CoroutineScope,
    private val profileUser: MutableState<String?>,
    private val chatRepository: ChatRepository,
    private val userId: String,
    private val userRepository: UserRepository,
    private val chatId: MutableState<String?>,
    private val otherUser: MutableState<String?>,
    private val chatTitle: MutableState<String>,
    private val selectedTab: MutableState<Int>,
) : (String) -> Unit {
    override fun invoke(username: String) {
        scope.launch {
            // Suspends. If it throws, none of the state below changes.
            val id = chatRepository.getOrCreateChat(userId, username)
            // A missing profile or a null display name falls back to the username.
            chatTitle.value = userRepository.getUserProfile(username)?.displayName ?: username
            profileUser.value = null
            selectedTab.value = 3
            chatId.value = id
            otherUser.value = username
        }
    }
}
