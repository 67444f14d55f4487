/*
 * Turns a subscription count into sharing commands. Any subscriber starts sharing at once. Zero
 * subscribers waits stopTimeout, then stops while keeping the replay cache for replayExpiration
 * when that is positive, and finally resets the cache.
 */
package unnamed

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand

class SharingStartedJob(
    private val config: StartedWhileSubscribed,
) {
    suspend operator fun invoke(collector: FlowCollector<SharingCommand>, subscriptionCount: Int) {
        if (subscriptionCount > 0) {
            collector.emit(SharingCommand.START)
        } else {
            delay(config.stopTimeout)
            if (config.replayExpiration > 0) {
                collector.emit(SharingCommand.STOP)
                delay(config.replayExpiration)
            }
            collector.emit(SharingCommand.STOP_AND_RESET_REPLAY_CACHE)
        }
    }
}
