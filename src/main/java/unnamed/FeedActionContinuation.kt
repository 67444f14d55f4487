/*
 * Runs one feed action picked by caseIndex: blocking a user, reporting or liking a post, or
 * toggling its saved state. Block and save change the view model's blockedUsers or savedPosts
 * state only after the remote call returns; on failure they log and leave that state unchanged.
 */
package unnamed

import android.util.Log
import com.google.firebase.firestore.FieldValue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.tasks.await

class FeedActionContinuation(
    private val viewModel: FeedViewModel,
    private val postId: String,
    private val userId: String,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {

    /**
     * Cases 0, 1 and 2 pick block, report and like; every other value, negative ones included,
     * toggles the save.
     */
    override suspend fun invoke(scope: CoroutineScope) = when (caseIndex) {
        0 -> blockUserCase()
        1 -> reportCase()
        2 -> likeCase()
        else -> toggleSaveCase()
    }

    private suspend fun blockUserCase() {
        try {
            viewModel.userRepository.blockUser(postId, userId)
            val flow = viewModel.blockedUsers
            flow.value = flow.value + userId
        } catch (e: Exception) {
            Log.e("FeedVM", "blockUser failed: " + e.message)
        }
    }

    private suspend fun reportCase() {
        try {
            viewModel.trustBitRepo.reportTrustBit(postId, userId)
        } catch (e: Exception) {
            Log.e("FeedVM", "reportTrustBit failed: " + e.message)
        }
    }

    private suspend fun likeCase() {
        // Unlike the other cases, errors here are not caught and reach the caller of invoke.
        viewModel.trustBitRepo.likeTrustBit(postId, userId)
    }

    private suspend fun toggleSaveCase() {
        val flow = viewModel.savedPosts
        try {
            // A post already in the local set is removed with arrayRemove, otherwise added with
            // arrayUnion, on the user's savedPosts field.
            if (postId in flow.value) {
                viewModel.userRepository.firestore.collection("users").document(userId).update("savedPosts", FieldValue.arrayRemove(postId)).await()
                flow.value = flow.value - postId
            } else {
                viewModel.userRepository.firestore.collection("users").document(userId).update("savedPosts", FieldValue.arrayUnion(postId)).await()
                flow.value = flow.value + postId
            }
        } catch (e: Exception) {
            Log.e("FeedVM", "toggleSave failed: " + e.message)
        }
    }
}
