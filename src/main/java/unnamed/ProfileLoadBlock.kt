package unnamed

import kotlinx.coroutines.CoroutineScope

/** ProfileScreen's load effect: loads userId's profile as seen by currentUserId. */
class ProfileLoadBlock(
    private val viewModel: ProfileViewModel,
    private val userId: String,
    private val currentUserId: String,
    private val continuation: Any?,
    private val kind: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A rerun of the effect calls loadProfile again, which cancels any load still running.
        viewModel.loadProfile(userId, currentUserId)
    }
}
