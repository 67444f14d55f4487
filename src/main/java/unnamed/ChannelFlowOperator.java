/*
 * Base for flow stages that keep an upstream source Flow and let subclasses define collectTo, the
 * step that emits into a given collector. When capacity is -3, collect first tries two cheaper
 * paths. If the merged context equals the caller's, collectTo runs directly in the caller's
 * coroutine. If only the ContinuationInterceptor matches, a produce step runs under the new
 * context. Anything else falls back to ChannelFlow's own collect. produce feeds collectTo with a
 * SendingCollector around the producer scope, and each suspending method maps any result other
 * than COROUTINE_SUSPENDED to Unit.INSTANCE.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;
import kotlin.coroutines.ContinuationInterceptor;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.channels.ProducerScope;
import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public abstract class ChannelFlowOperator extends ChannelFlow {
    /**
     * Upstream flow; in this class it is only read by toString.
     */
    public final Flow source;

    public ChannelFlowOperator(int capacity, BufferOverflow onBufferOverflow, CoroutineContext context, Flow source) {
        super(context, capacity, onBufferOverflow);
        this.source = source;
    }

    /**
     * Subclass hook called both from the direct path in collect and from produce; it may return
     * COROUTINE_SUSPENDED, which callers pass on unchanged.
     */
    public abstract Object collectTo(FlowCollector collector, Continuation continuation);

    @Override
    public final Object collect(FlowCollector collector, Continuation continuation) {
        if (this.capacity == -3) {
            CoroutineContext continuationContext = continuation.getContext();
            // Folding this.context from FALSE yields a Boolean that picks the merge: true uses
            // LibraryCalls.combineContexts, false uses plain plus, where elements of this.context
            // replace the caller's elements with the same key.
            Object mergedContext = this.context.fold(Boolean.FALSE, new ComposableSingletonLambda2(13));
            CoroutineContext newContext = ((Boolean) mergedContext).booleanValue()
                    ? LibraryCalls.combineContexts(continuationContext, this.context, false)
                    : continuationContext.plus(this.context);
            // A merged context equal to the caller's means no switch is needed, so collectTo runs
            // in the caller's coroutine with the original collector.
            if (Intrinsics.areEqual(newContext,
                    continuationContext)) return (collectTo(collector, continuation) == SuspendState.COROUTINE_SUSPENDED)
                    ? SuspendState.COROUTINE_SUSPENDED
                    : Unit.INSTANCE;
            CoroutineContext.Key key = ContinuationInterceptor.Key;
            // The contexts differ but share the same interceptor, so the work goes through
            // LibraryCalls.produceInScope under newContext rather than through super.collect.
            if (Intrinsics.areEqual(newContext.get(key), continuationContext.get(key))) {
                // SendingCollector and ProducerCollector instances pass through as they are; any
                // other collector is wrapped in a ForwardingCollector bound to the caller's
                // context.
                FlowCollector collectorToUse = collector instanceof SendingCollector || collector instanceof ProducerCollector
                        ? collector
                        : new ForwardingCollector(collector, continuation.getContext());
                ProduceBlock block = new ProduceBlock(this, null, 3);
                return (LibraryCalls.produceInScope(newContext, collectorToUse, LibraryCalls.createScope(newContext), block, continuation) == SuspendState.COROUTINE_SUSPENDED)
                        ? SuspendState.COROUTINE_SUSPENDED
                        : Unit.INSTANCE;
            }
        }
        // Any result other than COROUTINE_SUSPENDED is reported as Unit.INSTANCE.
        return (super.collect(collector, continuation) == SuspendState.COROUTINE_SUSPENDED)
                ? SuspendState.COROUTINE_SUSPENDED
                : Unit.INSTANCE;
    }

    @Override
    public final Object produce(ProducerScope producerScope, Continuation producerScopeContinuation) {
        // Wraps the producer scope in a SendingCollector so collectTo's emissions go to that
        // scope; collect lets the same collector type through unwrapped.
        return (collectTo(new SendingCollector(producerScope), producerScopeContinuation) == SuspendState.COROUTINE_SUSPENDED)
                ? SuspendState.COROUTINE_SUSPENDED
                : Unit.INSTANCE;
    }

    @Override
    public final String toString() {
        String channelFlow = super.toString();
        // Puts the upstream first; a source printing as S and a ChannelFlow string C give "S ->
        // C".
        return this.source + " -> " + channelFlow;
    }
}
