package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

class UserDataDeleteCoroutine(val data: AppViewModel, val targetId: String, val userId: String, val index: Int) {
    suspend operator fun invoke(scope: CoroutineScope) {
        when (index) {
            0 -> {
                // The document must be gone before local user data is cleared; if the delete
                // fails, the exception propagates and deleteUserData never runs.
                data.trustBitRepository.firestore.collection("trustbits").document(targetId).delete().await()
                data.deleteUserData(userId)
                return
            }

            1 -> {
                try {
                    // The request document id is the two ids joined by an underscore, in this
                    // order: target first, then user.
                    data.followRepository.firestore.collection("follow_requests").document(targetId + "_" + userId).delete().await()
                    // The target is removed from the list only after the remote delete succeeds.
                    data.users.value = data.users.value - targetId
                } catch (e: Exception) {
                    // A failed request leaves the list unchanged.
                }
                return
            }

            else -> {
                data.trustBitRepository.likeTrustBit(targetId, userId)
                data.deleteUserData(userId)
                return
            }
        }
    }
}
