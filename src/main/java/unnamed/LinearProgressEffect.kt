package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Once [progress] reaches 1, waits 800 ms and then clears [state].
 */
fun <T> clearOnComplete(progress: Float, state: MutableState<T?>): suspend CoroutineScope.() -> Unit = {
    if (progress >= 1f) {
        // The delay lets the completed bar stay visible briefly before it is removed. If the
        // coroutine is cancelled during the wait, the state is never cleared.
        delay(800L)
        state.value = null
    }
}
