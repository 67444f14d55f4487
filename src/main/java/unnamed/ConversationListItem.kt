/*
 * Draws one entry of a lazy conversation list: the conversation at `index`, its resolved label, a
 * click handler, and a divider inset from the left.
 */
package unnamed

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal class ConversationListItem(
    private val items: List<Conversation>,
    private val query: String,
    private val onItemClick: (String, String) -> Unit,
    private val labels: State<Map<String, String>>
) {

    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // `index` must be within `items`, otherwise the list lookup throws.
        val conversation = items[index]
        val labelMap by labels
        // The label map is keyed by `labelKey(query)`. When the map has no entry for that key, the
        // key itself is shown as the label.
        val label = labelMap[conversation.labelKey(query)] ?: conversation.labelKey(query)
        // The handler is rebuilt only when the callback, the conversation or the query changes, so
        // `ConversationRow` gets the same instance across recompositions.
        val handler = remember(onItemClick, conversation, query) {
            ItemClickHandler(onItemClick, conversation, query, 0)
        }
        ConversationRow(conversation, query, label, handler)
        HorizontalDivider(
            modifier = Modifier.padding(start = 76.dp),
            thickness = 0.5.dp,
            color = AppColors.overlayLight
        )
    }
}
