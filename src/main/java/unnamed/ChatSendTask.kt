/*
 * Runs one chat action chosen by kind against the repository, updating shared flows the UI
 * observes. Kind 0 marks the link as pending, checks it on the IO dispatcher, stores its safety
 * level and always clears the pending mark. Kind 1 sends the trimmed text while busy is held true,
 * then passes each link found to scanUrl. Any other kind sends the text as GIF media, logging and
 * rethrowing any failure.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.withContext

class ChatSendTask(
    private val kind: Int, // 0 ⇒ check a link; 1 ⇒ send text; 2 ⇒ send GIF
    private val text: String,
    private val senderId: String,
    private val receiverId: String,
    private val chatId: String,
    private val busy: MutableStateFlow<Boolean>,
    private val chatRepository: ChatRepository,
    private val linkLevels: MutableStateFlow<Map<String, UrlSafetyLevel>>,
    private val pending: MutableStateFlow<Set<String>>,
    private val scanUrl: (String) -> Unit,
) {
    suspend fun run(coroutineScope: CoroutineScope) {
        when (kind) {
            0 -> {
                // A link that is already pending stays a single set entry, and the finally block
                // removes it even when checkLink throws.
                pending.value = pending.value + text
                try {
                    val scanResult = withContext(Dispatchers.IO) {
                        chatRepository.checkLink(text)
                    }
                    // A new map is assigned so the flow emits it; an earlier level for the same
                    // link is overwritten.
                    linkLevels.value = linkLevels.value.toMutableMap().apply { put(text, scanResult.type) }
                } finally {
                    pending.value = pending.value - text
                }
            }

            1 -> {
                busy.value = true
                try {
                    chatRepository.sendMessageAndNotify(
                        chatId = chatId,
                        senderUsername = senderId,
                        receiverId = receiverId,
                        text = text.trim()
                    )
                    // Fetch a preview for each link in the message.
                    UrlExtractor.extract(text).forEach(scanUrl)
                } finally {
                    busy.value = false
                }
            }

            else -> {
                try {
                    chatRepository.sendMediaMessage(chatId, senderId, text, "gif")
                } catch (e: Exception) {
                    Log.e("ChatVM", "sendGif failed: ${e.message}")
                    // Rethrowing lets the caller still see the failure after it is logged.
                    throw e
                }
            }
        }
    }
}
