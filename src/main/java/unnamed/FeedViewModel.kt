package unnamed

import android.app.Application
import android.net.Uri
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import java.util.UUID

/**
 * The home feed: every post and the posts of followed users (both without blocked authors),
 * likes, saves, blocks, reports, deletes (run by FeedActionContinuation and
 * SyncTrustBitsContinuation) and posting a new TrustBit with optional media.
 */
class FeedViewModel(application: Application) : AndroidViewModel(application) {

    val userRepository = UserRepository()
    val trustBitRepo = TrustBitRepo()
    val commentRepository = CommentRepository()

    // Username the feed was last loaded for; likes are made as this user
    private var currentUsername = ""

    private val loadedTrustBits = MutableStateFlow<List<TrustBit>>(emptyList())
    private val followedUsernames = MutableStateFlow<Set<String>>(emptySet())

    val blockedUsers = MutableStateFlow<Set<String>>(emptySet())
    val savedPosts = MutableStateFlow<Set<String>>(emptySet())

    /** Comment count per post id of [allTrustBits]. */
    val commentCounts = MutableStateFlow<Map<String, Int>>(emptyMap())

    private val _isLoading = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = _isLoading.asStateFlow()

    // Nothing sets a feed search text yet, so posts are shown without a highlighted query
    val query: StateFlow<String> = MutableStateFlow("")

    private val _isSubmitting = MutableStateFlow(false)
    val isSubmitting: StateFlow<Boolean> = _isSubmitting.asStateFlow()

    /** Upload progress of the media of the post being sent, 0..1. */
    val uploadProgress = MutableStateFlow(0f)

    private val _mediaUri = MutableStateFlow<Uri?>(null)
    /** The media of the post being sent, null when none is uploading. */
    val mediaUri: StateFlow<Uri?> = _mediaUri.asStateFlow()

    /**
     * Recomputed whenever blockedUsers changes, so a new block hides that author's posts at once.
     * Eagerly keeps the value current even with no collectors.
     */
    val allTrustBits: StateFlow<List<TrustBit>> =
        combine(loadedTrustBits, blockedUsers) { posts, blocked ->
            posts.filter { it.username !in blocked }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /**
     * Built on allTrustBits, so blocked authors never appear here either.
     */
    val followingTrustBits: StateFlow<List<TrustBit>> =
        combine(allTrustBits, followedUsernames) { posts, followed ->
            posts.filter { it.username in followed }
        }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    init {
        // Keeps commentCounts in step with allTrustBits (SyncCollector kind 0)
        viewModelScope.launch(block = ObserveStateCoroutine(this, 1))
        // Comment counts follow each post's comments live (CommentsListenerFlow)
        viewModelScope.launch {
            // A new post list cancels the previous comment listeners. An empty list maps to an
            // empty map, because combine over zero flows emits nothing and would leave the old
            // counts in place. After an error, catch ends the collection and the counts stop
            // updating.
            @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
            allTrustBits.flatMapLatest { posts ->
                if (posts.isEmpty()) flowOf(emptyMap())
                else combine(posts.map { p -> CommentsListenerFlow(commentRepository, p.id).listenForComments().map { p.id to it.size } }) { it.toMap() }
            }.catch { e -> Log.e("FeedVM", "comment counts failed: ${e.message}") }.collect { commentCounts.value = it }
        }
        // Every post, live and newest first (TrustbitsCollector over FirestoreEventListener kind 3)
        viewModelScope.launch {
            // Each emission replaces the whole list, overwriting what loadFeedForUser or a local
            // insert put there.
            callbackFlow<Any?> { with(TrustbitsCollector(trustBitRepo)) { collectTrustbits() } }
                .collect { @Suppress("UNCHECKED_CAST") run { loadedTrustBits.value = it as List<TrustBit> } }
        }
    }

    fun loadFeedForUser(userId: String) {
        // Set before the load starts, so likes use this user even if the load fails.
        currentUsername = userId
        viewModelScope.launch {
            _isLoading.value = true
            try {
                loadedTrustBits.value = trustBitRepo.getTrustBits()
                // A blank id loads posts only; followed users and saves keep their earlier values.
                if (userId.isNotBlank()) {
                    followedUsernames.value = userRepository.getFollowingIds(userId).toSet()
                    // A missing profile leaves savedPosts as it was.
                    userRepository.getUserProfile(userId)?.let { savedPosts.value = it.savedPosts.toSet() }
                }
            } catch (e: Exception) {
                Log.e("FeedVM", "loadFeed failed: ${e.message}")
            } finally {
                _isLoading.value = false
            }
        }
    }

    fun toggleLike(tbId: String) {
        val username = currentUsername
        // Before loadFeedForUser runs, or after it ran with a blank id, a like is dropped without
        // any message.
        if (username.isBlank()) return
        viewModelScope.launch {
            try {
                // Case 2 lets failures through to the catch below, so the post is not re-read
                // after a failed like. If the post is gone, the local list stays unchanged.
                FeedActionContinuation(this@FeedViewModel, tbId, username, 2).invoke(this)
                // Re-read the post so likedBy matches what the transaction stored
                val fresh = trustBitRepo.getTrustBit(tbId) ?: return@launch
                loadedTrustBits.value = loadedTrustBits.value.map { if (it.id == tbId) fresh else it }
            } catch (e: Exception) {
                Log.e("FeedVM", "toggleLike failed: ${e.message}")
            }
        }
    }

    fun toggleSave(postId: String, username: String) {
        // The saving user comes from the caller, not from currentUsername.
        viewModelScope.launch(block = FeedActionContinuation(this, postId, username, 3))
    }

    fun blockUser(currentUsername: String, blockedUsername: String) {
        viewModelScope.launch(block = FeedActionContinuation(this, currentUsername, blockedUsername, 0))
    }

    fun reportTrustBit(reporterUsername: String, tbId: String) {
        viewModelScope.launch(block = FeedActionContinuation(this, reporterUsername, tbId, 1))
    }

    fun deleteTrustBit(tbId: String) {
        viewModelScope.launch {
            try {
                // The post leaves the local list only after the remote delete returns. On failure
                // it stays shown.
                SyncTrustBitsContinuation(this@FeedViewModel, tbId, 0).invoke(this)
                loadedTrustBits.value = loadedTrustBits.value.filter { it.id != tbId }
            } catch (e: Exception) {
                Log.e("FeedVM", "deleteTrustBit failed: ${e.message}")
            }
        }
    }

    /**
     * Uploads the optional media, then stores the post; mediaType is "image" or "video". On
     * failure the result carries a message for the user.
     */
    suspend fun postTrustBit(
        username: String,
        displayName: String,
        text: String,
        mediaUri: Uri?,
        mediaType: String?
    ): Result<Unit> {
        // A second call while one is running fails at once and leaves the progress and media state
        // untouched.
        if (_isSubmitting.value) return Result.failure(Exception("TrustBit se už odesílá"))
        _isSubmitting.value = true
        uploadProgress.value = 0f
        _mediaUri.value = mediaUri
        return try {
            // Media without a type counts as "image", and no media means a null type. type is
            // therefore never null when mediaUri is set, so type!! below cannot throw.
            val type = if (mediaUri != null) mediaType ?: "image" else null
            val mediaUrl = mediaUri?.let { uri ->
                TrustBitRepo.uploadMedia(uri, username, type!!) { p ->
                    // The fraction can be NaN or negative before the total size is known
                    uploadProgress.value = if (p.isNaN()) 0f else p.coerceIn(0f, 1f)
                }
            }
            // A fresh random id, no likes and a zero count; the text is stored trimmed.
            val tb = TrustBit(
                UUID.randomUUID().toString(), username, displayName, text.trim(),
                ArrayList<String>(), 0, System.currentTimeMillis(), mediaUrl, type
            )
            trustBitRepo.saveTrustBit(tb)
            // Prepended to match the newest-first order of the live list.
            loadedTrustBits.value = listOf(tb) + loadedTrustBits.value
            Result.success(Unit)
        } catch (e: Exception) {
            Log.e("FeedVM", "postTrustBit failed: ${e.message}")
            // The user gets this wrapped message; the log keeps only the raw one.
            Result.failure(Exception("Nepodařilo se odeslat TrustBit: ${e.message}"))
        } finally {
            // Runs on success and failure alike, so posting is always re-enabled and the media
            // preview and progress reset.
            _isSubmitting.value = false
            _mediaUri.value = null
            uploadProgress.value = 0f
        }
    }
}
