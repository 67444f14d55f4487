package unnamed

import androidx.compose.foundation.text.KeyboardActionScope
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/** The keyboard's send key in the chat: sends the typed text, clears the field and hides the keyboard. */
class ImeSendAction(
    private val viewModel: ChatViewModel,
    private val keyboardController: SoftwareKeyboardController?,
    private val inputState: MutableState<String>,
    private val kind: Int,
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        // Sends before clearing; the other order would send an empty string.
        viewModel.sendMessage(inputState.value)
        inputState.value = ""
        keyboardController?.hide()
    }
}
