/*
 * Applies a suspend transform and emits the result to a flow collector. transformPair uses its own
 * block on args[0] and args[1].
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector

class TransformCollector<T, R>(
    private val collector: FlowCollector<R>,
    private val data: T,
    private val block: suspend (T) -> R
) {
    suspend fun transformSingle() { collector.emit(block(data)) }

    suspend fun transformPair(args: Array<Any?>, block: suspend (Any?, Any?) -> R) {
        collector.emit(block(args[0], args[1]))
    }
}
