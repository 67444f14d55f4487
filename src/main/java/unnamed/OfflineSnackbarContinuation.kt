/*
 * Shows snackbars from Compose state on a SnackbarHostState; caseIndex 0 tracks connectivity, and
 * any other value shows a pending one-off message.
 */
package unnamed

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

class OfflineSnackbarContinuation(
    private val hostState: SnackbarHostState,
    private val messageState: MutableState<Any?>,
    private val caseIndex: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        when (caseIndex) {
            0 -> {
                // In this case the state holds the connection status.
                val isConnected = messageState.value as Boolean
                if (!isConnected) {
                    // An Indefinite snackbar keeps showSnackbar suspended until a later run with a
                    // connected state dismisses it.
                    hostState.showSnackbar("Nejste pipojeni k internetu", duration = SnackbarDuration.Indefinite)
                } else {
                    hostState.currentSnackbarData?.dismiss()
                }
            }
            else -> {
                val msg = messageState.value as String? ?: return
                hostState.showSnackbar(msg)
                // Cleared only after showSnackbar returns, so each message shows once and a later
                // run stops at the null check.
                messageState.value = null
            }
        }
    }
}
