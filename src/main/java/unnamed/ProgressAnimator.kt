/*
 * Drives a progress value from 0 to 1 over five seconds of wall-clock time, updating about every
 * 16 ms, then calls the finish callback once.
 */
package unnamed

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Moves [progressState] from 0 to 1 over five seconds, then calls [onFinish]. */
class ProgressAnimator(
        private val onFinish: () -> Unit,
        private val progressState: MutableState<Float>
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val duration = 5000f
        val startTime = System.currentTimeMillis()
        var elapsed: Float

        while (true) {
            // Elapsed is a fraction of 5000 ms, so 2500 ms gives 0.5; clamping makes it land on
            // exactly 1, which ends the loop.
            elapsed = (System.currentTimeMillis() - startTime) / duration
            progressState.value = elapsed.coerceIn(0f, 1f)
            if (progressState.value >= 1f) {
                onFinish()
                break
            }
            delay(16)
        }
        return Unit
    }
}
