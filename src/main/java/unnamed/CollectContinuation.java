/*
 * Each resumption stores the incoming result, sets the sign bit of label and calls
 * ChannelFlows.collect again with this continuation, whose fields keep the collector, flow,
 * buffer, done flag and label between suspensions.
 */
package unnamed;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowCollector;

public final class CollectContinuation extends BaseContinuation {
    public FlowCollector collector;
    public Flow flow;
    public SharedFlowBuffer buffer;
    public boolean done;
    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return ChannelFlows.collect(null, null, false, this);
    }

    public CollectContinuation(Continuation continuation) {
        super(continuation);
    }
}
