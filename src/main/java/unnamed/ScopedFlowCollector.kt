/*
 * Restarts a child coroutine for each emitted value, cancelling the one started for the previous
 * value.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

class ScopedFlowCollector(
    val job: Box<Job?>,
    val scope: CoroutineScope,
    val block: FlowTransform,
    val collector: FlowCollector<Any>
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Joining after the cancel makes the old block finish before the new one launches, so two
        // never run at once.
        job.value?.run {
            cancel(FlowCancellationException("Child of the scoped flow was cancelled"))
            join()
        }
        // UNDISPATCHED starts the block at once in the caller's thread, up to its first
        // suspension.
        job.value = scope.launch(
            start = CoroutineStart.UNDISPATCHED,
            block = { CollectFlowLambda(0, block, value, this, collector as FlowCollector<Any?>).run() }
        )
    }
}
