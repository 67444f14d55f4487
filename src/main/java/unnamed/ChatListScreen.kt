/*
 * Collects the view model's conversations, labels and search results as Compose state and keeps
 * the search text in local state. Each edit to the text reruns an effect that hands it to the view
 * model, and the list shows search results while the text is not blank, otherwise a placeholder or
 * the conversations keyed by chat id. Tapping a result asks the view model for the chat id in a
 * coroutine before calling onOpenChat.
 */
package unnamed

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The chat list tab of [userId] (a username): a search for people to write to, and while it is
 * empty the conversations, newest first. Picking either calls [onOpenChat] with the chat id and
 * the other user's username.
 */
@Composable
fun ChatListScreen(viewModel: ChatListViewModel, userId: String, onOpenChat: (String, String) -> Unit) {
    // Remembered so it survives recomposition; it starts empty, so the conversations show first.
    val query = remember { mutableStateOf("") }
    val conversations = viewModel.conversations.collectAsState()
    val labels = viewModel.labels.collectAsState()
    val results = viewModel.searchResults.collectAsState()
    val scope = rememberCoroutineScope()

    // Keyed on userId, so the view model's username is set again only when the signed-in user
    // changes.
    LaunchedEffect(userId) { viewModel.username.value = userId }
    // Sets the view model's search text and searches when it changed (AuthLoadEffect variant 1).
    LaunchedEffect(query.value, block = AuthLoadEffect(viewModel, query.value, null, 1) as suspend CoroutineScope.() -> Unit)

    Column(modifier = Modifier.fillMaxSize().background(AppColors.background)) {
        TrustMeTextField(
            value = query.value,
            onValueChange = { query.value = it },
            label = "Nová zpráva",
            placeholder = "Hledat uživatele…",
            modifier = Modifier.fillMaxWidth().padding(16.dp),
        )
        LazyColumn(modifier = Modifier.fillMaxSize()) {
            // isNotBlank means a query of only spaces still shows the conversations rather than
            // search results.
            if (query.value.isNotBlank()) {
                val users = results.value
                // Rows are keyed by username, so Compose keeps each row's state when results
                // reorder; the keys must be unique within the results.
                items(users.size, key = { users[it].username }) { index ->
                    val user = users[index]
                    Row(
                        modifier = Modifier.fillMaxWidth()
                            .clickable {
                                // openChat runs in the screen's remembered scope, which is
                                // cancelled if the screen leaves composition, and onOpenChat gets
                                // the returned chat id with the tapped username.
                                scope.launch { onOpenChat(viewModel.openChat(userId, user.username), user.username) }
                            }
                            .padding(horizontal = 16.dp, vertical = 10.dp),
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        verticalAlignment = Alignment.CenterVertically,
                    ) {
                        TrustMeAvatar(user.username, "", 48f)
                        Column {
                            Text(user.displayName, color = AppColors.white, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
                            Text("@${user.username}", color = AppColors.textSecondary, fontSize = 13.sp)
                        }
                    }
                }
            } else if (conversations.value.isEmpty()) {
                item {
                    Text(
                        "Zatím žádné zprávy",
                        color = AppColors.textSecondary,
                        modifier = Modifier.fillMaxWidth().padding(32.dp),
                    )
                }
            } else {
                val list = conversations.value
                // ConversationListItem builds the row for one index from the list, the user and
                // the labels state, and is invoked here with the item scope and that index.
                items(list.size, key = { list[it].id }) { index ->
                    ConversationListItem(list, userId, onOpenChat, labels)(this, index)
                }
            }
        }
    }
}
