/*
 * Holds the live comment list of one TrustBit and sends new comments. On creation it starts
 * collecting CommentsListenerFlow in viewModelScope and replaces the list on each emission.
 * sendComment launches the store and relies on that listener to show the new comment.
 */
package unnamed

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** The comments of one TrustBit ([trustBitId]): live list and sending a new comment. */
class CommentsViewModel(application: Application, val trustBitId: String) : AndroidViewModel(application) {

    val repo = CommentRepository()

    private val _comments = MutableStateFlow<List<CommentDocument>>(emptyList())
    val comments: StateFlow<List<CommentDocument>> = _comments.asStateFlow()

    // True until the listener delivers the first list
    private val _loading = MutableStateFlow(true)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()

    private val _sending = MutableStateFlow(false)
    val sending: StateFlow<Boolean> = _sending.asStateFlow()

    init {
        viewModelScope.launch {
            // An error from the flow is logged and ends collection for good. loading is then
            // cleared so the UI stops waiting, and comments keep the last list they held.
            CommentsListenerFlow(repo, trustBitId).listenForComments().catch { e ->
                Log.e("CommentsVM", "comments failed: ${e.message}")
                _loading.value = false
            }.collect { list ->
                _comments.value = list
                _loading.value = false
            }
        }
    }

    /** Stores the comment (SearchCoroutine case 0); the listener then shows it. */
    fun sendComment(username: String, displayName: String, text: String) {
        // The call does nothing for a blank username, blank text or a send still running. _sending
        // is set before the launch, so a second call right after is refused.
        if (username.isBlank() || text.isBlank() || _sending.value) return
        _sending.value = true
        viewModelScope.launch {
            try {
                // The text is trimmed before storing, so "  hi " is saved as "hi".
                SearchCoroutine(0, this@CommentsViewModel, username, displayName, text.trim()).invoke(null)
            } catch (e: Exception) {
                Log.e("CommentsVM", "addComment failed: ${e.message}")
            } finally {
                _sending.value = false
            }
        }
    }
}
