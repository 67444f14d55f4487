package unnamed

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.launch

/** The search tab's view model: posts and users for the query, trending hashtags, leaderboard. */
@OptIn(FlowPreview::class)
class DialogState(application: Application) : AndroidViewModel(application) {
    val repository = TrustBitRepo()
    val userRepository = UserRepository()
    val commentRepository = CommentRepository()

    val query = MutableStateFlow("")
    val isLoading = MutableStateFlow(false)
    // Found posts, found users and the comment count per found post id.
    val entries = MutableStateFlow<List<TrustBit>>(emptyList())
    val results = MutableStateFlow<List<UserProfile>>(emptyList())
    val counts = MutableStateFlow<Map<String, Int>>(emptyMap())
    val trendingState = MutableStateFlow<List<String>>(emptyList())
    val leaderboardState = MutableStateFlow<List<UserProfile>>(emptyList())

    init {
        viewModelScope.launch {
            // A cleared query applies at once; typing waits for a pause.
            query.debounce { if (it.isBlank()) 0L else 300L }.collect { refreshEntries(it) }
        }
        viewModelScope.launch {
            trendingState.value = repository.getTrendingHashtags()
        }
        viewModelScope.launch {
            try {
                leaderboardState.value = userRepository.getTopUsers(50)
            } catch (e: Exception) {
                Log.e("SearchVM", "Leaderboard failed: ${e.message}")
            }
        }
    }

    /** Sets the search text; null clears it. */
    fun subscribe(text: String?) {
        query.value = text ?: ""
    }

    private suspend fun refreshEntries(text: String) {
        if (text.isBlank()) {
            entries.value = emptyList()
            results.value = emptyList()
            isLoading.value = false
            return
        }
        isLoading.value = true
        val items = repository.searchTrustBits(text)
        val users = userRepository.searchUsers(text)
        entries.value = items
        results.value = users
        counts.value = items.associate { it.id to commentRepository.countComments(it.id) }
        isLoading.value = false
    }
}
