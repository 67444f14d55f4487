package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

/**
 * Index picks the action: 0 deletes TrustBit targetId, 1 deletes the follow request
 * targetId_userId, and any other value passes targetId and userId to likeTrustBit.
 */
class ProfileActionCoroutine(val viewModel: ProfileViewModel, val targetId: String, val userId: String, val index: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (index) {
            0 -> {
                // The document must be gone before the profile is reloaded; if the delete
                // fails, the exception propagates and the reload never runs.
                viewModel.trustBitRepo.firestore.collection("trustbits").document(targetId).delete().await()
                // Reloads by the shown user's username, or by userId while no profile is loaded.
                viewModel.loadProfile(viewModel.user.value?.username ?: userId, userId)
                return
            }

            1 -> {
                try {
                    // The request document id is the two ids joined by an underscore, in this
                    // order: target first, then user.
                    viewModel.repository.firestore.collection("follow_requests").document(targetId + "_" + userId).delete().await()
                    // The target is removed from the list only after the remote delete succeeds.
                    viewModel.pendingRequests.value = viewModel.pendingRequests.value - targetId
                } catch (e: Exception) {
                    // A failed request leaves the list unchanged.
                }
                return
            }

            else -> {
                // This call is not caught, so a failed like propagates and the reload is skipped.
                viewModel.trustBitRepo.likeTrustBit(targetId, userId)
                viewModel.loadProfile(viewModel.user.value?.username ?: userId, userId)
                return
            }
        }
    }
}
