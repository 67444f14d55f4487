package unnamed

import androidx.compose.runtime.MutableState

/** Opens a chat: stores the chat id and the other user, which shows the chat over main. */
class OpenChatAction(
    private val chatId: MutableState<String?>,
    private val otherUser: MutableState<String?>,
) : (String, String) -> Unit {
    /**
     * Both values are replaced on every call, as given.
     */
    override fun invoke(chat: String, other: String) {
        chatId.value = chat
        otherUser.value = other
    }
}
