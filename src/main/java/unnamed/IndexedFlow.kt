/*
 * Wraps a source and picks the collector mode from type, or runs the source as a collector block.
 */
package unnamed

import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class IndexedFlow(
    val source: Any?,
    val type: Int
) : Flow<Any> {
    /**
     * Types 0 to 3 pass the same number to IndexedCollector, while 4 to 7 pass one more, so mode 4
     * is never chosen here.
     */
    override suspend fun collect(collector: FlowCollector<Any>) {
        when (type) {
            0 -> (source as Flow<Any>).collect(IndexedCollector(collector, 0))
            1 -> (source as Flow<Any>).collect(IndexedCollector(collector, 1))
            2 -> (source as Flow<Any>).collect(IndexedCollector(collector, 2))
            3 -> (source as Flow<Any>).collect(IndexedCollector(collector, 3))
            4 -> (source as Flow<Any>).collect(IndexedCollector(collector, 5))
            5 -> (source as Flow<Any>).collect(IndexedCollector(collector, 6))
            6 -> (source as Flow<Any>).collect(IndexedCollector(collector, 7))
            7 -> (source as Flow<Any>).collect(IndexedCollector(collector, 8))
            else -> {
                // Runs the block on a collector bound to the current coroutine context
                val scope = CollectorScope(collector, coroutineContext)
                // For any other type, source must be a suspend lambda with a FlowCollector
                // receiver.
                try {
                    (source as suspend FlowCollector<Any>.() -> Unit)(scope)
                } finally {
                    // Runs in finally so the scope is released even when the block throws or is
                    // cancelled.
                    scope.releaseIntercepted()
                }
            }
        }
    }
}
