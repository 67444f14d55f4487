package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.CoroutineScope

/**
 * ProfileScreen's user effect: on one's own profile, a trust level below OK that has not been
 * warned about yet opens the trust warning dialog.
 */
class ProfileUserBlock(
    private val isOwnProfile: Boolean,
    private val userState: State<UserProfile?>,
    private val showWarningDialog: MutableState<Boolean>,
    private val continuation: Any?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Nothing happens until a profile is loaded.
        val user = userState.value ?: return
        // Once markWarningShown has reloaded the profile with warningShown set, this stays false
        // and the dialog does not reopen.
        if (isOwnProfile && user.trustLevel != TrustLevel.OK && !user.warningShown) {
            showWarningDialog.value = true
        }
    }
}
