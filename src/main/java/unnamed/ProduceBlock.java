package unnamed;

/** The step a channel-flow operator runs undispatched in a new context: kind 3 collects its source into the value. */
public final class ProduceBlock {
    private final Object target;
    private final Continuation continuation;
    public final int kind;

    public ProduceBlock(Object target, Continuation continuation, int kind) {
        this.target = target;
        this.continuation = continuation;
        this.kind = kind;
    }

    public Object invoke(Object value, Continuation continuation) {
        // value has to be a FlowCollector or the cast fails. The argument continuation is passed
        // on, not the field, and kind does not change what runs.
        return ((ChannelFlowOperator) target).collectTo((kotlinx.coroutines.flow.FlowCollector) value, continuation);
    }
}
