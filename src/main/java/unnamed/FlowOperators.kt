@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package unnamed

import kotlinx.coroutines.ThreadContextElement
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.ChannelFlow as BaseChannelFlow
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

// The flow operators' own types that ForwardingCollector, ProducerFlow and CallbackFlowBuilder name.

/** distinctUntilChanged's flow: tells whether two values count as the same. */
class DistinctFlow(@JvmField val areEquivalent: (Any?, Any?) -> Boolean)

/** dropWhile's flag: set once the predicate has failed. */
class FlagState {
    @JvmField
    var done = false
}

/** Marker values of the flow operators. */
object FlowSymbols {
    @JvmField
    val NO_VALUE = Any()
}

/** A suspending step that emits a value into the collector it was made for. */
class SuspendBlock(private val downstream: FlowCollector<Any>, private val continuation: Any?, val kind: Int) {
    /**
     * A null value makes the cast to Any throw, so only non-null values reach downstream.
     */
    suspend operator fun invoke(value: Any?) = downstream.emit(value as Any)
}

/** Ends a collection early; only the collector that threw it (its owner) swallows it. */
class FlowAbortedException(@JvmField val owner: Any) : kotlin.coroutines.cancellation.CancellationException("Flow was aborted, no more elements needed")

/** The transform run on each value of a transform's upstream. */
typealias FlowHandler = suspend FlowCollector<Any?>.(Any?) -> Unit

/** The latest value a stateful collector produced. */
class ValueRef {
    @JvmField
    var value: Any? = null
}

/** Emits the transform of each value and keeps it as the state. */
class StatefulCollector(
    private val state: ValueRef,
    private val downstream: FlowCollector<Any?>,
    private val transform: suspend (Any?) -> Any?,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        // The state is stored before emitting, so it holds the newest transform even if downstream
        // throws.
        state.value = transform(value)
        downstream.emit(state.value)
    }
}

/**
 * The collectors of ProducerFlow's operators. Kind 2 is takeWhile's: it emits while the
 * predicate holds and then aborts the collection. Kind 4 runs the transform on each value.
 */
class OperatorCollector(private val kind: Int, private val first: Any?, private val second: Any?) : FlowCollector<Any?> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun emit(value: Any?) {
        // Only kind 2 is special-cased; every other kind takes the transform path. For kind 2,
        // first is the predicate and second the downstream. Otherwise first is the collector and
        // second the handler.
        if (kind == 2) {
            if ((first as suspend (Any?) -> Boolean)(value)) {
                (second as FlowCollector<Any?>).emit(value)
            } else {
                // The value that failed the predicate is never emitted; this collector, as owner,
                // identifies the abort.
                throw FlowAbortedException(this)
            }
        } else {
            (second as FlowHandler).invoke(first as FlowCollector<Any?>, value)
        }
    }
}

/** A channel flow whose producer block runs on the producer scope (flow's channelFlow builder). */
open class ChannelFlowBuilder<T>(
    private val block: (Any?, Any?) -> Any?,
    context: CoroutineContext,
    capacity: Int,
    onBufferOverflow: BufferOverflow,
) : BaseChannelFlow<T>(context, capacity, onBufferOverflow) {
    /** Runs the producer block on the scope. */
    open suspend fun produceImpl(scope: ProducerScope<T>) {
        @Suppress("UNCHECKED_CAST")
        (block as suspend ProducerScope<T>.() -> Unit).invoke(scope)
    }

    /**
     * Goes through produceImpl, so a subclass overriding it changes what the producer runs.
     */
    override suspend fun collectTo(scope: ProducerScope<T>) = produceImpl(scope)

    /**
     * Fusing a new context or buffer yields a copy that runs the same block again.
     */
    override fun create(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): BaseChannelFlow<T> =
        ChannelFlowBuilder(block, context, capacity, onBufferOverflow)
}

/** How many thread-context elements a context holds (kept once per undispatched collector). */
fun LibraryCalls.threadContextElements(context: CoroutineContext): Any =
    context.fold(0) { count, element -> if (element is ThreadContextElement<*>) count + 1 else count }

/** Runs the step with the value in the given context (same dispatcher, so nothing is dispatched). */
suspend fun LibraryCalls.withContextUndispatched(context: CoroutineContext, value: Any?, countOrElement: Any?, block: SuspendBlock) {
    withContext(context) { block(value) }
}

/** Sends each collected value into the producer's channel. */
class SendingCollector(private val channel: kotlinx.coroutines.channels.SendChannel<Any?>) : FlowCollector<Any?> {
    /**
     * send suspends while the channel's buffer is full, which holds the upstream back.
     */
    override suspend fun emit(value: Any?) = channel.send(value)
}

/** A collector that takes values and does nothing with them. */
object ProducerCollector : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {}
}
