package unnamed

import androidx.compose.runtime.MutableState

/** Hands over from one dialog to the next: closes the first, opens the second. */
class MediaRemover(
    private val first: MutableState<Boolean>,
    private val second: MutableState<Boolean>,
    private val kind: Int,
) : () -> Unit {
    /**
     * Closes the first dialog before opening the second.
     */
    override fun invoke() {
        first.value = false
        second.value = true
    }
}
