package unnamed

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/**
 * A chat list row (ScreenBuilder tag 0), called as a lazy item (scope, index, composer, changed):
 * the message bubble, own when sent by [username].
 */
class ItemContentLambda(
    private val items: SnapshotList,
    private val username: String,
    private val viewModel: ChatViewModel,
    private val scanResults: State<*>,
    private val scanning: State<*>,
) : (Any?, Any?, Any?, Any?) -> Any? {
    override fun invoke(scope: Any?, index: Any?, composer: Any?, changed: Any?): Any? {
        // index must be an Int and the item a ChatMessage, or a ClassCastException is thrown here.
        val message = items[index as Int] as ChatMessage
        // These casts are unchecked; a state holding other types fails only where its values are
        // read.
        @Suppress("UNCHECKED_CAST")
        val content: @Composable () -> Unit = {
            MessageBubble(
                message, message.senderUsername == username,
                scanResults.value as Map<String, UrlSafetyLevel>, scanning.value as Set<String>, viewModel::scanUrl,
            )
        }
        // The row's content is run directly with the lazy item's composer and a changed mask of 0.
        @Suppress("UNCHECKED_CAST")
        (content as (Composer, Int) -> Unit).invoke(composer as Composer, 0)
        // The row's return value is not used.
        return Unit
    }
}
