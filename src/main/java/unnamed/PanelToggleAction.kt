package unnamed

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

/** The chat input bar's GIF button: hides the keyboard and opens or closes the GIF panel. */
class PanelToggleAction(
    private val kind: Int,
    private val keyboardController: SoftwareKeyboardController?,
    private val panelState: MutableState<*>,
) : () -> Unit {
    override fun invoke() {
        // The keyboard is hidden whether the panel opens or closes.
        keyboardController?.hide()
        // Unchecked cast: reading value throws if the state does not hold a Boolean.
        @Suppress("UNCHECKED_CAST")
        val open = panelState as MutableState<Boolean>
        open.value = !open.value
    }
}
