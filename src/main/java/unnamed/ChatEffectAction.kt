package unnamed

import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.State

class ChatEffectAction(
    private val variant: Int,
    private val messageState: State<String?>,
    private val snackbarHostState: SnackbarHostState,
    private val viewModel: ChatViewModel,
) {
    suspend operator fun invoke() {
        val message = messageState.value
        if (message != null) {
            snackbarHostState.showSnackbar(
                message = message,
                actionLabel = null,
                withDismissAction = false,
                duration = SnackbarDuration.Long,
            )
            // Runs only after showSnackbar returns, so the sink is cleared once the snackbar is
            // dismissed or times out; variant 0 clears the error, any other value the success note.
            if (variant == 0) viewModel.clearError() else viewModel.clearSuccessMessage()
        }
    }
}
