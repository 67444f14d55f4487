/*
 * Handles a tap on a TrustBit in search results by running the like call in the search view
 * model's scope.
 */
package unnamed

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/** Likes or unlikes a found TrustBit as [userId] from the search results. */
class TrustBitClickAction(
    private val viewModel: SearchViewModel,
    private val item: TrustBit,
    private val userId: String?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Without a user id, the tap does nothing.
        val uid = userId ?: return
        viewModel.viewModelScope.launch {
            try {
                viewModel.repository.likeTrustBit(item.id, uid)
            } catch (e: Exception) {
                // A failure is only logged, and nothing is shown to the user.
                Log.w("SearchVM", "likeTrustBit failed: ${e.message}")
            }
        }
    }
}
