package unnamed

import androidx.compose.runtime.MutableState

/** Stores its argument in the state (the kind tells its call sites apart). */
class StateSetter(private val state: MutableState<String?>, private val kind: Int) : (String) -> Unit {
    /**
     * Stores every value, including empty text; kind has no effect here.
     */
    override fun invoke(value: String) {
        state.value = value
    }
}
