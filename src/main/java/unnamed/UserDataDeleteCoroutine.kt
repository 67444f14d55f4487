package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

class UserDataDeleteCoroutine(val data: ProfileViewModel, val targetId: String, val userId: String, val index: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (index) {
            0 -> {
                // The document must be gone before the profile is reloaded; if the delete
                // fails, the exception propagates and the reload never runs.
                data.trustBitRepo.firestore.collection("trustbits").document(targetId).delete().await()
                data.loadProfile(data.user.value?.username ?: userId, userId)
                return
            }

            1 -> {
                try {
                    // The request document id is the two ids joined by an underscore, in this
                    // order: target first, then user.
                    data.repository.firestore.collection("follow_requests").document(targetId + "_" + userId).delete().await()
                    // The target is removed from the list only after the remote delete succeeds.
                    data.pendingRequests.value = data.pendingRequests.value - targetId
                } catch (e: Exception) {
                    // A failed request leaves the list unchanged.
                }
                return
            }

            else -> {
                data.trustBitRepo.likeTrustBit(targetId, userId)
                data.loadProfile(data.user.value?.username ?: userId, userId)
                return
            }
        }
    }
}
