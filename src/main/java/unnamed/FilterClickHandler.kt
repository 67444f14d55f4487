package unnamed

import androidx.compose.runtime.MutableState

/** Selects a value (e.g. a ProfileTab) by writing it into the selection state. */
class FilterClickHandler(
    private val kind: Int,
    private val value: Any?,
    private val state: MutableState<*>,
) : () -> Unit {
    /**
     * The state's real type is not checked, so value must match what readers of the state expect.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke() {
        (state as MutableState<Any?>).value = value
    }
}
