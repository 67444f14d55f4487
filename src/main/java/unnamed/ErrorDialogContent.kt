package unnamed

import androidx.compose.runtime.MutableState

/** The auth error dialog's OK: clears the shown message and the view model's error. */
class ErrorDialogContent(
    private val viewModel: AuthViewModel,
    private val message: MutableState<String?>,
    private val kind: Int,
) : () -> Unit {
    /**
     * Both are cleared; kind plays no part in what OK does.
     */
    override fun invoke() {
        message.value = null
        viewModel.clearError()
    }
}
