package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/** The search tab's view model: posts and users for the query, trending hashtags, leaderboard. */
class SearchViewModel(application: Application) : AndroidViewModel(application) {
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

    /**
     * All three coroutines run in viewModelScope, so they stop when the view model is cleared.
     */
    init {
        // The debounced search (SyncCollector runs each query), trending hashtags, leaderboard
        viewModelScope.launch(block = ObserveStateCoroutine(this, 3))
        viewModelScope.launch(block = LeaderboardSearchLambda(0, this))
        viewModelScope.launch(block = LeaderboardSearchLambda(1, this))
    }

    /** Sets the search text; null clears it. */
    fun subscribe(text: String?) {
        // Null is stored as "", so query never holds null and a cleared search counts as blank.
        query.value = text ?: ""
    }
}
