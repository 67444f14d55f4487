/*
 * Subclasses supply produce; collect turns it into a kotlinx channelFlow, applies the stored
 * capacity, overflow policy and context, and collects that flow into the collector. The three
 * fields are fixed at construction and also shown by toString.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/**
 * A flow whose values a producer sends into a channel (kotlinx's ChannelFlow in compiled form):
 * collecting runs produce in the given context with the given buffer and emits what it sends.
 */
public abstract class ChannelFlow {
    public final CoroutineContext context;
    public final int capacity;
    public final BufferOverflow onBufferOverflow;

    public ChannelFlow(CoroutineContext context, int capacity, BufferOverflow onBufferOverflow) {
        this.context = context;
        this.capacity = capacity;
        this.onBufferOverflow = onBufferOverflow;
    }

    public abstract Object produce(ProducerScope producerScope, Continuation continuation);

    public Object collect(FlowCollector collector, Continuation continuation) {
        Function2<Object, Object, Object> block = (scope, resume) -> {
            Object result = produce((ProducerScope) scope, new CompiledContinuation((kotlin.coroutines.Continuation<Object>) resume));
            // produce may return this package's suspension marker, which Kotlin's runtime compares
            // by identity and would not treat as suspension, so it is swapped for
            // COROUTINE_SUSPENDED before returning to the channelFlow machinery.
            return result == SuspendState.COROUTINE_SUSPENDED ? IntrinsicsKt.getCOROUTINE_SUSPENDED() : result;
        };
        // buffer comes before flowOn, so the producer runs in context and its values reach the
        // collector through a channel of the given capacity with the onBufferOverflow policy.
        Flow flow = FlowKt.flowOn(FlowKt.buffer(FlowKt.channelFlow(block), capacity, onBufferOverflow), context);
        return flow.collect(collector, new KotlinContinuation(continuation));
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[context=" + context + ", capacity=" + capacity + ", onBufferOverflow=" + onBufferOverflow + "]";
    }
}
