/*
 * Implements several flow operators in one Flow class, chosen by the integer kind. Kind 0 runs a
 * start action on a CollectorScope and then forwards the upstream. Kind 1 passes a fresh ValueRef
 * to a StatefulCollector. Kind 2 collects through an OperatorCollector that can stop early by
 * throwing FlowAbortedException. Any other kind collects element as the flow and uses source as a
 * FlowHandler.
 */
package unnamed

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.coroutineContext

class ProducerFlow(
    private val kind: Int,
    private val element: Any?,
    private val source: Any?
) : Flow<Any?> {

    /**
     * Takes the source flow first and maps it onto the primary (kind, element, source) order.
     */
    constructor(source: Flow<Any?>, element: suspend (Any?) -> Any?, kind: Int) : this(kind, element, source)

    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<Any?>) {
        when (kind) {
            0 -> {
                // run the start action on a checked collector, then forward the upstream
                val producerScope = CollectorScope(collector, coroutineContext)
                try {
                    (element as suspend FlowCollector<Any?>.() -> Unit).invoke(producerScope)
                } finally {
                    // Runs in finally, so it also happens when the start action throws. The
                    // upstream is not collected in that case.
                    producerScope.releaseIntercepted()
                }
                (source as Flow<Any?>).collect(collector)
            }
            1 -> {
                // A new ValueRef is created on each collect, so separate collectors never share
                // this state.
                val state = ValueRef()
                (source as Flow<Any?>).collect(
                    StatefulCollector(state, collector, element as suspend (Any?) -> Any?)
                )
            }
            2 -> {
                // collection is stopped early by an abort exception owned by this collector
                val whileCollector = OperatorCollector(2, element, collector)
                try {
                    (source as Flow<Any?>).collect(whileCollector)
                } catch (e: FlowAbortedException) {
                    // Only this collector's own abort is swallowed. An abort owned by another
                    // collector keeps propagating.
                    if (e.owner !== whileCollector) {
                        throw e
                    }
                }
            }
            else -> {
                (element as Flow<Any?>).collect(OperatorCollector(4, collector, source as FlowHandler))
            }
        }
    }
}
