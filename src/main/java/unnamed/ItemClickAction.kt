package unnamed

import android.util.Log
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * A TrustBit action in the profile lists, run as [userId]: kind 1 deletes the (own) post, any
 * other kind likes or unlikes it; both reload the shown profile (ProfileActionCoroutine).
 */
class ItemClickAction(
    private val viewModel: ProfileViewModel,
    private val item: TrustBit,
    private val userId: String?,
    private val kind: Int
) : () -> Unit {
    override fun invoke() {
        // Without a signed-in user id, nothing runs.
        val uid = userId ?: return
        viewModel.viewModelScope.launch {
            try {
                // Maps kind 1 to ProfileActionCoroutine mode 0 and every other kind to mode 2.
                ProfileActionCoroutine(viewModel, item.id, uid, if (kind == 1) 0 else 2).invoke(this)
            } catch (e: Exception) {
                Log.w("ProfileVM", "TrustBit action failed: ${e.message}")
            }
        }
    }
}
