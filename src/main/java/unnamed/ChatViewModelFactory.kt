package unnamed

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Builds the [ChatViewModel] of one chat. [myUniqueCode] is the signed-in user's username and
 * [myUsageAuthName] the other participant's username (the names the chat screen passes them by).
 */
class ChatViewModelFactory(
    private val application: Application,
    private val chatId: String,
    private val myUniqueCode: String,
    private val myUsageAuthName: String,
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        require(modelClass.isAssignableFrom(ChatViewModel::class.java)) {
            "Unknown ViewModel class: ${modelClass.name}"
        }
        return ChatViewModel(application, chatId, myUniqueCode, myUsageAuthName) as T
    }
}
