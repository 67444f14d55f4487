package unnamed

import androidx.compose.runtime.MutableState

/** A text field's onValueChange that stores the new text in a state. */
class TextChangeHandler(
    private val state: MutableState<String>,
    private val kind: Int,
) : (String) -> Unit {
    /**
     * The text is stored unchanged; kind does not alter the behavior.
     */
    override fun invoke(text: String) {
        state.value = text
    }
}
