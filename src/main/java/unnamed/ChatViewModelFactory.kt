/*
 * Lets ViewModelProvider create a ChatViewModel that carries the application, the chat id and both
 * usernames, since the provider alone cannot supply these constructor arguments.
 */
package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the [ChatViewModel] of one chat between [myUsername], the signed-in user, and [otherUsername].
 */
class ChatViewModelFactory(
    private val application: Application,
    private val chatId: String,
    private val myUsername: String,
    private val otherUsername: String,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Passes when modelClass is ChatViewModel or one of its supertypes, including ViewModel
        // itself; any other class makes require throw IllegalArgumentException.
        require(modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            "Unknown ViewModel class: ${modelClass.name}"
        }
        return ChatViewModel(application, chatId, myUsername, otherUsername) as T
    }
}
