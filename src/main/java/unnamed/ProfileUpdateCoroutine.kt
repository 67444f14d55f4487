/*
 * Runs profile updates for one user on behalf of a view model: each suspend function writes
 * through the repository, reloads the profile into the view model's user state, and logs rather
 * than rethrows any exception.
 */
package unnamed

import android.util.Log
import kotlinx.coroutines.tasks.await

class ProfileUpdateCoroutine(
    val owner: ProfileViewModel,
    val userId: String
) {
    /** Persist warningShown=true then refresh the local user state */
    suspend fun markWarningShown() {
        try {
            // An empty id skips the write, but the profile reload still runs with it.
            if (!userId.isNullOrEmpty())
                owner.repository.firestore
                    .collection("users").document(userId)
                    .update("warningShown", true).await()
            owner.user.value = owner.repository.getUserProfile(userId)
        } catch (e: Exception) {
            Log.w("ProfileVM", "markWarningShown failed: ${e.message}")
        }
    }

    /** Add 20 trust points and refresh the local user state. */
    suspend fun rewardTrustScore() {
        try {
            owner.repository.updateTrustScore(userId, 20)
            owner.user.value = owner.repository.getUserProfile(userId)
        } catch (e: Exception) {
            Log.w("ProfileVM", "rewardTrustScore failed: ${e.message}")
        }
    }
}
