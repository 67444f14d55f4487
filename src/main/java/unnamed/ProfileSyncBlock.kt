package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/** ProfileScreen's save effect: closes the edit sheet once the profile save has been written. */
class ProfileSyncBlock(
    private val viewModel: ProfileViewModel,
    private val savedState: State<Boolean>,
    private val showEditSheet: MutableState<Boolean>,
    private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A false value leaves the sheet open; updateProfile resets the flag to false before every
        // save, so a new save must finish before this closes it.
        if (savedState.value) showEditSheet.value = false
    }
}
