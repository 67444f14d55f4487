package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/** The chat's send button: sends the typed text, clears the field and hides the keyboard. */
class SendClickAction(
    private val viewModel: ChatViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val inputState: MutableState<String>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The text is read before the field is cleared. Swapping these two lines would send an
        // empty string.
        viewModel.sendMessage(inputState.value)
        inputState.value = ""
        keyboardController?.hide()
    }
}
