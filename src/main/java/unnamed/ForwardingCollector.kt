/*
 * Collects values for three different flow operators, chosen by which constructor built the object
 * and recorded in state. emit switches on that state and casts the untyped source, holder and
 * downstream fields back to what that constructor stored. Mode 0 keeps the last forwarded value in
 * a shared Box, and mode 1 keeps a shared done flag, so both remember earlier emissions. Mode 2
 * keeps no per-value state and hands each value to a context-switching library call.
 */
package unnamed

import kotlinx.coroutines.flow.FlowCollector
import kotlin.coroutines.CoroutineContext

class ForwardingCollector : FlowCollector<Any> {
    /**
     * Selects the branch in emit; the meaning of the other three fields depends on it.
     */
    val state: Int
    val source: Any?
    val holder: Any?
    val downstream: Any?

    // 0: skips values equivalent to the last forwarded one
    constructor(flow: DistinctFlow, lastValue: Box<Any>, downstream: FlowCollector<Any>) {
        this.state = 0
        this.source = flow
        this.holder = lastValue
        this.downstream = downstream
    }

    // 1: drops values until the predicate first fails, then forwards everything
    constructor(done: FlagState, downstream: FlowCollector<Any>, predicate: suspend (Any?) -> Boolean) {
        this.state = 1
        this.source = done
        this.holder = predicate
        this.downstream = downstream
    }

    // 2: emits into the downstream within the given context without dispatching
    constructor(downstream: FlowCollector<Any>, context: CoroutineContext) {
        this.state = 2
        this.source = context
        this.holder = LibraryCalls.threadContextElements(context)
        this.downstream = SuspendBlock(downstream, null, 13)
    }

    override suspend fun emit(value: Any) {
        when (state) {
            0 -> {
                val lastValue = holder as Box<Any>
                val flow = source as DistinctFlow
                // The NO_VALUE sentinel lets the first value through without calling
                // areEquivalent; for 1, 1, 2 only the first 1 and the 2 are forwarded.
                if (lastValue.value === FlowSymbols.NO_VALUE || !flow.areEquivalent(lastValue.value, value)) {
                    lastValue.value = value
                    (downstream as FlowCollector<Any>).emit(value)
                }
            }
            1 -> {
                val done = source as FlagState
                // Once set, the flag is never reset, so the predicate is not called again.
                if (done.done) {
                    (downstream as FlowCollector<Any>).emit(value)
                } else {
                    val predicate = holder as suspend (Any?) -> Boolean
                    if (!predicate(value)) {
                        // The failing value itself is forwarded, not dropped; for 1, 2, 5, 1 with
                        // predicate "< 3", 5 and 1 are emitted.
                        done.done = true
                        (downstream as FlowCollector<Any>).emit(value)
                    }
                }
            }
            else -> {
                val context = source as CoroutineContext
                // The thread context elements computed once in the constructor are reused for
                // every value.
                LibraryCalls.withContextUndispatched(context, value, holder, downstream as SuspendBlock)
            }
        }
    }
}
