package unnamed

import android.app.Application
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.QuerySnapshot
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn

/** The chat list: the conversations of one user, newest first, and the search for people to write to. */
class ChatListViewModel(application: Application) : AndroidViewModel(application) {

    private val repository = ChatRepository()
    private val userRepository = UserRepository()

    /** The chat-list search text; AuthLoadEffect (variant 1) sets it and starts [search]. */
    val searchQuery = MutableStateFlow("")

    /** Users matching the last search, without the signed-in user; empty for a blank query. */
    val searchResults = MutableStateFlow<List<UserProfile>>(emptyList())

    /** The signed-in user whose conversations are listed; the chat list screen sets it. */
    val username = MutableStateFlow("")

    /** Live conversations of [username], newest message first; empty while it is blank. */
    @OptIn(ExperimentalCoroutinesApi::class)
    val conversations: StateFlow<List<Conversation>> = username
        .flatMapLatest { me ->
            if (me.isBlank()) flowOf(emptyList()) else repository.conversationsFlow(me)
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    // Display names already looked up, by username.
    private val displayNames = mutableMapOf<String, String>()

    /** The row labels: the other participant's display name by username (the name itself when it has none). */
    val labels: StateFlow<Map<String, String>> = conversations
        .map { list ->
            list.map { it.labelKey(username.value) }.distinct().associateWith { name ->
                displayNames.getOrPut(name) {
                    // A failed or missing lookup stores the username itself, and getOrPut keeps it
                    // for the life of the ViewModel, so that name is never looked up again.
                    val profile = try { userRepository.getUserProfile(name) } catch (e: Exception) { null }
                    // A blank display name counts as none: for username "u1" with displayName " ",
                    // the label is "u1".
                    profile?.displayName?.takeIf { it.isNotBlank() } ?: name
                }
            }
        }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyMap())

    /** Searches users by [query] into [searchResults]. */
    fun search(query: String): Job = viewModelScope.launch {
        // The own-user filter reads username when the results arrive, not when the search started.
        searchResults.value = userRepository.searchUsers(query.trim()).filter { it.username != username.value }
    }

    /** The id of the chat between [me] and [other], created when missing. */
    suspend fun openChat(me: String, other: String): String = repository.getOrCreateChat(me, other)
}

/**
 * Live chats of [username], newest message first (FirestoreEventListener kind 0), each marked
 * unread or not by [username]'s read marks.
 */
internal fun ChatRepository.conversationsFlow(username: String): Flow<List<Conversation>> = callbackFlow<List<Conversation>> {
    // The combine below emits nothing until the chats listener and the read-mark listener have
    // each delivered a first list. A chat with no read mark gets null.
    @Suppress("UNCHECKED_CAST")
    val registration = chatsCollection.whereArrayContains("participants", username)
        .addSnapshotListener(FirestoreEventListener(this, 0) as EventListener<QuerySnapshot>)
    // The block given to awaitClose runs when collection stops, for example when flatMapLatest
    // switches to another username.
    awaitClose(RegistrationCleanup(registration, 1))
}.combine(readMarksFlow(username)) { list, marks -> list.map { it.withReadMark(username, marks[it.id]) } }

/** When [username] last read each chat: users/{username}/chatReads/{chatId} {readAt}. */
private fun ChatRepository.readMarksFlow(username: String): Flow<Map<String, Long>> = callbackFlow {
    // A failed snapshot (null) sends nothing, so the last read marks stay in effect. A mark
    // without readAt counts as 0.
    val registration = firestore.collection("users").document(username).collection("chatReads")
        .addSnapshotListener { snapshot, _ ->
            if (snapshot != null) trySend(snapshot.documents.associate { it.id to (it.getLong("readAt") ?: 0L) })
        }
    awaitClose(RegistrationCleanup(registration, 1))
}

/** Marks [chatId] read by [username] up to the message time [readAt]. */
internal suspend fun ChatRepository.markChatRead(username: String, chatId: String, readAt: Long) {
    // set without merge replaces the mark, so the last write wins even when its readAt is older.
    firestore.collection("users").document(username).collection("chatReads").document(chatId)
        .set(mapOf("readAt" to readAt)).await()
}
