package unnamed

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.State

/**
 * The chat's message rows for a reversed list: newest first, so the newest sits at the bottom.
 * Each bubble shows the link checks of [urlScanResults] and [scanningUrls] and checks a link on
 * request.
 */
class MessageListItems(
    private val messagesState: State<*>,
    private val ownId: String,
    private val viewModel: ChatViewModel,
    private val urlScanResults: State<*>,
    private val scanningUrls: State<*>,
) : (LazyListScope) -> Unit {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(scope: LazyListScope) {
        // asReversed is a view, so index and key read the same newest-first order.
        val messages = (messagesState.value as List<ChatMessage>).asReversed()
        // Keys are message ids; LazyColumn throws on duplicate keys, so ids must be unique.
        scope.items(messages.size, key = { messages[it].id }) { index ->
            val message = messages[index]
            MessageBubble(
                message = message,
                isOwn = message.senderUsername == ownId,
                urlScanResults = urlScanResults.value as Map<String, UrlSafetyLevel>,
                scanningUrls = scanningUrls.value as Set<String>,
                onScanUrl = viewModel::scanUrl,
            )
        }
    }
}
