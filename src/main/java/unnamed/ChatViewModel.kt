package unnamed

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * One chat between [myUsername] and [otherUsername] (both usernames), or, when built with the
 * Application alone, the unread badge and the notifications of the signed-in user.
 */
class ChatViewModel(
    application: Application,
    val chatId: String,
    val myUsername: String,
    val otherUsername: String,
) : AndroidViewModel(application) {

    /**
     * Used for the unread badge and notifications. The blank chat id leaves messages empty, and
     * the blank username makes the flows below look up the signed-in user's profile.
     */
    constructor(application: Application) : this(application, "", "", "")

    val repository = ChatRepository()
    private val userRepository = UserRepository()

    /** True while a file is being uploaded to Storage. */
    val uploading = MutableStateFlow(false)

    /** True while a message (text or uploaded media) is being written. */
    val sending = MutableStateFlow(false)

    /** An error for the snackbar; the screen clears it with [clearError]. */
    val errorMessage = MutableStateFlow<String?>(null)

    // A success note for the long snackbar; nothing in the chat produces one yet.
    private val _successMessage = MutableStateFlow<String?>(null)
    val successMessage: StateFlow<String?> = _successMessage.asStateFlow()

    /** Link check results by link, and the links being checked (ChatSendTask kind 0). */
    val linkLevels = MutableStateFlow<Map<String, UrlSafetyLevel>>(emptyMap())
    val scanningUrls = MutableStateFlow<Set<String>>(emptySet())

    /** Messages of [chatId], oldest first; empty for a blank id. Seeing them marks the chat read. */
    val messages: StateFlow<List<ChatMessage>> =
        callbackFlow<List<Map<String, Any>>> { MessagesObserver(chatId, repository)(this) }
            .map { list -> list.map { it.toChatMessage() } }
            .onEach { list -> list.lastOrNull()?.let { repository.markChatRead(myUsername, chatId, it.timestamp) } }
            .catch { e -> Log.e("ChatVM", "messages failed: ${e.message}") }
            .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /** Conversations of the signed-in user that are unread (see Conversation.withReadMark). */
    val unreadCount: StateFlow<Int> = flow {
        // With no username given, the signed-in profile is used. If there is none, the flow emits
        // 0 and opens no conversations listener.
        val me = myUsername.ifBlank { userRepository.getCurrentUserProfile() ?: "" }
        if (me.isBlank()) {
            emit(0)
        } else {
            emitAll(repository.conversationsFlow(me).map { list -> list.count { it.unread } })
        }
    }
        .catch { e -> Log.e("ChatVM", "unreadCount failed: ${e.message}") }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), 0)

    /** Notifications of the signed-in user (users/{me}/notifications), newest first. */
    val notifications: StateFlow<List<InterestSpec>> = flow {
        // As in unreadCount: with no name, the list stays empty and no snapshot listener is
        // registered.
        val me = myUsername.ifBlank { userRepository.getCurrentUserProfile() ?: "" }
        if (me.isBlank()) {
            emit(emptyList())
        } else {
            emitAll(callbackFlow<List<InterestSpec>> {
                @Suppress("UNCHECKED_CAST")
                val registration = repository.firestore.collection("users").document(me)
                    .collection("notifications").orderBy("createdAt", Query.Direction.DESCENDING)
                    .addSnapshotListener(FirestoreEventListener(this, 1) as EventListener<QuerySnapshot>)
                // The block runs once the collector stops. Under WhileSubscribed(5_000) that is 5
                // s after the last screen stops collecting.
                awaitClose(RegistrationCleanup(registration, 1))
            })
        }
    }
        .catch { e -> Log.e("ChatVM", "notifications failed: ${e.message}") }
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), emptyList())

    /**
     * Every task shares sending, the link maps and scanUrl, so a send can start link checks. Kinds
     * used here: 0 checks a link, 1 sends text, 2 sends a GIF URL.
     */
    private fun task(kind: Int, text: String) = ChatSendTask(
        kind, text, myUsername, otherUsername, chatId, sending, repository, linkLevels, scanningUrls, ::scanUrl,
    )

    /** Sends [text] trimmed, notifying the other user, then checks its links; blank text sends nothing. */
    fun sendMessage(text: String) {
        // Returns before any coroutine starts, so blank input sets no error.
        if (text.isBlank()) return
        viewModelScope.launch {
            try {
                task(1, text).run(this)
            } catch (e: Exception) {
                Log.e("ChatVM", "sendMessage failed: ${e.message}")
                // Anything thrown by run becomes the snackbar error, prefixed with the Czech text
                // the UI shows.
                errorMessage.value = "Chyba při odesílání: ${e.message}"
            }
        }
    }

    /** Checks the link [url]; the chip under the message shows the result. */
    fun scanUrl(url: String) {
        // Unlike the send paths, a failed check sets no errorMessage.
        viewModelScope.launch { task(0, url).run(this) }
    }

    /** Sends the GIF picked in the picker (a GifItem) as a "gif" media message. */
    fun onPicked(picked: Any?) {
        // picked must be a GifItem. Null or any other type throws here, outside the try below.
        val gif = picked as GifItem
        viewModelScope.launch {
            try {
                task(2, gif.url).run(this)
            } catch (e: Exception) {
                // Unlike sendMessage, this failure is not logged.
                errorMessage.value = "Chyba při odesílání: ${e.message}"
            }
        }
    }

    /**
     * Uploads the picked image (null when the picker was cancelled), checks it and sends it as an
     * "image" message. [onProgress] gets the upload progress from 0 to 1.
     */
    fun uploadImage(uri: Uri?, context: Context, onProgress: (Float) -> Unit) {
        // A cancelled picker returns with no upload and no error.
        if (uri == null) return
        viewModelScope.launch { sendMediaCoroutine(uri, "image", context, onProgress) }
    }

    fun clearError() {
        errorMessage.value = null
    }

    fun clearSuccessMessage() {
        _successMessage.value = null
    }
}
