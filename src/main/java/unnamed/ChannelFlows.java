package unnamed;

import kotlinx.coroutines.channels.ReceiveChannel;
import kotlinx.coroutines.flow.FlowCollector;
import kotlinx.coroutines.flow.FlowKt;

/** emitAll over a channel for compiled-form callers. */
public final class ChannelFlows {
    private ChannelFlows() {
    }

    /** Emits every element of the channel into the collector; consume cancels the channel at the end. */
    public static Object collect(FlowCollector collector, ReceiveChannel channel, boolean consume, Continuation continuation) {
        KotlinContinuation resume = new KotlinContinuation(continuation);
        // With consume set, emitAll cancels the channel when it finishes. receiveAsFlow lets
        // several collectors share the channel, each receiving part of its elements.
        return consume ? FlowKt.emitAll(collector, channel, resume)
                : FlowKt.emitAll(collector, FlowKt.receiveAsFlow(channel), resume);
    }
}
