/*
 * Runs one trust-bit task picked by caseIndex: 0 deletes the trustbits document named by
 * documentId, and any other value reloads blocked users from the profile with that id.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

class SyncTrustBitsContinuation(
    private val viewModel: FeedViewModel,
    private val documentId: String,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> viewModel.trustBitRepo.firestore.collection("trustbits").document(documentId).delete().await()
            else -> syncAll()
        }
    }

    private suspend fun syncAll() {
        try {
            // A missing profile or field gives an empty list, which clears the blocked set.
            val fromFirestore = viewModel.userRepository.getUserProfile(documentId)?.blockedUsers.orEmpty()
            // Replaces the whole blocked set with the profile's blockedUsers; duplicates collapse. On
            // failure the previous set stays.
            viewModel.blockedUsers.value = fromFirestore.toSet()
        } catch (e: Exception) {
        }
    }
}
