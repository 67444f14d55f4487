package unnamed

import androidx.compose.runtime.MutableState

/** A dialog button's click: 1 closes the dialog (state) and runs the action, 2 only closes it. */
class ClickAction(
    private val action: () -> Unit,
    private val state: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    override fun invoke() {
        // The dialog closes first, so it stays closed even if the action throws.
        state.value = false
        if (kind == 1) action.invoke()
    }
}
