package unnamed

import android.app.Application
import android.util.Log
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * One shown profile (users/{username}): the user, their TrustBits, liked and saved bits, and the
 * viewer's follow state. Profiles are addressed by username, as the users collection is.
 */
class ProfileViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * These are public because ProfileActionCoroutine reaches their firestore and likeTrustBit
     * directly.
     */
    val repository = UserRepository()
    val trustBitRepo = TrustBitRepo()
    private val commentRepository = CommentRepository()

    /** The shown profile; null until loaded. ProfileUpdateCoroutine also writes it. */
    val user = MutableStateFlow<UserProfile?>(null)

    private val _bits = MutableStateFlow<List<TrustBit>>(emptyList())
    /** TrustBits written by the shown user. */
    val bits: StateFlow<List<TrustBit>> = _bits.asStateFlow()

    private val _likedBits = MutableStateFlow<List<TrustBit>>(emptyList())
    /** TrustBits the shown user has liked. */
    val likedBits: StateFlow<List<TrustBit>> = _likedBits.asStateFlow()

    private val _savedBitIds = MutableStateFlow<Set<String>>(emptySet())
    /** Ids from the shown user's savedPosts. */
    val savedBitIds: StateFlow<Set<String>> = _savedBitIds.asStateFlow()

    private val _savedBits = MutableStateFlow<List<TrustBit>>(emptyList())
    /** The TrustBits whose ids are in savedBitIds, whoever wrote them. */
    val savedBits: StateFlow<List<TrustBit>> = _savedBits.asStateFlow()

    private val _commentCounts = MutableStateFlow<Map<String, Int>>(emptyMap())
    /** Comment count per TrustBit id, for the bits, liked and saved bits above. */
    val commentCounts: StateFlow<Map<String, Int>> = _commentCounts.asStateFlow()

    private val _profileSaved = MutableStateFlow(false)
    /** True once the last edit-sheet save (updateProfile) has been written. */
    val profileSaved: StateFlow<Boolean> = _profileSaved.asStateFlow()

    private val _isFollowing = MutableStateFlow(false)
    /** Whether the viewer follows the shown user. */
    val isFollowing: StateFlow<Boolean> = _isFollowing.asStateFlow()

    private val _requestPending = MutableStateFlow(false)
    /** Whether the viewer's follow request to the shown (private) user is pending. */
    val requestPending: StateFlow<Boolean> = _requestPending.asStateFlow()

    private val _followBusy = MutableStateFlow(false)
    /** True while a follow/unfollow/request action is running. */
    val followBusy: StateFlow<Boolean> = _followBusy.asStateFlow()

    private val _pendingRequests = MutableStateFlow<List<String>>(emptyList())
    /** Usernames with a pending follow request to the shown user, loaded for one's own profile. */
    val pendingRequests: MutableStateFlow<List<String>> = _pendingRequests

    private var loadJob: Job? = null

    /** Loads userId's profile as seen by currentUserId; a new call replaces a running load. */
    fun loadProfile(userId: String, currentUserId: String) {
        // Cancelling first stops an older, slower load from overwriting the newer profile's state.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            try {
                val profile = repository.getUserProfile(userId)
                user.value = profile
                // A missing profile or a missing savedPosts leaves savedBitIds empty, and
                // savedBits then ends up empty too.
                _savedBitIds.value = profile?.savedPosts?.toSet() ?: emptySet()

                // Each branch sets all three follow flows, so nothing from the previously shown
                // profile carries over.
                if (userId == currentUserId) {
                    _isFollowing.value = false
                    _requestPending.value = false
                    _pendingRequests.value = repository.getPendingRequestSenders(userId)
                } else {
                    val following = repository.isFollowing(currentUserId, userId)
                    _isFollowing.value = following
                    // The request lookup runs only when the viewer is not following and is not
                    // blank, so a blank viewer never shows a pending request.
                    _requestPending.value = !following && currentUserId.isNotBlank() &&
                        repository.hasFollowRequest(currentUserId, userId)
                    _pendingRequests.value = emptyList()
                }

                // All bits are fetched once and filtered three ways; one bit may land in several
                // lists.
                val all = trustBitRepo.getTrustBits()
                val own = all.filter { it.username == userId }
                val liked = all.filter { it.likedBy.contains(userId) }
                _bits.value = own
                _likedBits.value = liked
                val saved = all.filter { it.id in _savedBitIds.value }
                _savedBits.value = saved
                // distinctBy makes one countComments call per distinct bit, run one after another.
                // For example, own [a, b], liked [b] and saved [a, c] give three calls.
                _commentCounts.value = (own + liked + saved).distinctBy { it.id }
                    .associate { it.id to commentRepository.countComments(it.id) }
            } catch (e: Exception) {
                // A failure part way through keeps the values already written; nothing is retried.
                Log.w("ProfileVM", "loadProfile failed: ${e.message}")
            }
        }
    }

    /** Saves the edit sheet's name and bio to users/{userId}, then reloads the profile. */
    fun updateProfile(userId: String, displayName: String, bio: String) {
        // The flag is cleared before the launch, so it stays false until this save lands, and a
        // failed save leaves it false.
        _profileSaved.value = false
        viewModelScope.launch {
            try {
                if (userId.isNotBlank()) {
                    repository.firestore.collection("users").document(userId)
                        .update(mapOf("displayName" to displayName, "bio" to bio))
                        .await()
                }
                // The profile is read again so the shown user carries the written name and bio.
                user.value = repository.getUserProfile(userId)
                _profileSaved.value = true
            } catch (e: Exception) {
                Log.w("ProfileVM", "updateProfile failed: ${e.message}")
            }
        }
    }

    /**
     * Follow actions between two usernames, userId following username:
     * 0 accepts userId's pending request to username, 1 rejects it, any other action toggles the
     * viewer's (userId) follow of username: unfollow, withdraw a pending request, send a request
     * to a private profile, or follow.
     */
    fun onFollowClick(userId: String, username: String, action: Int) {
        when (action) {
            // Accept and reject neither check nor set followBusy.
            0 -> viewModelScope.launch {
                try {
                    repository.acceptFollowRequest(userId, username)
                    // The sender leaves the list only after the repository call returns; a failure
                    // keeps them listed.
                    _pendingRequests.value = _pendingRequests.value - userId
                    // The follower count of the accepting profile changed
                    if (user.value?.username == username) user.value = repository.getUserProfile(username)
                } catch (e: Exception) {
                    Log.w("ProfileVM", "acceptFollowRequest failed: ${e.message}")
                }
            }
            1 -> viewModelScope.launch {
                try {
                    repository.deleteFollowRequest(userId, username)
                    // As with accept, a failed delete keeps the sender in the list.
                    _pendingRequests.value = _pendingRequests.value - userId
                } catch (e: Exception) {
                    Log.w("ProfileVM", "deleteFollowRequest failed: ${e.message}")
                }
            }
            else -> toggleFollow(userId, username)
        }
    }

    private fun toggleFollow(followerId: String, followingId: String) {
        // Blank ids and following oneself return at once, without touching followBusy.
        if (followerId.isBlank() || followingId.isBlank() || followerId == followingId) return
        // Only one toggle runs at a time; a click while busy is dropped, not queued.
        if (_followBusy.value) return
        // The flag is set before launching, so a second click in the same frame already sees it.
        _followBusy.value = true
        viewModelScope.launch {
            try {
                // The order decides the action: unfollow, then withdraw, and privacy is read fresh
                // only when neither applies; a missing profile follows directly.
                when {
                    _isFollowing.value -> {
                        repository.unfollowUser(followerId, followingId)
                        _isFollowing.value = false
                    }
                    _requestPending.value -> {
                        repository.deleteFollowRequest(followerId, followingId)
                        _requestPending.value = false
                    }
                    repository.getUserProfile(followingId)?.isPrivate == true -> {
                        repository.sendFollowRequest(followerId, followingId)
                        _requestPending.value = true
                    }
                    else -> {
                        repository.followUser(followerId, followingId)
                        _isFollowing.value = true
                    }
                }
                // Refresh the follower counts of the shown profile
                if (user.value?.username == followingId) user.value = repository.getUserProfile(followingId)
            } catch (e: Exception) {
                Log.w("ProfileVM", "follow action failed: ${e.message}")
            } finally {
                // The flag is cleared on success, failure and cancellation alike.
                _followBusy.value = false
            }
        }
    }

    /** The trust warning was dismissed: records warningShown on users/{userId}, then reloads. */
    fun markWarningShown(userId: String) {
        // Runs in viewModelScope, so the write and reload continue after the dialog closes.
        viewModelScope.launch { ProfileUpdateCoroutine(this@ProfileViewModel, userId).markWarningShown() }
    }

    /** The trust questionnaire was passed: adds its trust points to users/{userId}, then reloads. */
    fun rewardTrustScore(userId: String) {
        viewModelScope.launch { ProfileUpdateCoroutine(this@ProfileViewModel, userId).rewardTrustScore() }
    }
}
